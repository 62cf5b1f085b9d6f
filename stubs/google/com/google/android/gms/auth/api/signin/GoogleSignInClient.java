// Stand-in for Google Sign-In (served only as an AAR that needs Play services): an account signed in
// through the sign-in screen is kept in the app's SharedPreferences until signOut; no network.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options)
    {
        this.options = options;
    }

    /** The sign-in screen's intent; its result carries the chosen account. */
    public Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    public Task<GoogleSignInAccount> silentSignIn()
    {
        String id = GoogleSignIn.store.getString(GoogleSignIn.EXTRA_ID, null);
        if (id == null)
            return new Task<>(null, new ApiException("4: sign-in required"));
        String name = GoogleSignIn.store.getString(GoogleSignIn.EXTRA_DISPLAY_NAME, null);
        return new Task<>(new GoogleSignInAccount(name, id, options.serverClientId), null);
    }

    public Task<Void> signOut()
    {
        GoogleSignIn.store.edit().clear().apply();
        return new Task<>(null, null);
    }
}
