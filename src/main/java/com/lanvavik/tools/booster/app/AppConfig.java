package com.lanvavik.tools.booster.app;

/** Build facts of the app. */
public class AppConfig {
    /** The manifest's versionName. */
    public static final String BUILD_VERSION = "1.0";
}
