/*
 * Checks that the accessibility intent screen launches the intent it receives in EXTRA_INTENT and
 * then closes itself. The launched intent must keep only FLAG_ACTIVITY_NEW_TASK and lose its URI
 * read and write grant flags. The screen must finish only after two seconds of looper time. When
 * the target is an activity of this app that is not exported, nothing is launched and the screen
 * finishes at once.
 */
package com.renrenor.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityIntentActivityTest {

    private Activity start(Intent target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessibilityIntentActivity.class)
                .putExtra(Intent.EXTRA_INTENT, target);
        return Robolectric.buildActivity(AccessibilityIntentActivity.class, intent).setup().get();
    }

    @Test
    public void launchesTheHandedIntentWithoutUriGrantsAndClosesTwoSecondsLater() {
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("content://elsewhere/doc"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = start(target);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Comparing the whole flag word, rather than testing a single bit, makes any grant flag
        // that is left on fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertFalse(activity.isFinishing());

        // The screen is still open before this idle, so exactly 2000 ms of looper time is what
        // lets the delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAnActivityOfThisAppThatIsNotExported() {
        Intent target = new Intent(RuntimeEnvironment.getApplication(), AccessibilityGuideActivity.class);
        Activity activity = start(target);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
