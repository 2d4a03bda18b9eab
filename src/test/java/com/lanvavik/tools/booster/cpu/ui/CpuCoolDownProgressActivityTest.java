/*
 * Runs the cool-down screen against thermal zone files written in a temporary folder that
 * CpuSensors reads in place of /sys/class/thermal. The activity kills the given apps, reads the
 * zones on a pool thread, saves the lowered temperature and starts CpuCoolResultActivity with the
 * drop; awaitResult turns the main looper until that start appears. The sensor directory is a
 * static field, so it is set before each test and put back after it.
 */
package com.lanvavik.tools.booster.cpu.ui;

import static com.lanvavik.tools.booster.cpu.ui.CpuCoolerActivityTest.apps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.device.cpu.temperature.CpuSensors;
import com.lanvavik.tools.booster.R;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolDownProgressActivityTest {
    @Rule
    public TemporaryFolder thermal = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointSensorsAtTestZones() {
        // Set before any activity opens, so its reading comes from these files.
        CpuSensors.thermalDir = thermal.getRoot();
    }

    @After
    public void restoreSensors() {
        CpuSensors.thermalDir = new File("/sys/class/thermal");
    }

    /**
     * Each zone is a folder holding a type file and a temp file in millidegrees, so "45000" reads
     * as 45 °C.
     */
    private void zone(String name, String type, String millidegrees) throws Exception {
        FileUtils.writeStringToFile(new File(thermal.getRoot(), name + "/type"), type, "UTF-8");
        FileUtils.writeStringToFile(new File(thermal.getRoot(), name + "/temp"), millidegrees, "UTF-8");
    }

    /** Runs the main looper while the pool thread works, until the result page is started. */
    private static Intent awaitResult() throws InterruptedException {
        // Up to 600 rounds of 10 ms looper time plus a 5 ms real sleep, about 6 s of looper time;
        // null if the result page never starts.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(CpuCoolResultActivity.class.getName())) {
                return next;
            }
            Thread.sleep(5);
        }
        return null;
    }

    private CpuCoolDownProgressActivity open(float temp) {
        Intent intent = new Intent(app, CpuCoolDownProgressActivity.class).putExtra("temp", temp)
                .putParcelableArrayListExtra("pkgs", apps("com.example.game", 30, "com.example.chat", 10))
                .putExtra("showTurboBoost", true);
        return Robolectric.buildActivity(CpuCoolDownProgressActivity.class, intent).setup().get();
    }

    @Test
    public void killsAppsMeasuresAndSavesTheDrop_thenOpensResult() throws Exception {
        zone("thermal_zone0", "battery", "30000");
        zone("thermal_zone1", "cpu0-usr", "44000");
        zone("thermal_zone2", "cpu1-usr", "45000");
        CpuCoolDownProgressActivity activity = open(52.5f);
        Intent result = awaitResult();

        assertNotNull(result);
        // 52.5 − 45 = 7.5, so the reading taken was the 45 °C zone, not the 44 °C one nor the 30
        // °C battery zone.
        assertEquals(7.5f, result.getFloatExtra("dropped", 0), 0.001);
        assertTrue(result.getBooleanExtra("ignorecd", false));
        assertTrue(result.getBooleanExtra("showTurboBoost", false));
        assertTrue(activity.isFinishing());
        // The title shows the 7.5 drop rounded to 8.
        assertEquals("Cooled down by 8°C", ((TextView) activity.findViewById(R.id.cpu_drop_title)).getText().toString());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the last package passed to a background kill, so chat, listed last, was
        // killed last.
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        // The zones now read nothing: the monitor answers the lowered temperature it saved.
        FileUtils.cleanDirectory(thermal.getRoot());
        assertEquals(45f, CpuSensors.getMonitor(app).readTemperature(), 0.001);
    }

    @Test
    public void noReadingGivesADropOfOneToTwoDegrees() throws Exception {
        // No zone files exist here, so the drop comes from the one-to-two degree range rather than
        // from a measurement.
        open(52.5f);
        float dropped = awaitResult().getFloatExtra("dropped", 0);
        assertTrue(dropped >= 1 && dropped < 2);
    }

    @Test
    public void backOpensResultAtOnce() {
        CpuCoolDownProgressActivity activity = open(52.5f);
        // Back starts the result page at once, without the looper being run, and finishes the
        // screen.
        activity.onBackPressed();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuCoolResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
