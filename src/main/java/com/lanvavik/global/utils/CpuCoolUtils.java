package com.lanvavik.global.utils;

import android.content.Context;

import com.device.cpu.temperature.CpuTemperatureLevel;

/** What the CPU cooler keeps between its screens: the temperature the last cool-down started from. */
public class CpuCoolUtils {
    private static final String KEY_TEMPERATURE = "sp_key_cpu_cool_start_temperature";

    public static void recordTemperature(Context context, float celsius) {
        Prefs.putString(context, KEY_TEMPERATURE, String.valueOf(celsius));
    }

    /** The boost guide is offered after a cool-down that started from a hot CPU. */
    public static boolean shouldShowGuide(Context context) {
        float celsius = Float.parseFloat(Prefs.getString(context, KEY_TEMPERATURE, "-1"));
        return CpuTemperatureLevel.getLevel(context, celsius) == 2;
    }
}
