/*
 * Finds the package of the home app that the system last recorded as chosen for the HOME intent.
 * It reaches the platform's internal package manager through reflection. Any failure, including a
 * missing result, yields null.
 */
package com.renrenor.tools.booster.sysutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Method;

public final class DefaultLauncher {
    public static String getDefaultLauncherPackage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(null);
            // Clears the exclude-from-recents flag, so the intent carries only the MAIN action and
            // the HOME category.
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            Class<?> appGlobalsClazz = Class.forName("android.app.AppGlobals");
            Method getPackageManagerMethod = appGlobalsClazz.getMethod("getPackageManager");
            // getPackageManager is static, so invoke ignores the receiver passed to it, and the
            // result is the binder interface that the next lookup casts against.
            Object packageManager = getPackageManagerMethod.invoke(appGlobalsClazz);

            Class<?> packageManagerClazz = Class.forName("android.content.pm.IPackageManager");
            Method getLastChosenActivityMethod = packageManagerClazz.getMethod("getLastChosenActivity", Intent.class,
                    String.class, int.class);
            ResolveInfo resolveInfo = (ResolveInfo) getLastChosenActivityMethod.invoke(packageManager, intent,
                    intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);
            // A null ResolveInfo throws here, and the catch turns that into null.
            return resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }
}
