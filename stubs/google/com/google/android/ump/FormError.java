// Stand-in for Google's User Messaging Platform (not served here): consent is REQUIRED until the form
// has been shown once for the app, then OBTAINED, kept in the app's SharedPreferences.
package com.google.android.ump;

public class FormError
{
    private final String message;

    public FormError(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }
}
