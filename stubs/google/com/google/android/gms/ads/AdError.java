// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.android.gms.ads;

public class AdError
{
    private final int code;
    private final String message;

    public AdError(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString()
    {
        return "AdError(" + code + ", " + message + ")";
    }
}
