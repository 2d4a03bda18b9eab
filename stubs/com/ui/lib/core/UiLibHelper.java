// Stand-in for the in-house UI library's set-up (com.ui.lib.core): keeps the application context its views use.
package com.ui.lib.core;

import android.content.Context;

public class UiLibHelper {
    private static Context appContext;

    public static void prepare(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
