// Stand-in for the in-house accessibility-monitor SDK (com.pribetix.accessibility.monitor): reads whether
// the app's accessibility service (MonitorService) is switched on in Settings and connected.
package com.pribetix.accessibility.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class AccessibilityMonitor {

    /** True when the user has switched the app's accessibility service on in Settings. */
    public static boolean isEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName service = new ComponentName(context, MonitorService.class);
        return enabled != null && (enabled.contains(service.flattenToString())
                || enabled.contains(service.flattenToShortString()));
    }

    /** Accessibility services can see other apps' windows from Android 4.3 on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** True while the system is connected to the service. */
    public static boolean isServiceRunning() {
        return MonitorService.running;
    }

    public static Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }
}
