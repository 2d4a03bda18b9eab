// Stand-in for the app-lock SDK's glue to the app (com.pribetix.applock.support): it holds the app's context.
package com.pribetix.applock.support;

import android.content.Context;

public class AppLockDelegate {
    public final Context context;

    public AppLockDelegate(Context context) {
        this.context = context;
    }
}
