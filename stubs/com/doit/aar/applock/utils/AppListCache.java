// Stand-in for the app-lock SDK's app list (com.doit.aar.applock.utils): the apps the user could lock.
package com.doit.aar.applock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

public class AppListCache {
    /** Packages of the launchable apps other than this one; null until loaded. */
    public static volatile ArrayList<String> apps;

    public static void load(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<String> list = new ArrayList<String>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(context.getPackageName()) && !list.contains(pkg)) {
                list.add(pkg);
            }
        }
        apps = list;
    }
}
