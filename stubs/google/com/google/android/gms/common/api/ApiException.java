// Stand-in for Google Play services' ApiException (served only as an AAR that needs Play services).
package com.google.android.gms.common.api;

public class ApiException extends Exception
{
    public ApiException(String message)
    {
        super(message);
    }
}
