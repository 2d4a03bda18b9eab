package com.renrenor.launcher.stats.action;

import android.content.Context;
import android.util.Log;

/** The named user-action events (what, where, on which page) of the battery saver, result and about screens; written to the log. */
public class ActionLogger {
    private static final String TAG = "ActionLogger";

    public static void logClick(String name, String type, String page) {
        Log.i(TAG, "click " + name + " / " + type + " / " + page);
    }

    public static void logShow(String name, String type, String page) {
        Log.i(TAG, "show " + name + " / " + type + " / " + page);
    }

    public static void logAction(String name, String action, String from) {
        Log.i(TAG, "action " + name + " / " + action + " / " + from);
    }

    public static void logItemAction(String name, String action, String item, String page) {
        Log.i(TAG, "item " + name + " / " + action + " / " + item + " / " + page);
    }

    /** How a boost ended ("complete", "cancel"), with the accessibility state and how long it took. */
    public static void logBoostResult(Context context, String result, boolean serviceRunning,
                                      boolean accessibilityGranted, long millis, String mode) {
        Log.i(TAG, "boost " + mode + " " + result + " in " + millis + " ms, accessibility granted "
                + accessibilityGranted + ", running " + serviceRunning);
    }
}
