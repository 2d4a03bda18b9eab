package com.renrenor.tools.booster.service;

import com.lanvavik.tools.booster.service.ProcessCleaner;

import java.util.List;

/**
 * The worker: takes the queued tasks one by one and stops their apps through ProcessCleaner,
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
            boolean done = ProcessCleaner.stopApps(manager.context, packages, new ProcessCleaner.StopListener() {
                @Override
                public boolean onTried(int i, boolean stopped) {
                    final String pkg = packages.get(i);
                    final int position = i + 1;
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
