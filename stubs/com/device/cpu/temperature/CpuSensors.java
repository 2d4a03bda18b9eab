// Stand-in for the CPU-temperature SDK's sensor choice (com.device.cpu.temperature): the kernel's thermal zones.
package com.device.cpu.temperature;

import android.content.Context;

import java.io.File;

public class CpuSensors {
    /** Where the kernel lists its thermal zones; tests point it at a folder of their own. */
    public static File thermalDir = new File("/sys/class/thermal");

    public static CpuTemperatureMonitor getMonitor(Context context) {
        return new CpuTemperatureMonitor(context.getApplicationContext(), thermalDir);
    }
}
