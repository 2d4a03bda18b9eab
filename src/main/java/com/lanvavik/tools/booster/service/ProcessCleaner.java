package com.lanvavik.tools.booster.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import org.obvabex.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/** Stops the given apps one by one on the shared pool and reports each step to a BoostCallback on the main thread. */
public class ProcessCleaner {

    /** An app that has just been stopped, with the memory (KB) it held. */
    public static class CleanItem {
        public final String packageName;
        public final long memory;

        CleanItem(String packageName, long memory) {
            this.packageName = packageName;
            this.memory = memory;
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProcessCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    /** With dim, the callback's cover darkens the screen until the run stops. */
    public void startBoost(List<ProcessRunningInfo> list, final BoostService.BoostCallback callback, final boolean dim) {
        final List<ProcessRunningInfo> apps = new ArrayList<ProcessRunningInfo>();
        final List<String> names = new ArrayList<String>();
        if (list != null) {
            apps.addAll(list);
            for (ProcessRunningInfo info : apps) {
                names.add(info.packageName);
            }
        }
        callback.packages = names;
        post(new Runnable() {
            @Override
            public void run() {
                if (dim) {
                    callback.cover.show();
                }
                callback.onPrepared();
                callback.onStarted();
            }
        });
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final int total = apps.size();
                boolean done = stopApps(context, names, new StopListener() {
                    @Override
                    public boolean onTried(final int pos, boolean stopped) {
                        final ProcessRunningInfo info = apps.get(pos);
                        if (!stopped) {
                            // Stopped at an app that may not be stopped: report the ones done so far.
                            final boolean systemApp = ProcessClearTask.isSystemApp(context, info.packageName);
                            final List<String> left = new ArrayList<String>(names.subList(pos, total));
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProcessKilled(info.packageName, pos - 1, total, left, systemApp);
                                    callback.onCancelled();
                                    callback.onStopped();
                                }
                            });
                            return false;
                        }
                        final List<String> rest = new ArrayList<String>(names.subList(pos + 1, total));
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProcessChanged(info.packageName);
                                callback.onCleanItem(new CleanItem(info.packageName, info.memory), rest);
                                callback.onProcessProgress(info.packageName, pos, total, rest);
                            }
                        });
                        return true;
                    }
                });
                if (done) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                            callback.onStopped();
                        }
                    });
                }
            }
        });
    }

    /** Stops the apps in turn on the calling thread; an app that may not be stopped is passed over. */
    public void killProcesses(List<ProcessRunningInfo> list, int mode) {
        List<String> names = new ArrayList<String>();
        for (ProcessRunningInfo info : list) {
            names.add(info.packageName);
        }
        stopApps(context, names, new StopListener() {
            @Override
            public boolean onTried(int index, boolean stopped) {
                return true;
            }
        });
    }

    /** Hears of each app that stopApps has tried; false ends the run. */
    public interface StopListener {
        boolean onTried(int index, boolean stopped);
    }

    /**
     * Stops the apps in turn on the calling thread, through ActivityManager (the only way this build
     * has, whatever the mode). True when the listener let the run go through them all.
     */
    public static boolean stopApps(Context context, List<String> packages, StopListener listener) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < packages.size(); i++) {
            boolean stopped = true;
            try {
                am.killBackgroundProcesses(packages.get(i));
            } catch (SecurityException e) {
                stopped = false;
            }
            if (!listener.onTried(i, stopped)) {
                return false;
            }
        }
        return true;
    }

    private void post(Runnable report) {
        handler.post(report);
    }
}
