package com.lanvavik.tools.booster.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/** Boosts: stops the given apps in the background and tells the screens through a BoostCallback. */
public class BoostService {
    private static BoostService instance;
    public final ProcessCleaner worker;
    private final Context context;

    private BoostService(Context context) {
        this.context = context;
        worker = new ProcessCleaner(context);
    }

    public static synchronized BoostService getInstance(Context context) {
        if (instance == null) {
            instance = new BoostService(context.getApplicationContext());
        }
        return instance;
    }

    /** Stops the named apps, with the memory a scan reads for them (0 for one not running). */
    public void startBoost(final ArrayList<String> packages, final BoostCallback callback) {
        ProcessClearTask scan = new ProcessClearTask(context, new ProcessClearTask.Listener() {
            @Override
            public void onProcessesReady(List<ProcessRunningInfo> running) {
                List<ProcessRunningInfo> list = new ArrayList<ProcessRunningInfo>();
                for (String pkg : packages != null ? packages : new ArrayList<String>()) {
                    ProcessRunningInfo info = new ProcessRunningInfo(pkg);
                    for (ProcessRunningInfo found : running) {
                        if (found.packageName.equals(pkg)) {
                            info = found;
                        }
                    }
                    list.add(info);
                }
                startBoost(list, callback);
            }
        });
        scan.fullScan = true;
        scan.start();
    }

    /** Stops the given apps; their memory (KB) and count are reported first. */
    public void startBoost(List<ProcessRunningInfo> list, BoostCallback callback) {
        long total = 0;
        if (list != null) {
            for (ProcessRunningInfo info : list) {
                total += info.memory;
            }
        }
        callback.onScanFinished(total, list != null ? list.size() : 0, list);
        worker.startBoost(list, callback, false);
    }

    /** What a boosting screen hears; it overrides what it needs. */
    public interface BoostListener {
        default void onBoostStart() {
        }

        /** The apps to stop were measured: their memory (KB) and count. */
        default void onScanFinished(long memoryTotal, int count, List<ProcessRunningInfo> list) {
        }

        default void onBoostStateChanged(BoostTask.Status status, List<String> packages) {
        }

        default void onBoostPackage(String packageName) {
        }

        default void onBoostProgress(String packageName, int index, int total, List<String> rest) {
        }

        default void onBoostFinished() {
        }

        /** The run stopped after index; systemApp tells whether it stopped at a system app. */
        default void onBoostCanceled(String packageName, int index, int total, List<String> rest, boolean systemApp) {
        }

        default void onBoostClosed() {
        }
    }

    /** The steps of one boost run, on the main thread; by default each is handed to the listener. */
    public static class BoostCallback {
        public final Cover cover;
        private final BoostListener listener;
        List<String> packages;

        public BoostCallback(Context context) {
            this(context, null, false);
        }

        public BoostCallback(Context context, BoostListener listener, boolean dim) {
            this.listener = listener;
            this.cover = new Cover(context.getApplicationContext(), dim);
        }

        /** A screen is about to scan or boost: the cover goes up now if it dims. */
        public void onBoostStart() {
            if (cover.shouldDimScreen) {
                cover.show();
            }
            if (listener != null) {
                listener.onBoostStart();
            }
        }

        public void onScanFinished(long memoryTotal, int count, List<ProcessRunningInfo> list) {
            if (listener != null) {
                listener.onScanFinished(memoryTotal, count, list);
            }
        }

        public void onPrepared() {
        }

        public void onStarted() {
            if (listener != null) {
                listener.onBoostStateChanged(BoostTask.Status.STARTED, packages);
            }
        }

        public void onProcessChanged(String pkg) {
            if (listener != null) {
                listener.onBoostPackage(pkg);
            }
        }

        public void onCleanItem(ProcessCleaner.CleanItem item, List<String> rest) {
        }

        public void onProcessProgress(String pkg, int pos, int total, List<String> rest) {
            if (listener != null) {
                listener.onBoostProgress(pkg, pos, total, rest);
            }
        }

        /** The run stopped early; pos is the index of the last app stopped (-1 for none). */
        public void onProcessKilled(String pkg, int pos, int total, List<String> rest, boolean hasSystemApp) {
            if (listener != null) {
                listener.onBoostCanceled(pkg, pos, total, rest, hasSystemApp);
            }
        }

        public void onCancelled() {
        }

        public void onFinished() {
            if (listener != null) {
                listener.onBoostFinished();
            }
        }

        public void onStopped() {
            cover.hide();
            if (listener != null) {
                listener.onBoostClosed();
            }
        }
    }

    /** A dark layer over the whole screen while a turbo boost runs. */
    public static class Cover {
        public final boolean shouldDimScreen;
        private final Context context;
        private View view;

        Cover(Context context, boolean shouldDimScreen) {
            this.context = context;
            this.shouldDimScreen = shouldDimScreen;
        }

        void show() {
            if (view != null) {
                return;
            }
            view = new View(context);
            view.setBackgroundColor(0xE6000000);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            try {
                windowManager().addView(view, params);
            } catch (RuntimeException e) {
                // No overlay permission: the boost runs without the cover.
                view = null;
            }
        }

        void hide() {
            if (view != null) {
                windowManager().removeView(view);
                view = null;
            }
        }

        private WindowManager windowManager() {
            return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }
}
