// Stand-in for the common library's app-icon cache (com.android.commonlib.cache): nothing in this
// build puts icons in it, so clearing it has nothing to free.
package com.android.commonlib.cache;

import android.content.Context;

public class IconCache {
    private static IconCache instance;

    public static synchronized IconCache getInstance(Context context) {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public synchronized void clear() {
    }
}
