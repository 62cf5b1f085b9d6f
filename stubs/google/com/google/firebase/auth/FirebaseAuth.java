// Stand-in for Firebase Auth (not served here): exchanges a Play Games server auth code that Google
// Sign-In issued, once, for a user with a playgames.google.com provider entry; no network.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class FirebaseAuth
{
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance()
    {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential)
    {
        GoogleSignInAccount account = GoogleSignInAccount.redeem(credential.serverAuthCode);
        if (account == null)
            return new Task<>(null, new IllegalArgumentException("Unknown server auth code"));

        currentUser = new FirebaseUser("firebase:" + account.getId(), Collections.singletonList(
                new UserInfo("playgames.google.com", account.getId(), account.getDisplayName())));
        return new Task<>(new AuthResult(), null);
    }
}
