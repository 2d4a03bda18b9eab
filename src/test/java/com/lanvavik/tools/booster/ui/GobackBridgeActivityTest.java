/*
 * Checks that GobackBridgeActivity, started with no extras, opens HomeActivity and finishes
 * itself. Given a "component" extra in package/class form, it must open that class and pass on the
 * other extras.
 */
package com.lanvavik.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanvavik.tools.booster.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GobackBridgeActivityTest {

    /** Home by default; the screen its component extra names, with the extras, otherwise. */
    @Test
    public void opensHomeOrTheNamedComponentWithTheExtras() {
        Application app = RuntimeEnvironment.getApplication();
        GobackBridgeActivity bridge = Robolectric.buildActivity(GobackBridgeActivity.class).setup().get();
        // The bridge starts its target during setup, so the intent is already queued when this
        // line reads it.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bridge.isFinishing());

        // The component extra is the package name and the class name joined by a slash, the form
        // ComponentName.flattenToString produces.
        Intent in = new Intent(app, GobackBridgeActivity.class)
                .putExtra("component", app.getPackageName() + "/" + FeedbackActivity.class.getName())
                .putExtra("from", "notification");
        Robolectric.buildActivity(GobackBridgeActivity.class, in).setup();
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("notification", out.getStringExtra("from"));
    }
}
