package com.renrenor.tools.booster.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The queue of kill tasks; one worker thread (ProcessKillManager$2) runs them in turn. */
public class ProcessKillManager {
    private static ProcessKillManager instance;

    public final List<Task> tasks = new ArrayList<Task>();
    public volatile boolean running;
    public Thread workerThread;
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());

    private ProcessKillManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ProcessKillManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ProcessKillManager(context);
        }
        return instance;
    }

    /** The apps to stop, and who is told. Equal when they stop the same apps. */
    public static class Task {
        public List<String> packages;
        public ProcessKillClient.Callback callback;

        public static Task create(List<String> packages, ProcessKillClient.Callback callback) {
            Task task = new Task();
            task.packages = packages;
            task.callback = callback;
            return task;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Task && (packages == null ? ((Task) o).packages == null
                    : packages.equals(((Task) o).packages));
        }

        @Override
        public int hashCode() {
            return packages == null ? 0 : packages.hashCode();
        }
    }
}
