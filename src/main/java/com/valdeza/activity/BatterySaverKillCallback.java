/*
 * Turns the events of one process kill task into battery saver state, history rows and logs.
 * onStart resets the minute total and marks the boost running; onProgress remembers the process at
 * the reported position; onKilled adds that package's saved minutes and writes a history row for
 * the remembered process. onComplete and onCancel clear the running flag, log the elapsed time
 * and, except for a cancel with a true result, reopen the activity, then detach the task from this
 * callback.
 */
package com.valdeza.activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.renrenor.launcher.stats.action.ActionLogger;
import com.lanvavik.tools.booster.model.db.BoostContract;
import com.renrenor.tools.booster.service.BoostProgressNotifier;
import com.renrenor.tools.booster.service.ProcessKillClient;
import com.renrenor.tools.booster.service.ProcessKillManager;
import com.renrenor.tools.booster.ui.BoosterUiHelper;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Callback for one kill task. It sums the saved minutes and records history per killed package.
 * When done, it reopens this activity with EXTRA_MINUTES_EXTENDED, which launchResultIfExtended
 * turns into the result screen.
 */
final class BatterySaverKillCallback extends ProcessKillClient.Callback {
    final BatterySaverActivity activity;
    /**
     * Its order must match the task's progress positions, or lastProcess names the wrong process.
     */
    final List<ProcessRunningInfo> processes;
    /**
     * Set by onStart; while null, the ending handlers skip clearing the callback.
     */
    private ProcessKillManager.Task task;
    // 累计延长的分钟数
    private int extendedMinutes;
    /**
     * The process at the last valid position; a kill reported before any progress writes no
     * history row.
     */
    private ProcessRunningInfo lastProcess;
    /**
     * Elapsed-realtime start of the boost, used for the logged duration when the task completes or
     * is cancelled.
     */
    long startTime = -1;

    BatterySaverKillCallback(BatterySaverActivity activity, Context context, List<ProcessRunningInfo> list) {
        // The context goes to the base callback; the activity supplies the minutes map, flags and
        // content resolver.
        super(context);
        this.activity = activity;
        processes = list;
    }

    @Override
    public final void onStart(ProcessKillManager.Task task, List<String> packages) {
        super.onStart(task, packages);
        this.task = task;
        // Reset for each task, so minutes from an earlier run are not counted.
        this.extendedMinutes = 0;
        // The boost window, when present, gets the same map that onKilled reads minutes from.
        Map<String, Integer> savedMinutesMap = activity.processLoader.savedMinutesMap;
        if (this.boostWindow != null) {
            this.boostWindow.savedMinutesMap = savedMinutesMap;
        }
        // The window's view is told the activity's current accessibilityGranted flag.
        boolean granted = activity.accessibilityGranted;
        if (this.boostWindow != null && this.boostWindow.boostView != null) {
            this.boostWindow.boostView.setHasAccessibilityPermission(granted);
        }
        // 标记进程
        activity.boostRunning = true;
        BoostProgressNotifier.update(activity.appContext, -1.0f);
        // 标记开始时间
        this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        activity.boostRunning = false;
        Bundle bundle = new Bundle();
        // With 0 minutes, the reopened activity does not redirect, because only positive values
        // do.
        bundle.putInt("EXTRA_MINUTES_EXTENDED", extendedMinutes);
        BoosterUiHelper.startWithResult(activity, new ComponentName(activity.getApplicationContext(), BatterySaverActivity.class), bundle);
        // 用完置空
        if (task != null) {
            // The task's callback is cleared so it no longer refers to this activity.
            task.callback = null;
        }
        // The duration runs from onStart; the two logged flags are accessibility enabled, and
        // enabled with its service running.
        long stopTime = SystemClock.elapsedRealtime();
        boolean granted = AccessibilityMonitor.isEnabled(activity.getApplicationContext());
        ActionLogger.logBoostResult(
                activity.appContext,
                "complete",
                granted && AccessibilityMonitor.isServiceRunning(),
                granted,
                stopTime - startTime,
                "freeze"
        );
    }

    @Override
    public final void onCancel(String packageName, int currentPosition, int totalNum, List<String> packageList, boolean result) {
        super.onCancel(packageName, currentPosition, totalNum, packageList, result);
        // Logged like a completion, differing only in the cancel label, and before the screen
        // changes.
        long stopTime = SystemClock.elapsedRealtime();
        boolean granted = AccessibilityMonitor.isEnabled(activity.getApplicationContext());
        ActionLogger.logBoostResult(
                activity.appContext,
                "cancel",
                granted && AccessibilityMonitor.isServiceRunning(),
                granted,
                stopTime - startTime,
                "freeze"
        );
        activity.boostRunning = false;
        // A true result stays on this screen. Otherwise the result is shown, with the minutes only
        // when some were saved.
        if (!result) {
            if (extendedMinutes > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_MINUTES_EXTENDED", extendedMinutes);
                BoosterUiHelper.startWithResult(activity, new ComponentName(activity.getApplicationContext(), BatterySaverActivity.class), bundle);
            } else {
                BoosterUiHelper.startWithResult(activity, new ComponentName(activity.getApplicationContext(), BatterySaverActivity.class), null);
            }

        }
        // 用完置空
        if (task != null) {
            // As in onComplete, the task stops pointing at this callback after a cancel.
            task.callback = null;
        }
    }

    @Override
    public final void onProgress(String packageName, int position, int total, List<String> packageList) {
        super.onProgress(packageName, position, total, packageList);
        // position is 1-based. For example, position 1 selects processes[0].
        int index = position - 1;
        // An out-of-range position keeps the previous lastProcess instead of failing.
        if (index >= 0 && index < processes.size()) {
            lastProcess = processes.get(index);
        }
    }

    /**
     * 成功杀
     *
     * @param packageName 杀掉的包名
     */
    @Override
    public final void onKilled(String packageName) {
        super.onKilled(packageName);
        // A package without an entry in savedMinutesMap adds no minutes.
        Integer minutes = activity.processLoader.savedMinutesMap.get(packageName);
        if (minutes != null) {
            extendedMinutes += minutes.intValue();
        }
        // 记录清理历史
        if (lastProcess != null) {
            // Any exception while writing the row is swallowed, so a failed insert does not stop
            // the callback.
            try {
                ContentValues values = new ContentValues();
                // The row describes lastProcess, which can differ from packageName if progress and
                // kill events disagree.
                values.put("packageName", lastProcess.packageName);
                values.put("memory", lastProcess.memory);
                // Only the day is stored, formatted in the default locale and time zone.
                values.put("boostTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

                ContentResolver resolver =
                        activity.getContentResolver();
                if (resolver != null) {
                    resolver.insert(BoostContract.BoostRecord.CONTENT_URI, values);
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onStopped() {
        super.onStopped();
    }
}
