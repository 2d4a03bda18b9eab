// Stand-in for the CPU-temperature SDK's level rule (com.device.cpu.temperature).
package com.device.cpu.temperature;

import android.content.Context;

public class CpuTemperatureLevel {

    /** 0: no reading (0 °C or less); 4: normal, under 40 °C; 1: warm, under 50 °C; 2: hot. */
    public static int getLevel(Context context, float celsius) {
        if (celsius <= 0) {
            return 0;
        }
        if (celsius >= 50) {
            return 2;
        }
        return celsius >= 40 ? 1 : 4;
    }
}
