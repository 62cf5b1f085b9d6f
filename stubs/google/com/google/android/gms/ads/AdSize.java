// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp; the adaptive height is 15% of the width, kept between 50 and 90 dp. */
public class AdSize
{
    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp)
    {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp)
    {
        return new AdSize(widthDp, Math.max(50, Math.min(90, widthDp * 15 / 100)));
    }

    public int getWidthInPixels(Context context)
    {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context)
    {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
