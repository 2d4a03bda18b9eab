/*
 * Exercises the memory boost screen end to end: the scan result grouped and pre-chosen, the
 * choices and their recorded behavior, the boost with its kill list, log rows and result page, the
 * per-app dialog, package removal, back navigation and the permission paths. setUp grants usage
 * access and sets up three running apps through BoostTestSupport, whose MemoryShadow applies to
 * every test, and tearDown clears the static home route a test may set. Every screen is opened
 * through open, which waits for the scan to finish. The helpers find rows by their label text and
 * act on the latest dialog.
 */
package com.lanvavik.tools.booster.ui;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.STOPPED;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.activityManager;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.awaitStarted;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.runningApps;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.usageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.behavior.BehaviorDef.DbBoostBehaviorItem;
import com.lanvavik.tools.booster.model.db.BoostContract;
import com.lanvavik.tools.booster.whitelist.UserWhiteListActivity;
import com.pribetix.taskmanager.ProcessWhiteList;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.renrenor.tools.booster.sysutil.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestSupport.MemoryShadow.class)
public class BoostMainActivityTest {

    @Before
    public void setUp() {
        usageAccess(true);
        // Memory values are 30000, 90000 and 20000 for mail, game and maps; the sums asserted
        // below are built from these.
        runningApps("com.example.mail", 30000, "com.example.game", 90000, "com.example.maps", 20000);
    }

    @After
    public void tearDown() {
        // ActivityRouter.homeActivity is static, so a value set in one test would carry into the
        // next.
        ActivityRouter.homeActivity = null;
    }

    @Test
    public void scanShowsTheAppsGroupedWithTheChosenSizeAndTheStartButton() throws Exception {
        // Making maps foreground splits it from the other two, giving a first group with two
        // children and a second group holding maps.
        foreground("com.example.maps");
        BoostMainActivity activity = open(new Intent());
        assertEquals(2, activity.items.size());
        assertEquals(1, activity.items.get(0).type);
        assertEquals(2, activity.items.get(0).children.size());
        assertEquals(3, activity.items.get(1).type);
        assertNotNull(row(activity, "com.example.maps"));
        // Only the background apps are chosen without accessibility.
        assertEquals(activity.getString(R.string.string_boost_main_selected) + SystemUtils.formatByteSize(120000 * 1024),
                text(activity, R.id.boost_main_layout_up_textview_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boost_main_image_boost_start).getVisibility());
        // Only mail and game are chosen, 30000 + 90000 = 120000; 120000 / 1024 = 117.1875, shown
        // to two places as "117.19".
        assertEquals("117.19", text(activity, R.id.boost_main_layout_up_textview_size));

        // Dropping the background group leaves nothing chosen: the start button goes.
        ((View) find(activity, "Running in the background").getParent()).findViewById(R.id.boost_group_check).performClick();
        // The group checkbox acts through posted work, so the looper runs a second before the
        // selection is checked.
        idle(1000);
        assertFalse(activity.adapter.hasSelection());
        assertEquals(View.GONE, activity.findViewById(R.id.boost_main_image_boost_start).getVisibility());
    }

