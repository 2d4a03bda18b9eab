/*
 * Walks the battery saver's usage-access guide through both answers. Each round opens the guide,
 * checks its title and taps its button, expecting the usage access settings page to start. It then
 * pauses and resumes the guide as a return from settings would. Denied access only closes the
 * guide and leaves the handled flag false. Granted access opens the battery saver, closes the
 * guide and sets the handled flag.
 */
package com.renrenor.tools.booster.ui;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.usageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import com.lanvavik.global.utils.Prefs;
import com.renrenor.tools.booster.R;
import com.valdeza.activity.BatterySaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverPermissionGuideActivityTest {

    /** Opens the guide, taps its button and comes back from the settings page. */
    private static BatterySaverPermissionGuideActivity askAndReturn() {
        ActivityController<BatterySaverPermissionGuideActivity> controller =
                Robolectric.buildActivity(BatterySaverPermissionGuideActivity.class).setup();
        BatterySaverPermissionGuideActivity guide = controller.get();
        assertEquals("Battery saver", ((TextView) guide.findViewById(R.id.applock_permission_guide_title)).getText().toString());
        guide.findViewById(R.id.applock_permission_guide_btn).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        // Pausing and resuming here stand in for coming back from the settings page. Every check
        // that follows depends on what the guide does on that resume.
        controller.pause().resume();
        return guide;
    }

    @Test
    public void grantedOpensTheBatterySaverAndDeniedOnlyCloses() {
        // usageAccess from the shared test support sets the access answer before the guide is
        // built. The second round repeats the same steps with the answer flipped.
        usageAccess(false);
        BatterySaverPermissionGuideActivity guide = askAndReturn();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(Prefs.getBoolean(app(), "sp_key_battery_saver_guide_handled", false));

        usageAccess(true);
        guide = askAndReturn();
        ShadowActivity shadow = shadowOf(guide);
        assertEquals(BatterySaverActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(Prefs.getBoolean(app(), "sp_key_battery_saver_guide_handled", false));
    }
}
