package com.lanvavik.tools.booster.service;

import android.content.Context;

import com.renrenor.tools.booster.sysutil.SystemUtils;

/** The device's memory use, read from /proc/meminfo. */
public class MemoryHelper {

    /** The share of memory in use (0 to 1), rounded to the given number of decimals; 0 when unreadable. */
    public static float getUsageRatio(Context context, int decimals) {
        long total = SystemUtils.getTotalMemory();
        long available = SystemUtils.getAvailableMemory();
        if (total <= 0 || available < 0) {
            return 0f;
        }
        double scale = Math.pow(10, decimals);
        return (float) (Math.round((1 - (double) Math.min(available, total) / total) * scale) / scale);
    }
}
