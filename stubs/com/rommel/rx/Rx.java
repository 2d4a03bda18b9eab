// Stand-in for the in-house Rx helper library (com.rommel.rx): it only keeps the application context.
package com.rommel.rx;

import android.content.Context;

public class Rx {
    private static Context appContext;

    public static void init(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }
}
