/*
 * Turns the charging locker on through BatteryLockerUtils; nothing here turns it off.
 */
package com.renrenor.tools.booster.ui;

import android.content.Context;

import com.augeapps.battery.BatteryLockerUtils;

public class SmartLockerHelper {

    /** Switches the charging locker on. */
    public static void enable(Context context) {
        BatteryLockerUtils.setLockerEnabled(context, true);
    }
}
