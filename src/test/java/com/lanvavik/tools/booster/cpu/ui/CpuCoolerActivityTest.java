/*
 * Drives the CPU cooler screen under Robolectric with a chosen temperature and app list. Each test
 * checks the heat level text, the app rows, and where back and the cool-down button lead. Every
 * test goes through open, which puts the list under "pkgs" and the reading under "temp" and then
 * drains the main looper, so posted UI work is done before any assertion. nextStarted then reads
 * back, one at a time, the activities the screen launched.
 */
package com.lanvavik.tools.booster.cpu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolerActivityTest {

    /**
     * Builds the process list from alternating arguments, a package name then an Integer CPU
     * value, so they must come in pairs; apps("a", 10, "b", 30) yields two entries in that order,
     * and the casts reject any other types.
     */
    static ArrayList<ProcessRunningInfo> apps(Object... pkgAndCpu) {
        ArrayList<ProcessRunningInfo> list = new ArrayList<ProcessRunningInfo>();
        for (int i = 0; i < pkgAndCpu.length; i += 2) {
            ProcessRunningInfo info = new ProcessRunningInfo((String) pkgAndCpu[i]);
            info.cpuUsage = (Integer) pkgAndCpu[i + 1];
            list.add(info);
        }
        return list;
    }

    /**
     * A null temperature leaves the "temp" extra out entirely rather than sending zero, which is
     * how the no-reading case is reached.
     */
    private static CpuCoolerActivity open(Float temp, ArrayList<ProcessRunningInfo> pkgs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpuCoolerActivity.class)
                .putParcelableArrayListExtra("pkgs", pkgs);
        if (temp != null) {
            intent.putExtra("temp", temp.floatValue());
        }
        CpuCoolerActivity activity = Robolectric.buildActivity(CpuCoolerActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, such as filling the list, before the caller
        // inspects any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the oldest launch not yet read, so each call consumes one started activity and gives
     * null once none are left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTemperatureLevelAndAppsByCpuUse_coolDownOpensProgress() {
        // 52.5 degrees shows as "53", rounded; the two apps come back sorted by CPU use, so the
        // game at 30 heads the list over the chat app at 10, and the tip starts with the count 2.
        CpuCoolerActivity activity = open(52.5f, apps("com.example.chat", 10, "com.example.game", 30));
        assertEquals("53", text(activity, R.id.cpu_temp));
        assertEquals("°C", text(activity, R.id.cpu_temp_unit));
        assertEquals(activity.getString(R.string.cpu_cooldown_hot_is_used), text(activity, R.id.cpu_temp_desc));
        assertTrue(text(activity, R.id.tips).startsWith("2 "));
        View list = activity.findViewById(R.id.listview);
        assertEquals(2, ((android.view.ViewGroup) list).getChildCount());
        assertEquals("com.example.game", ((TextView) ((android.view.ViewGroup) list).getChildAt(0)
                .findViewById(R.id.process_label)).getText().toString());

        // Cool down passes the same reading and both apps on to the progress screen and closes
        // this one.
        activity.findViewById(R.id.boost).performClick();
        Intent next = nextStarted();
        assertEquals(CpuCoolDownProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(52.5f, next.getFloatExtra("temp", 0), 0);
        assertEquals(2, next.getParcelableArrayListExtra("pkgs").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhenWarmAsks_rightCoolsDown() {
        // 45 degrees gives the warning level, at which back does not leave at once but shows a
        // dialog and keeps the screen open.
        CpuCoolerActivity activity = open(45f, apps("com.example.game", 30));
        assertEquals(activity.getString(R.string.cpu_cooldown_warning_is_used), text(activity, R.id.cpu_temp_desc));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The right button dismisses the dialog and goes on to the progress screen instead of
        // leaving.
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(CpuCoolDownProgressActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void normalLevelLeavesWithoutAsking() {
        // At 35 degrees the level is normal, the button text says so, and back finishes with no
        // dialog.
        CpuCoolerActivity activity = open(35f, apps("com.example.game", 30));
        assertEquals(activity.getString(R.string.cpu_cooldown_normal_is_used), text(activity, R.id.cpu_temp_desc));
        assertEquals(activity.getString(R.string.cpu_cooldown_is_normal), text(activity, R.id.boost));
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutReadingShowsAbnormalPanel() {
        // Without a reading the normal temperature panel is hidden and the abnormal panel shown in
        // its place.
        CpuCoolerActivity activity = open(null, apps("com.example.game", 30));
        assertEquals(View.GONE, activity.findViewById(R.id.normal_temp_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.abnormal_temp_layout).getVisibility());
    }

    @Test
    public void emptyListGoesStraightToProgress() {
        // With no apps to list the screen skips itself and opens progress straight away, sending
        // no "pkgs" extra at all.
        CpuCoolerActivity activity = open(52.5f, new ArrayList<ProcessRunningInfo>());
        assertTrue(activity.isFinishing());
        Intent next = nextStarted();
        assertEquals(CpuCoolDownProgressActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("pkgs"));
    }
}
