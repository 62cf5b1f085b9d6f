/*
 * Exercises the ad mediator through whole activity launches, judging readiness, show results and
 * banner handling by the callbacks recorded in Engine.calls and by the log. setting changes the
 * manifest metadata before a launch, and each expected list names the callbacks in the order they
 * must arrive.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class AdsTest extends EngineTest
{
    private static boolean formShown()
    {
        // The form counts as shown only when the "raz0r " tag, with its trailing space, logged
        // exactly this message, so the tag must match the one the ad code logs with.
        return ShadowLog.getLogsForTag("raz0r ").stream().anyMatch(l -> l.msg.equals("consent form loaded ok"));
    }

    @Test
    public void firstLaunchAsksConsentThenServes_laterLaunchServesAtOnce()
    {
        AdMediator ads = launch().m_AdMediator;
        assertTrue(formShown());
        assertTrue(ads.IsReady(0));
        assertTrue(ads.IsReady(1));

        // Clearing the log makes the second check see only the second launch, which is expected to
        // remember the first launch's consent and serve at once.
        ShadowLog.reset();
        ads = launch().m_AdMediator;
        assertFalse(formShown());
        assertTrue(ads.IsReady(0));
        assertTrue(ads.IsReady(1));
    }

    @Test
    public void appIdNoneCachesNothing()
    {
        // With the app id set to none, the mediator is expected to cache nothing and to create no
        // banner layer.
        setting("com.google.android.gms.ads.APPLICATION_ID", "none");
        AdMediator ads = launch().m_AdMediator;
        assertFalse(ads.Cache(0));
        assertFalse(ads.IsReady(1));
        assertNull(ads.getBannerLayer());
    }

    @Test
    public void interstitialShowsEndsAndCachesAgain()
    {
        AdMediator ads = launch().m_AdMediator;
        assertTrue(ads.Show(0));
        // Result 1 in both callbacks marks an interstitial shown and finished; IsReady afterwards
        // shows another one was cached.
        assertEquals(Arrays.asList("AdStarted(0, 1)", "AdEnded(0, 1)"), Engine.calls);
        assertTrue(ads.IsReady(0));
    }

    @Test
    public void interstitialThatFailedToLoadOrHasNoUnitIdIsNotShown()
    {
        // An empty unit id and a missing one must both give AdStarted(0, 0) with no AdEnded.
        for (String unitId : new String[] {"", null})
        {
            Engine.calls.clear();
            setting("com.tordeno.dev.raz0r.INTERSTITIAL_UNIT_ID", unitId);
            AdMediator ads = launch().m_AdMediator;
            assertFalse(ads.Show(0));
            assertEquals(Arrays.asList("AdStarted(0, 0)"), Engine.calls);
        }
    }

    @Test
    public void adThatFailsToShowEndsAndCachesAgain()
    {
        RazorNativeActivity activity = launch();
        // Finishing the activity first makes showing fail after it has started: AdStarted reports
        // 1, AdEnded 0, and each type is cached again.
        activity.finish();
        for (int type = 0; type <= 1; type++)
        {
            Engine.calls.clear();
            assertTrue(activity.m_AdMediator.Show(type));
            assertEquals(Arrays.asList("AdStarted(" + type + ", 1)", "AdEnded(" + type + ", 0)"), Engine.calls);
            assertTrue(activity.m_AdMediator.IsReady(type));
        }
    }

    @Test
    public void rewardedGivesRewardAndCachesAgain()
    {
        AdMediator ads = launch().m_AdMediator;
        assertTrue(ads.Show(1));
        assertEquals(Arrays.asList("AdStarted(1, 1)", "AdEnded(1, 1)"), Engine.calls);
        assertTrue(ads.IsReady(1));
    }

    @Test
    public void bannerSitsInItsLayerHidesShowsAndGoes()
    {
        AdMediator ads = launch().m_AdMediator;
        View banner = ads.getBannerLayer().getChildAt(0);
        assertTrue(banner instanceof AdView);
        // The layer must take the height computed for the banner, and that height must be
        // positive.
        assertEquals(ads.m_BannerHeight, ads.getBannerLayer().getLayoutParams().height);
        assertTrue(ads.m_BannerHeight > 0);

        ads.SetBannerVisibility(false);
        assertEquals(View.GONE, banner.getVisibility());
        ads.SetBannerVisibility(true);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Removing detaches the banner from its layer and resets the stored size to 0 by 0.
        ads.RemoveBanner();
        assertSame(null, banner.getParent());
        assertEquals(0, ads.m_BannerWidth);
        assertEquals(0, ads.m_BannerHeight);
    }

    @Test
    public void nonPersonalisedRequestsCarryNpa()
    {
        AdMediator ads = launch().m_AdMediator;
        // Personalised requests carry no AdMob extras; after opting out, the extras hold npa set
        // to "1".
        assertNull(ads.BuildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        ads.SetUsePersonalisedAds(false);
        assertEquals("1", ads.BuildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
