// Stand-in for Google's User Messaging Platform (not served here): consent is REQUIRED until the form
// has been shown once for the app, then OBTAINED, kept in the app's SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

/** The consent form: showing it records consent, then reports its dismissal. */
public class ConsentForm
{
    static final String SHOWN = "consent_form_shown";

    public interface OnConsentFormDismissedListener
    {
        void onConsentFormDismissed(FormError error);
    }

    private final SharedPreferences prefs;

    ConsentForm(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed)
    {
        Log.i("UMP", "consent form shown");
        prefs.edit().putBoolean(SHOWN, true).apply();
        onDismissed.onConsentFormDismissed(null);
    }
}
