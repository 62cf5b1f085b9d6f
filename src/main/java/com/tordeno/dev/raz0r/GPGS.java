/*
 * Reads the Play Games server client id from the manifest's metadata and owns the GPGSignIn that
 * signs the player in, handing it this object. GetServerString gives "none" when the id is missing
 * or unreadable.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Play Games services: keeps the server client id from the manifest's settings and the
 * GPGSignIn that signs the player in.
 */
public class GPGS
{
    private String m_ServerString = "none";
    GPGSignIn m_SignIn;

    public GPGS(Activity activity)
    {
        try
        {
            String cid = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.tordeno.dev.raz0r.SERVER_CLIENT_ID");
            // A missing key gives null, which would otherwise replace the "none" default.
            if (cid != null)
                m_ServerString = cid;
        }
        catch (Exception e)
        {
            LOG("No server client id: " + e.getMessage());
        }

        m_SignIn = new GPGSignIn(activity, this);
    }

    public static void LOG(String s)
    {
        Log.i("raz0r GPGS", s);
    }

    public String GetServerString()
    {
        return m_ServerString;
    }

    GoogleSignInAccount GetSignedInAccount()
    {
        return m_SignIn.GetSignedInAccount();
    }
}
