package com.lanvavik.tools.booster.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last boost's outcome, kept for the app's other screens: its progress, the memory it freed (KB; -1 when
 * it was cancelled) and the memory usage ratio measured for it (-1 once a new boost changes it).
 */
public class BoostStatus {
    private static final String FILE = "boost_status";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setProgress(Context context, float progress) {
        prefs(context).edit().putFloat("progress", progress).apply();
    }

    public static void setUsageRatio(Context context, float ratio) {
        prefs(context).edit().putFloat("usage_ratio", ratio).apply();
    }

    public static void setFreedMemory(Context context, long freedKb) {
        prefs(context).edit().putLong("freed_memory", freedKb).apply();
    }
}
