/*
 * Fakes the device state the boost screens read in Robolectric tests: background processes with
 * per-process memory, installed packages, and the accessibility, root and usage-access grants. It
 * also records which packages were stopped. runningApps fills the static PSS_KB map and clears
 * STOPPED; MemoryShadow reads PSS_KB and appends to STOPPED, so memory sizes and stops only work
 * in tests whose @Config lists that shadow. awaitStarted lets a test wait for a screen that is
 * started after background work.
 */
package com.lanvavik.tools.booster.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.pribetix.accessibility.monitor.MonitorService;
import com.ultron.rv3.manager.StrategyManager;
import com.ultron.rv3.root.RootChecker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Sets up the device the boost screens run on: running apps with their memory, permissions. */
public class BoostTestSupport {
    /**
     * Memory in KB, keyed by the fake pid that runningApps assigns; it is static and never cleared
     * here, so a later call overwrites only the pids it reuses.
     */
    static final Map<Integer, Integer> PSS_KB = new HashMap<Integer, Integer>();
    /** Every package stopped, in turn (Robolectric keeps only the last). */
    public static final List<String> STOPPED = Collections.synchronizedList(new ArrayList<String>());
    /** Packages the system refuses to stop. */
    static final Set<String> REFUSED = new HashSet<String>();

    /** Robolectric fakes no per-process memory: this shadow answers it from PSS_KB. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * A refused package throws before super is called, so it is neither stopped nor added to
         * STOPPED; any other package is recorded after Robolectric's own handling.
         */
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            if (REFUSED.contains(packageName)) {
                throw new SecurityException("may not stop " + packageName);
            }
            super.killBackgroundProcesses(packageName);
            STOPPED.add(packageName);
        }

        /**
         * Builds one MemoryInfo per pid, in the same order, and sets only otherPss from PSS_KB; a
         * pid with no entry reports 0, and every other field keeps its default.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = PSS_KB.get(pids[i]);
                infos[i].otherPss = kb == null ? 0 : kb;
            }
            return infos;
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Installed background apps, each given as package name and its memory in KB. */
    public static void runningApps(Object... pkgAndKb) {
        // Each setup starts with no recorded stops, so a test sees only the stops that follow it.
        STOPPED.clear();
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        // Arguments come in pairs, a String package then an Integer size; an odd count fails on
        // pkgAndKb[i + 1], and wrong types fail the casts. A pid is 100 plus the pair's offset, so
        // three apps get 100, 102 and 104.
        for (int i = 0; i < pkgAndKb.length; i += 2) {
            int pid = 100 + i;
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    (String) pkgAndKb[i], pid, new String[]{(String) pkgAndKb[i]});
            // Every app is marked cached, a background state, and a test can raise one afterwards.
            info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            list.add(info);
            PSS_KB.put(pid, (Integer) pkgAndKb[i + 1]);
            // Each app is also installed in the package manager, so it appears as installed.
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = (String) pkgAndKb[i];
            pkg.applicationInfo = new ApplicationInfo();
            pkg.applicationInfo.packageName = pkg.packageName;
            shadowOf(app().getPackageManager()).installPackage(pkg);
        }
        // Replaces the whole process list, so apps from an earlier call drop out of it.
        shadowOf(activityManager()).setProcesses(list);
    }

    /**
     * On writes this app's MonitorService as the only enabled accessibility service; off writes an
     * empty string to the setting.
     */
    public static void accessibility(boolean on) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? new ComponentName(app(), MonitorService.class).flattenToString() : "");
    }

    /** A rooted device that has granted the app root (with RootShadow): turbo boosts need no accessibility. */
    public static void rootGranted() {
        // commit() writes synchronously, so the flag is stored before the screen under test reads
        // it.
        app().getSharedPreferences(StrategyManager.PREFS, Context.MODE_PRIVATE).edit().putBoolean("root_granted", true).commit();
    }

    @Implements(RootChecker.class)
    public static class RootShadow {
        @Implementation
        protected static boolean isDeviceRooted() {
            return true;
        }
    }

    /**
     * Sets the usage-stats app op for this app's own uid and package, either to allowed or, when
     * not granted, to ignored.
     */
    public static void usageAccess(boolean granted) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Runs the main looper while background work goes on, until an activity of the class is started. */
    public static Intent awaitStarted(Class<?> cls) throws InterruptedException {
        // At most 200 rounds of 10 ms looper time plus 10 ms real sleep, which is about 2 s of
        // each, before giving up with null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next;
            // Drains every activity started this round; an intent for another class is consumed
            // and is no longer visible to the test.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    return next;
                }
            }
            // The real sleep lets work on background threads move on between looper rounds.
            Thread.sleep(10);
        }
        return null;
    }
}
