// Stand-in for the app-lock SDK's event tracker (com.doit.aar.applock.track): events go nowhere here.
package com.doit.aar.applock.track;

import android.content.Context;

public class AppLockTracker {
    public static AppLockTracker instance;

    public static class Config {
        public Class<?> reporterClass;

        public static Config create() {
            return new Config();
        }
    }

    final Config config;

    public AppLockTracker(Context context, Config config) {
        this.config = config;
    }

    public static void track(int event) {
    }
}
