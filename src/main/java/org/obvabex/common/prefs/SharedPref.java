/*
 * Reads and writes single strings in a private SharedPreferences file named by the caller.
 * setString uses apply: the value is readable at once, and the disk write happens in the
 * background.
 */
package org.obvabex.common.prefs;

import android.content.Context;

/** Strings kept in a named preferences file. */
public class SharedPref {

    public static String getString(String file, Context context, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setString(String file, Context context, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
