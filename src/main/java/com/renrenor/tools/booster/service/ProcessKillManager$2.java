package com.renrenor.tools.booster.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The worker: takes the queued tasks one by one and stops their apps with the activity manager,
 * telling each task's callback on the main thread. It ends when the queue is empty.
 */
public final class ProcessKillManager$2 extends Thread {
    final ProcessKillManager manager;

    public ProcessKillManager$2(ProcessKillManager manager) {
        super("ProcessKillManager");
        this.manager = manager;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) manager.context.getSystemService(Context.ACTIVITY_SERVICE);
        while (true) {
            final ProcessKillManager.Task task;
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
            boolean cancelled = false;
            for (int i = 0; i < total && !cancelled; i++) {
                final String pkg = packages.get(i);
                final int position = i + 1;
                post(callback, new Step() {
                    public void run(ProcessKillClient.Callback callback) {
                        callback.onProgress(pkg, position, total, packages);
                    }
                });
                try {
                    am.killBackgroundProcesses(pkg);
                    post(callback, new Step() {
                        public void run(ProcessKillClient.Callback callback) {
                            callback.onKilled(pkg);
                        }
                    });
                } catch (RuntimeException e) {
                    // An app that may not be stopped ends the task here.
                    cancelled = true;
                    post(callback, new Step() {
                        public void run(ProcessKillClient.Callback callback) {
                            callback.onCancel(pkg, position, total, packages, false);
                        }
                    });
                }
            }
            if (!cancelled) {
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
        if (callback == null) {
            return;
        }
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                step.run(callback);
            }
        });
    }
}
