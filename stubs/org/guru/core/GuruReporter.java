// Stand-in for the upgrade SDK's usage reporter (org.guru.core): its reports go to the SDK's server,
// which is not here, so nothing is sent.
package org.guru.core;

import android.app.Activity;

public class GuruReporter {

    public static void report(String event, Activity activity) {
    }
}
