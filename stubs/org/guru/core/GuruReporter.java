// Stand-in for the upgrade SDK's usage reporter (org.guru.core): it sends nothing; only the upgrade
// check (org.guru's operator) talks to a server.
package org.guru.core;

import android.app.Activity;

public class GuruReporter {

    public static void report(String event, Activity activity) {
    }
}
