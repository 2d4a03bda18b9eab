package com.lanvavik.launcher.track;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the app's events by id, in a preferences file of their own. */
public class Statistics {
    private static final String FILE = "statistics";

    public static void logEvent(Context context, int id) {
        addCount(context, id, 1);
    }

    public static synchronized void addCount(Context context, int id, int count) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String key = String.valueOf(id);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + count).apply();
    }
}
