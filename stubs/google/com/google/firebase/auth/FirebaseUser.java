// Stand-in for Firebase Auth (not served here): exchanges a Play Games server auth code that Google
// Sign-In issued, once, for a user with a playgames.google.com provider entry; no network.
package com.google.firebase.auth;

import java.util.List;

public class FirebaseUser extends UserInfo
{
    private final List<UserInfo> providerData;

    FirebaseUser(String uid, List<UserInfo> providerData)
    {
        super("firebase", uid, null);
        this.providerData = providerData;
    }

    public List<? extends UserInfo> getProviderData()
    {
        return providerData;
    }
}
