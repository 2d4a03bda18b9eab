/*
 * Tests that the reminder screen shows one of three titles, and that its booster button opens
 * BoostMainActivity with extra_from set to true. It also checks that remind_dismissed_time in the
 * accessibility_monitor preferences is written when the user leaves with back, but not when the
 * screen is destroyed after the button.
 */
package com.lanvavik.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemindBoosterActivityTest {

    @Test
    public void showsOneReminderOpensTheBoostAndTellsTheMonitorWhenLeft() {
        ActivityController<RemindBoosterActivity> controller = Robolectric.buildActivity(RemindBoosterActivity.class).setup();
        RemindBoosterActivity activity = controller.get();
        String title = ((TextView) activity.findViewById(R.id.textView_title)).getText().toString();
        // Any of the three titles is accepted, because only membership in the set is checked.
        assertTrue(Arrays.asList(activity.getString(R.string.boost_remind_alert_title1),
                activity.getString(R.string.boost_remind_alert_title2),
                activity.getString(R.string.boost_remind_alert_title3)).contains(title));

        activity.findViewById(R.id.btn_booster).performClick();
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), boost.getComponent().getClassName());
        assertTrue(boost.getBooleanExtra("extra_from", false));
        controller.destroy();
        // Leaving through the booster button records no dismissal time, so the preference keeps
        // its 0 default.
        assertEquals(0, dismissed(activity));

        // A fresh instance is used, so the back press is the only way this screen is left.
        RemindBoosterActivity left = Robolectric.buildActivity(RemindBoosterActivity.class).setup().get();
        left.onBackPressed();
        assertTrue(dismissed(left) > 0);
    }

    /**
     * Mode 0 is MODE_PRIVATE; the key reads 0 until a dismissal has been stored.
     */
    private static long dismissed(Context context) {
        return context.getSharedPreferences("accessibility_monitor", 0).getLong("remind_dismissed_time", 0);
    }
}
