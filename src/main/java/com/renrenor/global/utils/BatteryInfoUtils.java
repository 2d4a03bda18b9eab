package com.renrenor.global.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** The battery's state, from the system's last battery broadcast. */
public final class BatteryInfoUtils {

    public static final class BatteryInfo {
        /** Charge in percent, 0 to 100. */
        public int level;
    }

    /** Null when the system has not told the battery's state yet. */
    public static BatteryInfo getBatteryInfo(Context context) {
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null || status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) < 0) {
            return null;
        }
        BatteryInfo info = new BatteryInfo();
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        info.level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        return info;
    }
}
