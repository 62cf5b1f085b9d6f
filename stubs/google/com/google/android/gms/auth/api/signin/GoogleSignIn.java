// Stand-in for Google Sign-In (served only as an AAR that needs Play services): an account signed in
// through the sign-in screen is kept in the app's SharedPreferences until signOut; no network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn
{
    /** Extras of the sign-in screen's result: the chosen account's name and id. */
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_ID = "id";
    /** Extra of the sign-in intent, handed back in its result: the server client id asked for. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    static SharedPreferences store;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        store = activity.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if (data == null || data.getStringExtra(EXTRA_ID) == null)
            return new Task<>(null, new ApiException("12501: sign-in cancelled"));

        String name = data.getStringExtra(EXTRA_DISPLAY_NAME);
        String id = data.getStringExtra(EXTRA_ID);
        store.edit().putString(EXTRA_DISPLAY_NAME, name).putString(EXTRA_ID, id).apply();
        return new Task<>(new GoogleSignInAccount(name, id, data.getStringExtra(EXTRA_SERVER_CLIENT_ID)), null);
    }
}
