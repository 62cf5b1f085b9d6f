// Stand-in for Google Sign-In (served only as an AAR that needs Play services): an account signed in
// through the sign-in screen is kept in the app's SharedPreferences until signOut; no network.
package com.google.android.gms.auth.api.signin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleSignInAccount
{
    /** Server auth codes issued and not yet exchanged: each is good for one exchange. */
    private static final Map<String, GoogleSignInAccount> ISSUED = new HashMap<>();

    private final String displayName;
    private final String id;
    private String serverAuthCode;

    /** Issues a server auth code when a server client id was asked for. */
    GoogleSignInAccount(String displayName, String id, String serverClientId)
    {
        this.displayName = displayName;
        this.id = id;
        if (serverClientId != null)
        {
            serverAuthCode = UUID.randomUUID().toString();
            synchronized (ISSUED) { ISSUED.put(serverAuthCode, this); }
        }
    }

    /** The server's side: the account a code was issued for, once; null for an unknown code. */
    public static GoogleSignInAccount redeem(String serverAuthCode)
    {
        synchronized (ISSUED) { return ISSUED.remove(serverAuthCode); }
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getId()
    {
        return id;
    }

    public String getServerAuthCode()
    {
        return serverAuthCode;
    }
}
