// Stand-in for the upgrade SDK's screen hooks (org.guru.core): the SDK checks its upgrade server as
// screens open; there is no such server here, so the hooks do nothing.
package org.guru.core;

import android.app.Activity;

public class GuruSdk {

    public static void onActivityCreate(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }
}
