// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdOpened() {}
}
