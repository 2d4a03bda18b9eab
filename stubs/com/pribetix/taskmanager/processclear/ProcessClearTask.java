// Stand-in for the task-manager SDK's scan task (com.pribetix.taskmanager.processclear): lists the running
// apps with the memory their processes use and, when asked, clears them in the background.
package com.pribetix.taskmanager.processclear;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.pribetix.taskmanager.ProcessWhiteList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessClearTask {

    /** Reports of one task, all on the main thread. Sizes are in KB. */
    public interface Listener {
        default void onScanStarted() {
        }

        default void onProcessListChanged(List<ProcessRunningInfo> list) {
        }

        default void onScanFinished(long memoryTotal, int count, List<ProcessRunningInfo> list) {
        }

        default void onScanStopped() {
        }

        default void onProcessesReady(List<ProcessRunningInfo> list) {
        }

        default void onCleanStarted() {
        }

        default void onProcessesCleaned(List<ProcessRunningInfo> list) {
        }

        default void onCleanFinished() {
        }
    }

    /** Clear the found apps right after the scan. */
    public boolean autoBoost = true;
    /** List every running app, visible ones too, for the user to choose from: nothing is cleared. */
    public boolean fullScan;

    private final Context context;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProcessClearTask(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onScanStarted();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProcessRunningInfo> list = scan();
                long total = 0;
                for (ProcessRunningInfo info : list) {
                    total += info.memory;
                }
                final long memoryTotal = total;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProcessListChanged(list);
                        listener.onScanFinished(memoryTotal, list.size(), list);
                        listener.onScanStopped();
                        listener.onProcessesReady(list);
                    }
                });
                if (autoBoost && !fullScan) {
                    clean(list);
                }
            }
        }, "ProcessClearTask").start();
    }

    private List<ProcessRunningInfo> scan() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, ProcessRunningInfo> apps = new LinkedHashMap<String, ProcessRunningInfo>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<ProcessRunningInfo>();
        }
        Set<String> whitelist = ProcessWhiteList.getPackages(context);
        long now = System.currentTimeMillis();
        // When each app was last used, over the last day (usage access gives it).
        Map<String, UsageStats> usage = ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                .queryAndAggregateUsageStats(now - 24 * 3600 * 1000L, now);
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null || (!fullScan
                    && process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                continue;
            }
            long memory = memoryOf(am, process.pid);
            for (String pkg : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || isSystemApp(context, pkg) || whitelist.contains(pkg)) {
                    continue;
                }
                ProcessRunningInfo info = apps.get(pkg);
                if (info == null) {
                    info = new ProcessRunningInfo(pkg);
                    info.checkTime = now;
                    if (usage != null && usage.get(pkg) != null) {
                        info.lastUsedTime = usage.get(pkg).getLastTimeUsed();
                    }
                    // Apps in the background are the ones recommended to stop.
                    info.recommended = process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    apps.put(pkg, info);
                }
                // A process shared by several packages is counted once, under its first package.
                info.memory += memory;
                memory = 0;
            }
        }
        return new ArrayList<ProcessRunningInfo>(apps.values());
    }

    private static long memoryOf(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
            return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isSystemApp(Context context, String pkg) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void clean(final List<ProcessRunningInfo> list) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCleanStarted();
            }
        });
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ProcessRunningInfo info : list) {
            am.killBackgroundProcesses(info.packageName);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProcessesCleaned(list);
                listener.onCleanFinished();
            }
        });
    }

    private void post(Runnable report) {
        handler.post(report);
    }
}
