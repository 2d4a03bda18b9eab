package com.renrenor.tools.booster.ui;

public class AppCleanCardHelper {

    /** Keeps a pref key apart for each app. */
    public static String getKeySuffix(String packageName) {
        return "_" + packageName;
    }
}
