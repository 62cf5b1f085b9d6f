// Stand-in for Google Sign-In (served only as an AAR that needs Play services): an account signed in
// through the sign-in screen is kept in the app's SharedPreferences until signOut; no network.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId)
    {
        this.serverClientId = serverClientId;
    }

    public static class Builder
    {
        private String serverClientId;

        public Builder(GoogleSignInOptions options)
        {
            serverClientId = options.serverClientId;
        }

        public Builder requestServerAuthCode(String serverClientId)
        {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