    @Test
    public void eachChoiceIsRecordedInTheBehaviorProvider() throws Exception {
        BoostMainActivity activity = open(new Intent());
        // With no foreground app all three start chosen, 140000 in all; unchecking mail leaves
        // 140000 - 30000 = 110000 and checking it again restores 140000.
        check(activity, "com.example.mail");
        assertEquals(110000, activity.adapter.selectedSize);
        check(activity, "com.example.mail");
        assertEquals(140000, activity.adapter.selectedSize);

        // Each toggle writes one behavior row, so the two clicks give two rows, the first for mail
        // with RECOMMENDED set to 1.
        Cursor cursor = app().getContentResolver().query(DbBoostBehaviorItem.CONTENT_URI, null, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("com.example.mail", cursor.getString(cursor.getColumnIndex(DbBoostBehaviorItem.PACKAGE_NAME)));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex(DbBoostBehaviorItem.RECOMMENDED)));
        cursor.close();
    }

    @Test
    public void boostKillsTheChosenAppsLogsEachAndOpensTheResultPage() throws Exception {
        BoostMainActivity activity = open(new Intent());
        // Unchecking maps leaves mail and game, 120000 in all.
        check(activity, "com.example.maps");
        activity.findViewById(R.id.boost_main_image_boost_start).performClick();
        // No accessibility: the authorization dialog first; "next time" boosts anyway.
        click(R.id.dialog_negative);

        // The boost hands the result page the freed total, the count and both processes; STOPPED
        // records the kill order, mail then game.
        Intent result = awaitStarted(BoostResultActivity.class);
        assertEquals(120000L, result.getLongExtra("ramfree", 0));
        assertEquals(2, result.getIntExtra("count", 0));
        assertEquals(2, result.getParcelableArrayListExtra("extra_process_running_info").size());
        assertEquals(Arrays.asList("com.example.mail", "com.example.game"), STOPPED);
        // Sorted by _id, the log has one row per killed app, the last being the game at 90000.
        Cursor log = app().getContentResolver().query(BoostContract.BoostRecord.CONTENT_URI, null, null, null, "_id");
        assertEquals(2, log.getCount());
        log.moveToLast();
        assertEquals("com.example.game", log.getString(log.getColumnIndex("packageName")));
        assertEquals(90000, log.getLong(log.getColumnIndex("memory")));
        log.close();
    }

    @Test
    public void appDialogUninstallsKillsOrWhitelistsTheApp() throws Exception {
        BoostMainActivity activity = open(new Intent());
        // Tapping a row opens the app dialog, whose memory line formats 30000 as 30000 * 1024
        // bytes.
        row(activity, "com.example.mail").performClick();
        TextView memory = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_memory);
        assertEquals(activity.getString(R.string.string_boost_main_memory) + SystemUtils.formatByteSize(30000 * 1024),
                memory.getText().toString());
        click(R.id.dialog_uninstall);
        // Uninstall starts the system delete action for that package's URI.
        Intent delete = next();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.mail"), delete.getData());

        row(activity, "com.example.game").performClick();
        // The positive button kills only this app and restarts the screen with "restart" set.
        click(R.id.dialog_positive);
        assertTrue(awaitStarted(BoostMainActivity.class).getBooleanExtra("restart", false));
        assertEquals(Arrays.asList("com.example.game"), STOPPED);

        row(activity, "com.example.maps").performClick();
        // Ignore adds the app to the user white list, drops its row here and makes it appear on
        // the white list screen.
        click(R.id.dialog_ignore);
        idle(1000);
        assertTrue(ProcessWhiteList.getPackages(app()).contains("com.example.maps"));
        assertNull(row(activity, "com.example.maps"));
        Activity whitelist = Robolectric.buildActivity(UserWhiteListActivity.class).setup().get();
        assertNotNull(find(whitelist, "com.example.maps"));

        // A new scan no longer offers it.
        for (ProcessRunningInfo info : open(new Intent()).processScanner.selectedProcesses) {
            assertFalse(info.packageName.equals("com.example.maps"));
        }
    }

    @Test
    public void uninstalledAppLeavesTheListAndBackGoesHomeUnlessACallerStartedIt() throws Exception {
        BoostMainActivity activity = open(new Intent());
        // A package-removed broadcast takes the app's row out once the looper runs, leaving two
        // children in the first group.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        idle(1000);
        assertNull(row(activity, "com.example.mail"));
        assertEquals(2, activity.items.get(0).children.size());

        // With a home route set, the screen's back button opens it and finishes.
        ActivityRouter.homeActivity = UserWhiteListActivity.class;
        activity.findViewById(R.id.boost_main_layout_up_layout_back).performClick();
        assertEquals(UserWhiteListActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Started with a "caller" extra, back finishes without starting anything.
        BoostMainActivity called = open(new Intent().putExtra("caller", 1));
        called.onBackPressed();
        assertNull(next());
        assertTrue(called.isFinishing());
    }

    @Test
    public void withoutPermissionsTheGuideOrTheAccessibilityRequestComes() throws Exception {
        usageAccess(false);
        // Without usage access the screen goes straight to the permission guide and closes; it is
        // built directly rather than through open, which waits for a scan.
        BoostMainActivity guided = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        assertEquals(BoostMainPermissionGuideActivity.class.getName(),
                next().getComponent().getClassName());
        assertTrue(guided.isFinishing());

        usageAccess(true);
        foreground("com.example.maps");
        BoostMainActivity activity = open(new Intent());
        // Choosing a foreground app needs accessibility: its dialog asks, and opens the settings.
        check(activity, "com.example.maps");
        // The foreground app is the only child of the second group, and the click leaves it
        // unchosen while the accessibility dialog is up.
        assertFalse(activity.adapter.selectedProcesses.contains(activity.items.get(1).children.get(0)));
        click(R.id.dialog_positive);
        List<String> started = new ArrayList<String>();
        // Several launches may be queued, so every started intent is drained and its action
        // collected before searching for the accessibility settings action.
        for (Intent next; (next = next()) != null; ) {
            started.add(String.valueOf(next.getAction()));
        }
        assertTrue(started.contains(Settings.ACTION_ACCESSIBILITY_SETTINGS));

        // Switched on while the dialog is up: the screen starts again with the new permission.
        app().sendBroadcast(new Intent("BROADCAST_ACCESSIBILITY_ENABLED"));
        // The enabled broadcast restarts the screen with "restart" set.
        assertTrue(awaitStarted(BoostMainActivity.class).getBooleanExtra("restart", false));
    }

    /**
     * Sets foreground importance on the entries from getRunningAppProcesses whose process name
     * matches; it must run before open so the scan sees it.
     */
    private static void foreground(String pkg) {
        for (ActivityManager.RunningAppProcessInfo info : activityManager().getRunningAppProcesses()) {
            if (info.processName.equals(pkg)) {
                info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
    }

    /**
     * Polls scanState until it reaches 2, at most 300 turns of 10 ms looper time plus 10 ms real
     * sleep, then runs another second of looper time so work posted when the scan ends also runs;
     * if the state never reaches 2 it returns anyway.
     */
    private static BoostMainActivity open(Intent intent) throws InterruptedException {
        intent.setClass(app(), BoostMainActivity.class);
        BoostMainActivity activity = Robolectric.buildActivity(BoostMainActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && activity.processScanner.scanState != 2; i++) {
            idle(10);
            Thread.sleep(10);
        }
        idle(1000);
        return activity;
    }

    /**
     * Returns and consumes the next launched activity, or null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Searches the whole window for views whose text contains the string and returns the first
     * match, or null.
     */
    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A row is the parent of the view showing the label, so its checkbox and click handling are
     * reachable from it.
     */
    private static View row(Activity activity, String label) {
        View view = find(activity, label);
        return view == null ? null : (View) view.getParent();
    }

    /**
     * Toggles a row's own checkbox and runs a second of looper time for the selection to settle.
     */
    private static void check(Activity activity, String label) {
        row(activity, label).findViewById(R.id.boost_child_check).performClick();
        idle(1000);
    }

    /**
     * Acts on the most recently shown dialog, so a test must open that dialog first; the short
     * idle lets the click's posted work run.
     */
    private static void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
