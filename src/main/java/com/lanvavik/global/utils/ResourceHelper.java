package com.lanvavik.global.utils;

import android.content.Context;

/** Looks up the app's resources by name. */
public class ResourceHelper {
    /** The string resource of that name, null when there is none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
