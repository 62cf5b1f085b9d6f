package com.tordeno.dev.raz0r;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the engine's part under Robolectric. It launches RazorNativeActivity with the
 * engine's stand-in, makes a few of the calls the engine makes, and prints the log and the
 * callbacks the engine receives ("engine <- ...").
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void start()
    {
        ShadowLog.stream = System.out;
        Engine.consumables.add("coins_small");

        try (ActivityController<RazorNativeActivity> launch = Robolectric.buildActivity(RazorNativeActivity.class).setup())
        {
            RazorNativeActivity activity = launch.get();
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("-- the engine shows an interstitial, then a rewarded video");
            activity.m_AdMediator.Show(0);
            activity.m_AdMediator.Show(1);

            System.out.println("-- the engine signs in silently");
            activity.m_GPGS.m_SignIn.signInSilently();

            System.out.println("-- the engine registers two products, connects, fetches prices and buys");
            activity.m_IAP.AddProduct("coins_small");
            activity.m_IAP.AddProduct("remove_ads");
            activity.m_IAP.Finalize();
            activity.m_IAP.GetPrices();
            activity.m_IAP.Buy("coins_small");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
