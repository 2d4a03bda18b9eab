package com.lanvavik.launcher.track.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvavik.launcher.core.LauncherGlobals;

/** Counts clicks by page and name, in a preferences file of their own. */
public class EventTracker {
    public static synchronized void logClick(String name, String page) {
        Context context = LauncherGlobals.context;
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("event_tracker", Context.MODE_PRIVATE);
        String key = "click:" + page + ":" + name;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
