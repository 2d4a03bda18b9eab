// Stand-in for the CPU-temperature SDK's reader (com.device.cpu.temperature): reads the thermal zones
// in sysfs and keeps the temperature the app saved last, which it answers when no zone is readable.
package com.device.cpu.temperature;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class CpuTemperatureMonitor {
    private static final String KEY = "last_temperature";
    private final SharedPreferences prefs;
    private final File thermalDir;

    CpuTemperatureMonitor(Context context, File thermalDir) {
        this.prefs = context.getSharedPreferences("cpu_temperature", Context.MODE_PRIVATE);
        this.thermalDir = thermalDir;
    }

    /**
     * The hottest zone whose type names the CPU, in °C (the hottest of all zones when none does);
     * else the saved temperature; -1 when there is neither.
     */
    public float readTemperature() {
        float cpu = -1;
        float any = -1;
        File[] zones = thermalDir.listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                float celsius = readZone(zone);
                any = Math.max(any, celsius);
                String type = readLine(new File(zone, "type"));
                if (type != null && type.toLowerCase(Locale.US).contains("cpu")) {
                    cpu = Math.max(cpu, celsius);
                }
            }
        }
        float celsius = cpu > 0 ? cpu : any;
        return celsius > 0 ? celsius : prefs.getFloat(KEY, -1);
    }

    public void saveTemperature(float celsius) {
        prefs.edit().putFloat(KEY, celsius).apply();
    }

    /** The zone's temperature in °C (the kernel gives millidegrees, old ones degrees); -1 if unreadable. */
    private static float readZone(File zone) {
        try {
            float value = Float.parseFloat(readLine(new File(zone, "temp")));
            float celsius = value > 1000 ? value / 1000 : value;
            return celsius > 0 && celsius < 150 ? celsius : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String readLine(File file) {
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line = in.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
