// Stand-in for the common library's usage tracker (com.android.commonlib.tracker): counts each named action in a preferences file of its own.
package com.android.commonlib.tracker;

import android.content.Context;
import android.content.SharedPreferences;

public class ActionTracker {
    public static final String FILE = "action_tracker";

    public static synchronized void track(Context context, String action) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        prefs.edit().putInt(action, prefs.getInt(action, 0) + 1).apply();
    }
}
