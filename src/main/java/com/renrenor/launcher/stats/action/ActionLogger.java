package com.renrenor.launcher.stats.action;

import android.util.Log;

/** The named user-action events (what, where, on which page) of the other version's screens; written to the log. */
public class ActionLogger {
    private static final String TAG = "ActionLogger";

    public static void logClick(String name, String type, String page) {
        Log.i(TAG, "click " + name + " / " + type + " / " + page);
    }

    public static void logShow(String name, String type, String page) {
        Log.i(TAG, "show " + name + " / " + type + " / " + page);
    }
}
