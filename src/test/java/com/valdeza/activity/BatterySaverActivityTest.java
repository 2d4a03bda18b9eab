/*
 * Runs the battery saver screen against a local power-save server and shadowed memory to check its
 * scan, grouping, selection and kill flow. Before each test the shared power cache database is
 * dropped. A server answering com.example.game with 1 is started, and a hosts file pointing
 * power.save.url at it is written and reloaded. Tests set the running apps and accessibility
 * through the shared test support, wait for the loader, then read the groups, header and button
 * count.
 */
package com.valdeza.activity;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.accessibility;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.awaitStarted;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.runningApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.global.utils.HostManager;
import com.lanvavik.tools.booster.model.db.BoostContract;
import com.lanvavik.tools.booster.model.db.MemoryLogContentProvider;
import com.lanvavik.tools.booster.ui.BoostTestSupport;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.ui.BatteryResultActivity;
import com.ui.lib.customview.CommonGuideDialog;
import com.valdeza.cloud.db.database.PowerCacheManager;
import com.valdeza.loader.model.ProcessChildGroup;
import com.valdeza.loader.model.ProcessGroup;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.PowerSaveServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestSupport.MemoryShadow.class)
public class BatterySaverActivityTest {
    private PowerSaveServer server;

    @Before
    public void setUp() throws Exception {
        // Closing and clearing the shared database keeps one test's cached answers out of the next
        // test.
        if (PowerCacheManager.INSTANCE.database != null) {
            PowerCacheManager.INSTANCE.database.close();
            PowerCacheManager.INSTANCE.database = null;
        }
        // The server is built with port 0, and its real port is read back through getPort when the
        // URL is written.
        server = new PowerSaveServer(0, "com.example.game=1");
        FileUtils.writeStringToFile(new File(app().getFilesDir(), HostManager.FILE),
                "power.save.url=http://127.0.0.1:" + server.getPort() + "/ps/verifyApps\n", "UTF-8");
        HostManager.getInstance(app()).reload();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the screen and runs it until the loader has grouped the scan. */
    private static BatterySaverActivity loaded(ActivityController<BatterySaverActivity> controller) throws Exception {
        // Polls up to 500 times, idling the looper and sleeping 10 ms each time, so the wait is
        // about five seconds at most. If loadCompleted never turns true, the loop simply ends and
        // the assertions fail. The final idle delivers work queued after the flag was set.
        for (int i = 0; i < 500 && !controller.get().processLoader.loadCompleted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String button(BatterySaverActivity activity) {
        return ((TextView) activity.findViewById(R.id.act_battery_save_bottom_btn)).getText().toString();
    }

    @Test
    public void groupsTheAppsByThePowerCacheAndSavingPowerKillsThemIntoTheResultPage() throws Exception {
        accessibility(true);
        runningApps("com.example.game", 204800, "com.example.chat", 102400, "com.example.news", 51200);
        Robolectric.setupContentProvider(MemoryLogContentProvider.class, BoostContract.AUTHORITY);
        ActivityController<BatterySaverActivity> controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        BatterySaverActivity activity = loaded(controller);

        // Game, the app the server named, lands alone in group 0, and chat and news become the two
        // children of group 1. All three count toward the button.
        assertEquals(2, activity.groups.size());
        assertEquals(0, activity.groups.get(0).getType());
        assertEquals("com.example.game", activity.groups.get(0).processes.get(0).packageName);
        assertEquals(2, activity.groups.get(1).children.size());
        assertEquals("High battery drain", activity.headerView.statusTitle.getText().toString());
        assertEquals("Save power (3)", button(activity));

        activity.findViewById(R.id.act_battery_save_bottom_btn).performClick();
        // awaitStarted waits for the screen to start itself again, carrying the minutes gained by
        // the kills.
        Intent back = awaitStarted(BatterySaverActivity.class);
        // 200 MB draining the battery: (1 + 4) * 2; 100 MB: 1 + 2; 50 MB: 1 + 1.
        assertEquals(15, back.getIntExtra("EXTRA_MINUTES_EXTENDED", 0));
        // All three packages must have been stopped, and one boost record is written per killed
        // app.
        assertTrue(BoostTestSupport.STOPPED.containsAll(Arrays.asList("com.example.game", "com.example.chat", "com.example.news")));
        assertEquals(3, app().getContentResolver().query(BoostContract.BoostRecord.CONTENT_URI, null, null, null, null).getCount());

        // Delivering the returned intent as a new intent makes the screen pass the minutes on to
        // the result page and finish.
        controller.newIntent(back);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BatteryResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(15, result.getIntExtra("EXTRA_MINUTES_EXTENDED", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingGroupsAndAppsCountsThemAndAnUninstalledAppLeavesTheList() throws Exception {
        runningApps("com.example.game", 204800, "com.example.chat", 102400, "com.example.news", 51200);
        BatterySaverActivity activity = loaded(Robolectric.buildActivity(BatterySaverActivity.class).setup());
        ProcessGroup background = activity.groups.get(1);

        // As the group row's box does: its apps unchecked, then the screen told.
        for (ProcessRunningInfo info : background.processes) {
            info.setIsChecked(false);
        }
        // Unchecking group 1 leaves only game selected, so the count reads 1. Toggling chat
        // afterwards brings the count to 2 and adds chat to the selection.
        activity.groupCheckListener.onGroupChecked(false, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Save power (1)", button(activity));
        ProcessRunningInfo chat = background.processes.get(0);
        activity.childCheckListener.onChildToggled((ProcessChildGroup) background.children.get(0), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Save power (2)", button(activity));
        assertTrue(activity.selectedProcesses.contains(chat));

        // A package-removed broadcast for game makes the screen drop that app, leaving group 0
        // with no children.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.groups.get(0).children.isEmpty());

        // A row of the second group, tapped after a reload left only one group.
        activity.processLoader.loadListener.onLoadUpdate(Arrays.asList(activity.groups.get(0)), null, true);
        activity.childCheckListener.onChildToggled((ProcessChildGroup) background.children.get(0), 1, 0);

        // A killed app the loader gave no minutes to adds none.
        new BatterySaverKillCallback(activity, app(), new ArrayList<ProcessRunningInfo>()).onKilled("com.example.other");
    }

    @Test
    public void noRunningAppShowsTheEmptyView() throws Exception {
        // Calling runningApps with no arguments leaves nothing running, so the empty view shows
        // and the bottom button is hidden.
        runningApps();
        BatterySaverActivity activity = loaded(Robolectric.buildActivity(BatterySaverActivity.class).setup());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_battery_save_empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.act_battery_save_bottom_btn).getVisibility());
    }

    @Test
    public void withoutAccessibilityTheDialogAsksForItAndTheBoostRunsOnceItIsOn() throws Exception {
        accessibility(false);
        runningApps("com.example.chat", 102400);
        BatterySaverActivity activity = loaded(Robolectric.buildActivity(BatterySaverActivity.class).setup());
        activity.findViewById(R.id.act_battery_save_bottom_btn).performClick();
        CommonGuideDialog dialog = (CommonGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.positiveButton.performClick();
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        activity.sendBroadcast(new Intent("BROADCAST_ACCESSIBILITY_ENABLED"));
        Intent back = awaitStarted(BatterySaverActivity.class);
        // Only chat, at 100 MB, is killed, which gives 1 + 2 = 3 minutes.
        assertEquals(3, back.getIntExtra("EXTRA_MINUTES_EXTENDED", 0));
        assertTrue(!dialog.isShowing());
    }
}
