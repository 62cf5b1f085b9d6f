// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain grey view that reports its load to its listener. */
public class AdView extends View
{
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context)
    {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize size)
    {
        setMinimumHeight(size.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        if (listener == null) return;
        LoadAdError error = LoadAdError.forUnit(adUnitId);
        if (error == null) listener.onAdLoaded();
        else listener.onAdFailedToLoad(error);
    }

    public void pause() {}

    public void resume() {}

    public void destroy()
    {
        listener = null;
    }
}
