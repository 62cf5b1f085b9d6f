// Stand-in for Google's Mobile Ads SDK (not served here): the members this project calls, no network.
package com.google.ads.mediation.admob;

/** Names AdMob's own network in AdRequest.Builder.addNetworkExtrasBundle. */
public class AdMobAdapter
{
}
