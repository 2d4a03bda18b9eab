// Stand-in for the common library's resource manager (com.android.commonlib.manager): clears the
// app-icon cache, which nothing fills in this build.
package com.android.commonlib.manager;

import android.content.Context;

import com.android.commonlib.cache.IconCache;

public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private Context context;

    public static ResourceManager getInstance(Context context) {
        if (context != null) {
            INSTANCE.context = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public void release() {
        if (context != null) {
            IconCache.getInstance(context).clear();
        }
    }
}
