// Stand-in for the junk SDK's app helpers (com.rubbish.utils.app).
package com.rubbish.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    /** The app's label, or null when it is not installed. */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
