// Stand-in for the in-house analytics SDK (org.alex.analytics): events go to the log.
package org.alex.analytics.biz.core.logger;

import android.os.Bundle;
import android.util.Log;

public class AnalyticsLogger {
    private final String name;

    private AnalyticsLogger(String name) {
        this.name = name;
    }

    public static AnalyticsLogger getInstance(String name) {
        return new AnalyticsLogger(name);
    }

    public Event newEvent() {
        return new Event();
    }

    public class Event {
        private String trackId;

        public Event setTrackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public void log(int id, Bundle params) {
            Log.i("AnalyticsLogger", name + " " + id + " " + trackId + " " + params);
        }
    }
}
