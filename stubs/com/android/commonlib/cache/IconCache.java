// Stand-in for the common library's app-icon cache (com.android.commonlib.cache): icons kept in memory by package.
package com.android.commonlib.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class IconCache {
    private static IconCache instance;
    private final Map<String, Drawable> icons = new HashMap<String, Drawable>();

    public static synchronized IconCache getInstance(Context context) {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public synchronized void clear() {
        icons.clear();
    }
}
