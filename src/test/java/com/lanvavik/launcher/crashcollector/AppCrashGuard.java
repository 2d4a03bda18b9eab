package com.lanvavik.launcher.crashcollector;

import android.app.Application;

import com.lanvavik.global.utils.HostManager;
import com.lanvavik.tools.booster.R;

import org.crashguard.CrashGuard;

/** For tests and the start runner: installs the crash guard as BoosterApplication.onCreate does. */
public final class AppCrashGuard {
    /** The host comes from the host settings as they are now; the providers give the two values. */
    public static void install(Application app, final String clientId, final String channel) {
        CrashGuard.Config config = new CrashGuard.Config();
        config.appName = app.getResources().getString(R.string.app_name);
        config.host = HostManager.getInstance(app).getProperty("crash.host" + (System.currentTimeMillis() % 2L + 1L));
        config.product = "booster";
        config.versionName = app.getString(R.string.app_version);
        config.buildNumber = app.getString(R.string.app_build);
        CrashGuard.install(app, config, new CrashGuard.Provider() {
            @Override
            public String get() {
                return clientId;
            }
        }, new CrashGuard.Provider() {
            @Override
            public String get() {
                return channel;
            }
        });
    }
}
