// Stand-in for the account SDK's analytics (org.njord.booster.account): events go to the log.
package org.njord.booster.account;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsLogger {
    private static final String TAG = "StatisticsLogger";
    private static final StatisticsLogger INSTANCE = new StatisticsLogger();

    public int eventId;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public static StatisticsLogger getInstance() {
        return INSTANCE;
    }

    public static void logToggle(String name, boolean from, boolean to) {
        Log.i(TAG, "toggle " + name + " " + from + " -> " + to);
    }

    public synchronized StatisticsLogger put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public synchronized void send() {
        Log.i(TAG, "event " + eventId + " " + params);
        params.clear();
    }
}
