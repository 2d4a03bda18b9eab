package com.lanvavik.tools.booster.service;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the memory state of the last boost (prefs "boost_record"); -1 clears a value. */
public class BoostRecorder {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("boost_record", Context.MODE_PRIVATE);
    }

    /** Available memory in KB. */
    public static void setAvailableMemory(Context context, long kb) {
        prefs(context).edit().putLong("available_memory", kb).apply();
    }

    public static void setMemoryPercent(Context context, float percent) {
        prefs(context).edit().putFloat("memory_percent", percent).apply();
    }
}
