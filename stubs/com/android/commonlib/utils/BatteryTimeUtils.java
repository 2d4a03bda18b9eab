// Stand-in for the common library's battery-time text (com.android.commonlib.utils).
package com.android.commonlib.utils;

import android.content.Context;

import java.util.Locale;

public class BatteryTimeUtils {

    /** "35 min" or "1 h 5 min"; null when no time was gained. */
    public static String formatExtendedTime(Context context, int minutes) {
        if (minutes <= 0) {
            return null;
        }
        if (minutes < 60) {
            return String.format(Locale.US, "%d min", minutes);
        }
        return String.format(Locale.US, "%d h %d min", minutes / 60, minutes % 60);
    }
}
