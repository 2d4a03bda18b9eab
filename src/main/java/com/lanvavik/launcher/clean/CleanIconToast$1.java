package com.lanvavik.launcher.clean;

/** The toast's timer: when it runs out, the toast goes and tells its listener. */
public class CleanIconToast$1 implements Runnable {
    private final CleanIconToast toast;

    public CleanIconToast$1(CleanIconToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.dismiss();
    }
}
