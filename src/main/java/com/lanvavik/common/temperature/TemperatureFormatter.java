package com.lanvavik.common.temperature;

import android.content.Context;

import java.util.Locale;

/** Temperature text for the CPU cooler's screens, in the unit of the user's regional preference. */
public class TemperatureFormatter {

    /** Whole degrees, e.g. "53°C"; "127°F" where the user's locale asks for Fahrenheit. */
    public static String format(Context context, float celsius) {
        String[] parts = formatParts(context, celsius);
        return parts[0] + parts[1];
    }

    /** The value and the unit apart: {"53", "°C"}. */
    public static String[] formatParts(Context context, float celsius) {
        // The regional preference (Settings, Android 14+) is the locale's "mu" keyword.
        boolean fahrenheit = "fahrenhe".equals(Locale.getDefault(Locale.Category.FORMAT).getUnicodeLocaleType("mu"));
        float value = fahrenheit ? celsius * 9 / 5 + 32 : celsius;
        return new String[]{String.valueOf(Math.round(value)), fahrenheit ? "°F" : "°C"};
    }
}
