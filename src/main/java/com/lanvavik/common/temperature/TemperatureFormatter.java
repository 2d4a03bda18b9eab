package com.lanvavik.common.temperature;

import android.content.Context;

import java.util.Locale;

/** Temperature text for the CPU cooler's screens. */
public class TemperatureFormatter {

    /** Degrees Celsius, rounded to whole degrees. */
    public static String format(Context context, float celsius) {
        return String.format(Locale.US, "%d°C", Math.round(celsius));
    }
}
