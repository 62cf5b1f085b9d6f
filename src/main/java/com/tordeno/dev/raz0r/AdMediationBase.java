/*
 * Holds the ad settings read from the manifest's metadata and the bottom banner layer shared by
 * every ad mediator, while subclasses supply the per-type calls the engine makes. onCreate must
 * run first: it stores the activity and the unit ids, and IsSupported and CreateBannerLayer read
 * what it stored. CreateBannerLayer builds the layer once and afterwards only resizes it, always
 * to the current m_BannerHeight. Outcomes reach the engine through the native AdStarted and
 * AdEnded.
 */
package com.tordeno.dev.raz0r;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The ad surface the engine calls. Ad type 0 is the interstitial, ad type 1 the rewarded video.
 * The ids come from the manifest's settings; AdStarted and AdEnded are the engine's callbacks,
 * which its native library answers.
 */
public abstract class AdMediationBase
{
    protected RazorNativeActivity m_Activity = null;
    protected String m_AppID = null;
    protected String m_BannerAdUnitId = null;
    protected String m_InterstitialAdUnitId = null;
    protected String m_RewardAdUnitId = null;
    protected boolean m_PersonalisedAds = true;
    protected boolean m_WithinEU = false;
    protected boolean m_ConsentBlock = true;
    protected boolean m_Visibility = true;
    /**
     * CreateBannerLayer sizes the layer from this value, so it must hold the banner's height
     * before that call.
     */
    protected int m_BannerWidth = 0;
    protected int m_BannerHeight = 0;

    private RelativeLayout m_BannerLayer = null;

    public void onCreate(RazorNativeActivity activity)
    {
        m_Activity = activity;

        try
        {
            // metaData is null when the manifest declares no meta-data, so the getString below
            // throws and the catch leaves every id null; a missing key just gives null.
            Bundle settings = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            m_AppID = settings.getString("com.google.android.gms.ads.APPLICATION_ID");
            m_BannerAdUnitId = settings.getString("com.tordeno.dev.raz0r.BANNER_UNIT_ID");
            m_InterstitialAdUnitId = settings.getString("com.tordeno.dev.raz0r.INTERSTITIAL_UNIT_ID");
            m_RewardAdUnitId = settings.getString("com.tordeno.dev.raz0r.REWARDED_UNIT_ID");
        }
        catch (Exception e)
        {
            // Failing here is not fatal: the ids stay null and IsSupported then reports both ad
            // types unsupported.
            Log.w("raz0r ", "No ad settings: " + e.getMessage());
        }
    }

    public abstract void ShowConsentForm();

    public abstract void ComputeBannerDimensions();

    public abstract void CreateBanner();

    public abstract void ServeAds();

    public abstract boolean IsReady(int adType);

    public abstract boolean Cache(int adType);

    public abstract boolean Show(int adType);

    public abstract void SetBannerVisibility(boolean visible);

    public abstract void SetUsePersonalisedAds(boolean personal);

    public abstract void RemoveBanner();

    public boolean IsSupported(int adType)
    {
        // Only the presence of an id is checked, not whether an ad loads; any type other than 0 or
        // 1 is unsupported.
        if (adType == 0) return m_InterstitialAdUnitId != null;
        if (adType == 1) return m_RewardAdUnitId != null;
        return false;
    }

    public String GetStringForAdType(int adType)
    {
        if (adType == 0) return "interstitial";
        if (adType == 1) return "rewarded";
        // Unknown types keep their number in the label, so 5 gives unknown(5) and log lines still
        // show which type was asked for.
        return "unknown(" + adType + ")";
    }

    /** Makes the layer across the bottom of the activity, m_BannerHeight high, that holds the banner. */
    public void CreateBannerLayer()
    {
        try
        {
            // The first call adds a layer to the activity's content; later calls reuse it and only
            // apply the new height, so repeated sizing never stacks layers.
            if (m_BannerLayer == null)
            {
                RelativeLayout layer = new RelativeLayout(m_Activity);
                // addContentView lays the layer over the existing content, full width and pinned
                // to the bottom by Gravity.BOTTOM.
                m_Activity.addContentView(layer, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, m_BannerHeight, Gravity.BOTTOM));
                m_BannerLayer = layer;
            }
            else
            {
                // Changing the height in place needs requestLayout so the layer is measured again.
                m_BannerLayer.getLayoutParams().height = m_BannerHeight;
                m_BannerLayer.requestLayout();
            }
        }
        catch (Exception e)
        {
            // m_BannerLayer is assigned only after addContentView succeeds, so a failed first call
            // leaves it null.
            Log.w("raz0r ", "Banner layer failed: " + e.getMessage());
        }
    }

    /**
     * Null until CreateBannerLayer succeeds, so callers must allow for null.
     */
    public RelativeLayout getBannerLayer()
    {
        return m_BannerLayer;
    }

    public static native void AdStarted(int adType, int result);

    public static native void AdEnded(int adType, int result);
}
