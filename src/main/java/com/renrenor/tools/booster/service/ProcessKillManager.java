/*
 * Keeps a shared list of kill tasks and the worker thread that drains it. The worker takes tasks
 * from the front under the list's lock and asks ProcessCleaner to stop each task's apps. It posts
 * every event to the task's callback through a main-thread Handler. The worker clears the running
 * flag when it finds the list empty. getInstance builds a new singleton when it is called with a
 * different application context.
 */
package com.renrenor.tools.booster.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvavik.tools.booster.service.ProcessCleaner;

import java.util.ArrayList;
import java.util.List;

/** The queue of kill tasks; one worker thread (WorkerThread) runs them in turn. */
public class ProcessKillManager {
    private static ProcessKillManager instance;

    /**
     * Pending tasks, front first; the worker reads and removes them while synchronized on this
     * list.
     */
    public final List<Task> tasks = new ArrayList<Task>();
    /**
     * Written by the worker thread and read from other threads, hence volatile.
     */
    public volatile boolean running;
    public Thread workerThread;
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());

    private ProcessKillManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ProcessKillManager getInstance(Context context) {
        // When the application context differs, the singleton is replaced, and getInstance no
        // longer reaches the old instance's queue and worker.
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
            // Only packages are compared, so two tasks for the same app list with different
            // callbacks count as equal; hashCode follows the same rule.
            return o instanceof Task && (packages == null ? ((Task) o).packages == null
                    : packages.equals(((Task) o).packages));
        }

        @Override
        public int hashCode() {
            return packages == null ? 0 : packages.hashCode();
        }
    }

    /**
     * The worker: takes the queued tasks one by one and stops their apps through ProcessCleaner,
     * telling each task's callback on the main thread. It ends when the queue is empty.
     */
    public static final class WorkerThread extends Thread {
        final ProcessKillManager manager;

        public WorkerThread(ProcessKillManager manager) {
            super("ProcessKillManager");
            this.manager = manager;
        }

        @Override
        public void run() {
            while (true) {
                final ProcessKillManager.Task task;
                // The empty check, the clearing of running and the removal happen in one lock on
                // tasks, so other code that locks the list cannot slip in between them.
                synchronized (manager.tasks) {
                    if (manager.tasks.isEmpty()) {
                        manager.running = false;
                        return;
                    }
                    task = manager.tasks.remove(0);
                }
                final List<String> packages = task.packages;
                final ProcessKillClient.Callback callback = task.callback;
                post(callback, new Step() {
                    public void run(ProcessKillClient.Callback callback) {
                        callback.onStart(task, packages);
                    }
                });
                final int total = packages.size();
                boolean done = ProcessCleaner.stopApps(manager.context, packages, new ProcessCleaner.StopListener() {
                    @Override
                    public boolean onTried(int index, boolean stopped) {
                        final String pkg = packages.get(index);
                        // Positions count from 1. With 3 packages, index 0 reports position 1,
                        // which the base callback turns into progress (1 - 1) / 3 = 0.
                        final int position = index + 1;
                        post(callback, new Step() {
                            public void run(ProcessKillClient.Callback callback) {
                                callback.onProgress(pkg, position, total, packages);
                            }
                        });
                        // An app that may not be stopped ends the task here.
                        post(callback, stopped ? new Step() {
                            public void run(ProcessKillClient.Callback callback) {
                                callback.onKilled(pkg);
                            }
                        } : new Step() {
                            public void run(ProcessKillClient.Callback callback) {
                                callback.onCancel(pkg, position, total, packages, false);
                            }
                        });
                        return stopped;
                    }
                });
                // onComplete is posted only when stopApps returns true, but onStopped below is
                // posted either way, so a callback always gets a final onStopped.
                if (done) {
                    post(callback, new Step() {
                        public void run(ProcessKillClient.Callback callback) {
                            callback.onComplete();
                        }
                    });
                }
                post(callback, new Step() {
                    public void run(ProcessKillClient.Callback callback) {
                        callback.onStopped();
                    }
                });
            }
        }

        private interface Step {
            void run(ProcessKillClient.Callback callback);
        }

        private void post(final ProcessKillClient.Callback callback, final Step step) {
            // A task without a callback posts nothing, yet its apps are still stopped.
            if (callback == null) {
                return;
            }
            // Posting to the main Handler runs each callback on the main thread, in the order the
            // worker posted them.
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    step.run(callback);
                }
            });
        }
    }
}
