/*
 * Checks that one launch publishes the activity as CurrentActivity and creates every part with the
 * activity joined in, and that the EU flag follows the device's country.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends EngineTest
{
    @Test
    public void launchCreatesAndJoinsTheParts()
    {
        RazorNativeActivity activity = launch();
        assertSame(activity, RazorNativeActivity.CurrentActivity);
        assertSame(activity, activity.m_AdMediator.m_Activity);
        assertNotNull(activity.m_IAP);
        assertNotNull(activity.m_GPGS.m_SignIn);
        assertNotNull(activity.m_ImagePicker);
        assertFalse(activity.m_AdMediator.m_WithinEU);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void deviceInTheEuNeedsTheConsentWarning()
    {
        assertTrue(launch().m_AdMediator.m_WithinEU);
    }
}
