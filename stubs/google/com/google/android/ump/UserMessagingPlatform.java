// Stand-in for Google's User Messaging Platform (not served here): consent is REQUIRED until the form
// has been shown once for the app, then OBTAINED, kept in the app's SharedPreferences.
package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;

public class UserMessagingPlatform
{
    public interface OnConsentFormLoadSuccessListener
    {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener
    {
        void onConsentFormLoadFailure(FormError error);
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getConsentInformation(Context context)
    {
        return new ConsentInformation(prefs(context));
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailed)
    {
        onLoaded.onConsentFormLoadSuccess(new ConsentForm(prefs(context)));
    }
}
