// Stand-in for the junk SDK's glue to the app (com.rubbish.cache.support): it holds the app's context.
package com.rubbish.cache.support;

import android.content.Context;

public class RubbishCacheSupport {
    final Context context;

    public RubbishCacheSupport(Context context) {
        this.context = context;
    }
}
