// Stand-in for the charging-locker SDK (com.augeapps.battery): keeps whether the locker is on; the locker screen itself is not part of this build.
package com.augeapps.battery;

import android.content.Context;

public class BatteryLockerUtils {
    private static final String FILE = "battery_locker";

    public static boolean isLockerEnabled(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public static void setLockerEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }
}
