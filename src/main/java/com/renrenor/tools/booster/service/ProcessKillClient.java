package com.renrenor.tools.booster.service;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** Hands kill tasks to the app's one ProcessKillManager. */
public class ProcessKillClient {
    public final ProcessKillManager manager;

    public ProcessKillClient(Context context) {
        manager = ProcessKillManager.getInstance(context);
    }

    /**
     * Told, on the main thread, how a task goes: onStart, then per app onProgress (position from 1)
     * and onKilled once it is stopped; onComplete at the end, or onCancel where an app could not be
     * stopped; onStopped last. The base keeps the progress notification.
     */
    public static class Callback {
        protected final Context context;
        /** What the run shows while it goes. */
        public final BoostWindow boostWindow = new BoostWindow();

        public Callback(Context context) {
            this.context = context;
        }

        public void onStart(ProcessKillManager.Task task, List<String> packages) {
        }

        public void onProgress(String packageName, int position, int total, List<String> packages) {
            BoostProgressNotifier.update(context, (float) (position - 1) / total);
        }

        public void onKilled(String packageName) {
        }

        public void onComplete() {
        }

        public void onCancel(String packageName, int position, int total, List<String> packages, boolean result) {
        }

        public void onStopped() {
            BoostProgressNotifier.update(context, 1f);
        }
    }

    /** The run's state: the minutes each app gives back, and whether accessibility helps. */
    public static class BoostWindow {
        public Map<String, Integer> savedMinutesMap;
        public final BoostView boostView = new BoostView();
    }

    public static class BoostView {
        public boolean hasAccessibilityPermission;

        public void setHasAccessibilityPermission(boolean granted) {
            hasAccessibilityPermission = granted;
        }
    }
}
