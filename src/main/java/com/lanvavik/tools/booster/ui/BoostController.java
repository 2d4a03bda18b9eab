/*
 * Chooses how a boost may stop apps (root first, then accessibility, else plain ActivityManager),
 * hands the process list to ProcessCleaner, and passes its BoostService.BoostCallback events on to
 * the screen's BoostCallback. The constructor keeps the application context and loads the root
 * strategy once, so isAccessibilityGranted and killProcesses both reuse them.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanvavik.tools.booster.service.BoostService;
import com.lanvavik.tools.booster.service.ProcessCleaner;
import com.lanvavik.tools.booster.service.ProcessKiller;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.ultron.rv3.manager.StrategyManager;
import com.ultron.rv3.model.Strategy;
import com.ultron.rv3.root.RootChecker;

import java.util.ArrayList;
import java.util.List;

/** Stops the apps of a memory boost through ProcessCleaner and reports each step to a BoostCallback. */
public class BoostController {

    public interface BoostControllerListener {
        /** The boost needs a permission the app does not have yet. */
        void onRequestAuthorization();

        void onBoost();
    }

    /** Whether the app may stop other apps outright, as system apps may. */
    public static class PermissionChecker {
        private final Context context;

        PermissionChecker(Context context) {
            this.context = context;
        }

        public boolean isGranted() {
            return context.checkCallingOrSelfPermission("android.permission.FORCE_STOP_PACKAGES")
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    public final Context context;
    public final Strategy rootConfig;
    public final PermissionChecker permissionChecker;
    public BoostControllerListener listener;

    public BoostController(Context context) {
        // The application context is kept, so a controller held past a screen does not keep that
        // activity alive.
        this.context = context.getApplicationContext();
        rootConfig = StrategyManager.load(this.context);
        permissionChecker = new PermissionChecker(this.context);
    }

    /** Root counts as accessibility: either lets a boost stop apps in the foreground. */
    public boolean isAccessibilityGranted() {
        // && binds tighter than ||, so root alone is enough; without root the service must be both
        // enabled and supported.
        return RootChecker.isRootGranted(context, rootConfig)
                || AccessibilityMonitor.isEnabled(context) && AccessibilityMonitor.isSupported();
    }

    public void killProcesses(List<ProcessRunningInfo> list, final BoostCallback callback) {
        // Root is checked first, so a rooted device with the accessibility service on still runs
        // in ROOT mode. NORMAL is used only when neither is available.
        final ProcessKiller.KillMode mode = RootChecker.isRootGranted(context, rootConfig) ? ProcessKiller.KillMode.ROOT
                : AccessibilityMonitor.isEnabled(context) ? ProcessKiller.KillMode.ACCESSIBILITY
                : ProcessKiller.KillMode.NORMAL;
        // The package names, in list order, are what onStart reports.
        final List<String> packages = new ArrayList<String>();
        for (ProcessRunningInfo info : list) {
            packages.add(info.packageName);
        }
        new ProcessCleaner(context).startBoost(list, new BoostService.BoostCallback(context) {
            @Override
            public void onStarted() {
                callback.onStart(mode, packages);
            }

            @Override
            public void onProcessProgress(String pkg, int pos, int total, List<String> rest) {
                // The cleaner's pos counts from 0 and the screen counts from 1: pos 0 of 5 is
                // reported as app 1 of 5. Each progress step is followed by onProcessKilled for
                // the same package.
                callback.onProgress(pkg, pos + 1, total, rest);
                callback.onProcessKilled(pkg);
            }

            @Override
            public void onProcessKilled(String pkg, int pos, int total, List<String> rest, boolean systemApp) {
                // The cleaner's kill event reaches the screen as onStopped with success false. Its
                // systemApp flag is not passed on.
                callback.onStopped(pkg, pos, total, rest, false);
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        }, false);
    }
}
