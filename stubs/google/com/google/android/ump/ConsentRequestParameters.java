// Stand-in for Google's User Messaging Platform (not served here): consent is REQUIRED until the form
// has been shown once for the app, then OBTAINED, kept in the app's SharedPreferences.
package com.google.android.ump;

public class ConsentRequestParameters
{
    private ConsentRequestParameters() {}

    public static class Builder
    {
        public Builder setTagForUnderAgeOfConsent(boolean underAge)
        {
            return this;
        }

        public ConsentRequestParameters build()
        {
            return new ConsentRequestParameters();
        }
    }
}
