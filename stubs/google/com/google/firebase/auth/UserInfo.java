// Stand-in for Firebase Auth (not served here): exchanges a Play Games server auth code that Google
// Sign-In issued, once, for a user with a playgames.google.com provider entry; no network.
package com.google.firebase.auth;

public class UserInfo
{
    private final String providerId;
    private final String uid;
    private final String displayName;

    UserInfo(String providerId, String uid, String displayName)
    {
        this.providerId = providerId;
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getProviderId()
    {
        return providerId;
    }

    public String getUid()
    {
        return uid;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
