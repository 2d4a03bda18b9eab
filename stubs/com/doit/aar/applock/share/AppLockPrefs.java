// Stand-in for the app-lock SDK's settings (com.doit.aar.applock.share): values in the file AppLockShare names.
package com.doit.aar.applock.share;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLockPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppLockShare.prefName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
