// Stand-in for Firebase Auth (not served here): exchanges a Play Games server auth code that Google
// Sign-In issued, once, for a user with a playgames.google.com provider entry; no network.
package com.google.firebase.auth;

public class AuthCredential
{
    final String serverAuthCode;

    AuthCredential(String serverAuthCode)
    {
        this.serverAuthCode = serverAuthCode;
    }
}
