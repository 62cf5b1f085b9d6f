// Stand-in for Google's User Messaging Platform (not served here): consent is REQUIRED until the form
// has been shown once for the app, then OBTAINED, kept in the app's SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;

public class ConsentInformation
{
    public static final class ConsentStatus
    {
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener
    {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener
    {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences prefs;

    ConsentInformation(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure)
    {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus()
    {
        return prefs.getBoolean(ConsentForm.SHOWN, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public boolean isConsentFormAvailable()
    {
        return true;
    }
}
