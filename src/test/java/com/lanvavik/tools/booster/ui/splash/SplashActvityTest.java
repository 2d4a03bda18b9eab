/*
 * Tests the splash screen's first-run flag. Clicking Start records the flag and opens HomeActivity
 * after a delay. A later launch with the flag set opens HomeActivity at once and finishes. The
 * terms link opens AboutActivity and leaves the flag unset.
 */
package com.lanvavik.tools.booster.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.ui.HomeActivity;
import com.renrenor.tools.booster.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActvityTest {

    /** First run: Start records the flag and opens Home after the fade; a later launch goes straight there. */
    @Test
    public void startOpensHomeAndLaterLaunchesSkipTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // Each Robolectric test starts with fresh preferences, so the flag starts false.
        assertFalse(SplashActvity.hasInitialized(app));
        SplashActvity splash = Robolectric.buildActivity(SplashActvity.class).setup().get();
        splash.findViewById(R.id.splash_btn_start).performClick();
        assertTrue(SplashActvity.hasInitialized(app));
        // Nothing has been started right after the click, so the move to Home is delayed.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Advances the main looper clock by 600 ms, which is enough for the delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The flag was saved by the first run, so this launch needs no click.
        SplashActvity again = Robolectric.buildActivity(SplashActvity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void termsLinkOpensAbout() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActvity splash = Robolectric.buildActivity(SplashActvity.class).setup().get();
        splash.findViewById(R.id.splash_btn_link2).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only the Start button records the flag; the terms link does not.
        assertFalse(SplashActvity.hasInitialized(app));
    }
}
