// Stand-in for the accessibility-monitor SDK's monitor check (com.pribetix.accessibility.monitor).
package com.pribetix.accessibility.monitor;

import android.content.Context;

public class MonitorChecker {
    private final Context context;

    public MonitorChecker(Context context) {
        this.context = context;
    }

    /** The monitor watches other apps only while its service is both switched on and connected. */
    public boolean isRunning() {
        return AccessibilityMonitor.isServiceRunning() && AccessibilityMonitor.isEnabled(context);
    }
}
