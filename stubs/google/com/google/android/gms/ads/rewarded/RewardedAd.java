// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded video: show reports it showed, then the reward earned, then dismissed; it fails to
 * show over a finishing activity.
 */
public class RewardedAd
{
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback)
    {
        LoadAdError error = LoadAdError.forUnit(adUnitId);
        if (error == null) loadCallback.onAdLoaded(new RewardedAd());
        else loadCallback.onAdFailedToLoad(error);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener)
    {
        if (activity.isFinishing())
        {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground"));
            return;
        }
        if (callback != null) callback.onAdShowedFullScreenContent();
        rewardListener.onUserEarnedReward(new RewardItem());
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
