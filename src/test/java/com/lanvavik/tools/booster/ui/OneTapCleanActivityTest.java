/*
 * Tests OneTapCleanActivity against fake background processes from BoostTestSupport, with usage
 * access granted. In the first test it stops the background apps but leaves the visible one alone,
 * shows a result toast inside its own layout, and finishes two seconds later. With nothing
 * running, it shows a nothing-to-clean card and stays open. awaitToast pumps the looper until that
 * toast view appears, then returns its lines of text.
 */
package com.lanvavik.tools.booster.ui;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.STOPPED;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.activityManager;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.runningApps;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.usageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MemoryShadow supplies the per-process memory and records the stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestSupport.MemoryShadow.class)
public class OneTapCleanActivityTest {

    @Test
    public void stopsTheBackgroundAppsOverTheIconShowsTheFreedSizeWithTheTipAndCloses() throws Exception {
        usageAccess(true);
        runningApps("com.example.mail", 30000, "com.example.game", 90000, "com.example.music", 40000);
        List<ActivityManager.RunningAppProcessInfo> processes =
                new ArrayList<ActivityManager.RunningAppProcessInfo>(activityManager().getRunningAppProcesses());
        // Raising the music app to visible keeps it from being stopped; setProcesses stores the
        // changed copy back.
        processes.get(2).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        shadowOf(activityManager()).setProcesses(processes);
        // Clears the stops recorded so far, so the assertion sees only those made by the activity.
        STOPPED.clear();
        Intent intent = new Intent(app(), OneTapCleanActivity.class);
        // The launcher icon's bounds: left 100, top 400, right 196, which puts its horizontal
        // centre at 148.
        intent.setSourceBounds(new Rect(100, 400, 196, 496));
        OneTapCleanActivity activity = Robolectric.buildActivity(OneTapCleanActivity.class, intent).setup().get();

        List<String> lines = awaitToast(activity);
        // The freed size is the memory of the two stopped apps: 30000 + 90000 = 120000 KB, and
        // 120000 / 1024 = 117.1875, shown as 117.19MB. The visible music app's 40000 KB is not
        // counted.
        assertEquals(Arrays.asList(app().getString(R.string.one_tap_clean_freed, "117.19MB"),
                app().getString(R.string.one_tap_clean_tip)), lines);
        // The apps are stopped in the order of the process list.
        assertEquals(Arrays.asList("com.example.mail", "com.example.game"), STOPPED);
        ViewGroup windmill = activity.findViewById(R.id.clean_view_windmill_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) windmill.getChildAt(0).getLayoutParams();
        assertEquals(400, params.topMargin);
        // The windmill's top sits at the icon's top, and the windmill is centred on the icon's
        // horizontal centre.
        assertEquals(148 - params.width / 2, params.leftMargin);
        // The clean is counted once in the statistics preferences, under this key.
        assertEquals(1, app().getSharedPreferences("statistics", Context.MODE_PRIVATE).getInt("10032", 0));

        // Two seconds after the toast, the activity closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNothingRunningShowsTheNothingToCleanCard() throws Exception {
        usageAccess(true);
        // No apps are set up, so there is nothing to stop.
        OneTapCleanActivity activity = Robolectric.buildActivity(OneTapCleanActivity.class).setup().get();

        assertEquals(Arrays.asList(app().getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary)),
                awaitToast(activity));
        assertFalse(activity.isFinishing());
    }

    /** Runs the main looper while the scan goes on, until the toast shows; its lines. */
    private static List<String> awaitToast(OneTapCleanActivity activity) throws InterruptedException {
        ViewGroup result = activity.findViewById(R.id.clean_view_result);
        // Up to 200 rounds of 10 ms looper time and 5 ms real sleep, ending as soon as a result
        // view has been added.
        for (int i = 0; i < 200 && result.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        List<String> lines = new ArrayList<String>();
        // If nothing was added in time, this child is null and the loop below throws.
        ViewGroup toast = (ViewGroup) result.getChildAt(0);
        for (int i = 0; i < toast.getChildCount(); i++) {
            View line = toast.getChildAt(i);
            // Each line of the toast is expected to be a TextView.
            lines.add(((TextView) line).getText().toString());
        }
        // Exactly one result view must have been added.
        assertEquals(1, result.getChildCount());
        return lines;
    }
}
