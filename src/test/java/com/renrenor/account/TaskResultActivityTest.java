/*
 * Robolectric tests for the page that shows points earned. The start helper seeds a 150 credit
 * total, opens the page with addScore and isAuto, and counts the views added to its root as coins.
 * Idling the main looper by set amounts then checks when the total counts up, when coins appear
 * and when the page closes. Other tests cover the auto award, the do-not-show box, the overlay
 * shown over another screen and the static sLaunchAllowed gate. tearDown resets the shared static
 * stack and the gate because tests change them.
 */
package com.renrenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.global.utils.Prefs;
import com.renrenor.tools.booster.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.njord.booster.account.ActivityStackTracker;
import org.njord.booster.credit.ScoreHelper;
import org.njord.credit.data.CreditManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The number of children added to rootview after setup, used as the count of coin views.
     */
    private int coinsAdded;

    @After
    public void tearDown() {
        // The tracker stack and sLaunchAllowed are static, so they are reset after each test.
        ActivityStackTracker.Holder.INSTANCE.stack.clear();
        TaskResultActivity.sLaunchAllowed.set(true);
    }

    private TaskResultActivity start(int score, boolean auto) {
        // commit writes synchronously, so the 150 total is stored before the activity reads it
        // during setup.
        app.getSharedPreferences(CreditManager.PREFS, Context.MODE_PRIVATE).edit().putLong(CreditManager.KEY_CREDIT, 150).commit();
        Intent intent = new Intent(app, TaskResultActivity.class).putExtra("addScore", score).putExtra("isAuto", auto);
        TaskResultActivity activity = Robolectric.buildActivity(TaskResultActivity.class, intent).setup().get();
        ((ViewGroup) activity.findViewById(R.id.rootview)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Counts only additions made after the listener is attached, so views
                        // created during setup are not counted.
                        coinsAdded++;
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        return activity;
    }

    private static void idle(long millis) {
        // Advances the main looper clock, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(TaskResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePointsAndTotalCountsUpWithCoinsAndClosesItself() {
        TaskResultActivity activity = start(20, false);
        assertEquals("+20 points", text(activity, R.id.points_tv));
        assertEquals("150", text(activity, R.id.titlebar_point_tv));

        // By 900 ms no coin has appeared; by 2100 ms in total the title shows 150 + 20 = 170 and
        // one coin was added.
        idle(900);
        assertEquals(0, coinsAdded);
        idle(1200);
        assertEquals("170", text(activity, R.id.titlebar_point_tv));
        assertEquals(1, coinsAdded);
        assertFalse(activity.isFinishing());
        // The page finishes on its own by 3600 ms in total.
        idle(1500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAutoAwardStartsFromTheEarlierTotal() {
        int pending = ScoreHelper.getInstance(app).pendingScore.get();
        TaskResultActivity activity = start(20, true);
        // An auto award shows 150 - 20 = 130, the total before this award.
        assertEquals("130", text(activity, R.id.titlebar_point_tv));
        // The auto award is also added to ScoreHelper's pending score.
        assertEquals(pending + 20, ScoreHelper.getInstance(app).pendingScore.get());
    }

    @Test
    public void theDoNotShowBoxStopsTheCoins() {
        TaskResultActivity activity = start(20, false);
        // Ticking the box stores sp_task_result_no_animation, so the total still reaches 170 but
        // no coin view is added.
        activity.findViewById(R.id.do_not_display_cb).performClick();
        assertTrue(Prefs.getBoolean(app, "sp_task_result_no_animation", false));
        idle(2100);
        assertEquals("170", text(activity, R.id.titlebar_point_tv));
        assertEquals(0, coinsAdded);
    }

    @Test
    public void overAnotherScreenThePointsShowInAnOverlayThatComesDown() {
        // Lets the overlay be drawn and puts the result page on top of Home in the tracked stack.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityStackTracker.Holder.INSTANCE.stack.add("com.lanvavik.tools.booster.ui.HomeActivity");
        ActivityStackTracker.Holder.INSTANCE.stack.add(TaskResultActivity.class.getName());
        TaskResultActivity activity = start(20, true);
        idle(1100);
        View overlay = PointsWindowHelper.getInstance(app).contentView;
        assertNotNull(overlay);
        assertTrue(overlay.isAttachedToWindow());
        // Over the points, which sit in the centred card.
        int[] points = new int[2];
        activity.pointsLayout.getLocationOnScreen(points);
        // The overlay is placed at the on-screen position of the page's pointsLayout.
        assertEquals(points[0], PointsWindowHelper.getInstance(app).layoutParams.x);
        assertEquals(points[1], PointsWindowHelper.getInstance(app).layoutParams.y);
        assertEquals(1, coinsAdded);
        // After 3500 ms more, the overlay is detached and the helper drops its view.
        idle(3500);
        assertNull(PointsWindowHelper.getInstance(app).contentView);
        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void startOpensThePageUnlessOneLaunchWasHeldBack() {
        // With the gate false, one start call is held back, and the next call launches with the
        // given extras.
        TaskResultActivity.sLaunchAllowed.set(false);
        TaskResultActivity.start(app, 5, true);
        assertNull(shadowOf(app).getNextStartedActivity());

        TaskResultActivity.start(app, 5, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("addScore", 0));
        assertTrue(started.getBooleanExtra("isAuto", false));
    }
}
