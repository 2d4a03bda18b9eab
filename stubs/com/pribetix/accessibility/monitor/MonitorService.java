// Stand-in for the accessibility-monitor SDK's service (com.pribetix.accessibility.monitor): once the
// user switches it on, it tells the app's screens with the BROADCAST_ACCESSIBILITY_ENABLED broadcast.
package com.pribetix.accessibility.monitor;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public class MonitorService extends AccessibilityService {
    static volatile boolean running;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        running = true;
        sendBroadcast(new Intent("BROADCAST_ACCESSIBILITY_ENABLED").setPackage(getPackageName()));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
