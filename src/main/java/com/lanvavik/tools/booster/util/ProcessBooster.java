package com.lanvavik.tools.booster.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvavik.tools.booster.service.ProcessCleaner;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import org.obvabex.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-tap clean: lists the running apps and stops the ones in the background. Apps in use can't be
 * stopped this way; their memory stays taken. Sizes in KB, reports on the main thread.
 */
public class ProcessBooster {

    public interface Callback {
        void onScanned(long memTotal, int count, List<ProcessRunningInfo> list);

        void onBoosted(List<ProcessRunningInfo> boosted);

        void onCleaned(long cleanedMemTotal);
    }

    private final Context context;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProcessBooster(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** Other apps can be listed (and so cleaned) only with usage access, where the system asks for it. */
    public static boolean canClean(Context context) {
        return !ProcessClearPermission.isRequired() || ProcessClearPermission.isGranted(context);
    }

    /**
     * Scans, and with clean stops the apps in the background. With backgroundOnly the apps in use are left
     * out of the scan. When nothing runs, nothing is cleaned and only onScanned is told.
     */
    public void start(final boolean clean, boolean backgroundOnly) {
        ProcessClearTask scan = new ProcessClearTask(context, new ProcessClearTask.Listener() {
            @Override
            public void onScanFinished(long memoryTotal, int count, List<ProcessRunningInfo> list) {
                callback.onScanned(memoryTotal, count, list);
                if (clean && !list.isEmpty()) {
                    stop(list);
                }
            }
        });
        scan.fullScan = !backgroundOnly;
        scan.start();
    }

    private void stop(final List<ProcessRunningInfo> list) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<ProcessRunningInfo> chosen = new ArrayList<ProcessRunningInfo>();
                List<String> names = new ArrayList<String>();
                for (ProcessRunningInfo info : list) {
                    if (info.recommended) {
                        chosen.add(info);
                        names.add(info.packageName);
                    }
                }
                final List<ProcessRunningInfo> stopped = new ArrayList<ProcessRunningInfo>();
                ProcessCleaner.stopApps(context, names, new ProcessCleaner.StopListener() {
                    @Override
                    public boolean onTried(int index, boolean done) {
                        if (done) {
                            stopped.add(chosen.get(index));
                        }
                        return true;
                    }
                });
                long freed = 0;
                for (ProcessRunningInfo info : stopped) {
                    freed += info.memory;
                }
                final long cleaned = freed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBoosted(stopped);
                        callback.onCleaned(cleaned);
                    }
                });
            }
        });
    }
}
