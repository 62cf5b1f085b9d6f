// Stand-in for Firebase Auth (not served here): exchanges a Play Games server auth code that Google
// Sign-In issued, once, for a user with a playgames.google.com provider entry; no network.
package com.google.firebase.auth;

public class PlayGamesAuthProvider
{
    public static AuthCredential getCredential(String serverAuthCode)
    {
        return new AuthCredential(serverAuthCode);
    }
}
