package com.lanvavik.tools.booster.ui;

import com.lanvavik.tools.booster.service.ProcessKiller;

import java.util.List;

/** The steps of a BoostController run, on the main thread; a screen overrides what it needs. */
public abstract class BoostCallback {

    public void onStart(ProcessKiller.KillMode mode, List<String> packages) {
    }

    /** The app number num (from 1) of total was stopped; rest are still to go. */
    public void onProgress(String packageName, int num, int total, List<String> rest) {
    }

    public void onProcessKilled(String packageName) {
    }

    /** The run stopped at packageName; pos is the index of the last app stopped (-1 for none). */
    public void onStopped(String packageName, int pos, int total, List<String> rest, boolean success) {
    }

    public void onFinish() {
    }
}
