package com.lanvavik.global.utils;

import android.content.Context;

/** Flags of the app's screens, in the ui_shared_pref preferences file. */
public class PrefUtils {
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences("ui_shared_pref", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
