// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.android.gms.ads;

/** A failed load: the stand-in fails a load whose unit id is empty; a missing one throws, as in the SDK. */
public class LoadAdError extends AdError
{
    public LoadAdError(int code, String message)
    {
        super(code, message);
    }

    /** The error for a load of this unit id, or null when it loads. */
    public static LoadAdError forUnit(String adUnitId)
    {
        if (adUnitId == null) throw new NullPointerException("AdUnitId cannot be null.");
        return adUnitId.isEmpty() ? new LoadAdError(1, "Invalid ad unit id") : null;
    }
}
