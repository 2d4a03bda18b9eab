// Stand-in for the upgrade SDK's screen hooks (org.guru.core): they do nothing; the upgrade check
// runs from org.guru's operator at start.
package org.guru.core;

import android.app.Activity;

public class GuruSdk {

    public static void onActivityCreate(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }
}
