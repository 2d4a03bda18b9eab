// Stand-in for the app-lock SDK's shared settings (com.doit.aar.applock.share): the preferences file its settings live in.
package com.doit.aar.applock.share;

public class AppLockShare {
    static String prefName = "applock_share";

    public static void setPrefName(String name) {
        prefName = name;
    }
}
