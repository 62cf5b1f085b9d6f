// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An interstitial: show reports it showed, then dismissed; it fails to show over a finishing activity. */
public class InterstitialAd
{
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback)
    {
        LoadAdError error = LoadAdError.forUnit(adUnitId);
        if (error == null) loadCallback.onAdLoaded(new InterstitialAd());
        else loadCallback.onAdFailedToLoad(error);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity)
    {
        if (callback == null) return;
        if (activity.isFinishing())
        {
            callback.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground"));
            return;
        }
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
