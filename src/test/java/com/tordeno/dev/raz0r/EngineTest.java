/*
 * Base for the Robolectric tests: clears the Engine recordings before each test, launches
 * RazorNativeActivity through its full setup, and edits the manifest metadata that the activity's
 * parts read when created.
 */
package com.tordeno.dev.raz0r;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches RazorNativeActivity as Android does, with the engine's stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest
{
    @Before
    public void clearEngine()
    {
        Engine.calls.clear();
        Engine.consumables.clear();
    }

    static RazorNativeActivity launch()
    {
        return Robolectric.buildActivity(RazorNativeActivity.class).setup().get();
    }

    /** Changes one of the manifest's settings before a launch. */
    static void setting(String name, String value)
    {
        Context app = RuntimeEnvironment.getApplication();
        // Must run before launch, since the parts read the metadata only while the activity is
        // created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }
}
