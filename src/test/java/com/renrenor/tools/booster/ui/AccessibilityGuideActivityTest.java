/*
 * Runs the accessibility guide screen under Robolectric in both modes that the auto-finish extra
 * selects. With auto-finish on, three seconds of main-looper time must leave the pointing hand
 * raised, the tapped image visible and the screen finishing. With auto-finish off, a click on the
 * guide button alone closes the screen.
 */
package com.renrenor.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renrenor.tools.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityGuideActivityTest {

    private Activity start(boolean autoFinish) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessibilityGuideActivity.class)
                .putExtra("extra_auto_finish", autoFinish);
        return Robolectric.buildActivity(AccessibilityGuideActivity.class, intent).setup().get();
    }

    @Test
    public void handSlidesUpThenTheTapPulsesAndTheGuideCloses() {
        Activity activity = start(true);
        View hand = activity.findViewById(R.id.accessibility_guide_pointing_hand);
        View clicked = activity.findViewById(R.id.accessibility_guide_dialog_img_clicked);
        // Three seconds of virtual main-looper time run the queued animation steps and the delayed
        // close without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A negative translation means the hand has moved up from its layout position.
        assertTrue(hand.getTranslationY() < 0);
        assertEquals(View.VISIBLE, clicked.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnTheGuideClosesIt() {
        Activity activity = start(false);
        activity.findViewById(R.id.accessibility_guide_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
