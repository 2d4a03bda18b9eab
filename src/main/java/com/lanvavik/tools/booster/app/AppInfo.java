package com.lanvavik.tools.booster.app;

/** The app's version, "version.build", set by the Application at start. */
public class AppInfo {
    public static String version;
}
