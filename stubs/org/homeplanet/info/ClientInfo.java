// Stand-in for the in-house client-info SDK (org.homeplanet.info): the app's packages, version and key.
package org.homeplanet.info;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.List;

public class ClientInfo {

    public static List<String> getPackageList(Context context) {
        return Collections.singletonList(context.getPackageName());
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's key at the cloud: its package name. */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }
}
