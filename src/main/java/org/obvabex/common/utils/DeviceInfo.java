package org.obvabex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.UUID;

/** The install's client id (made when none is kept), its channel (the installer) and whether it is new. */
public class DeviceInfo {
    private static final String FILE = "device_info";

    public static String getClientId(Context context, String def) {
        if (context == null) {
            return def;
        }
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    /** An empty id has a new one made at the next getClientId. */
    public static void setClientId(Context context, String id) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("client_id", id).apply();
    }

    /** The package that installed the app, "" when it was not installed from a store. */
    public static String getChannel(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer != null ? installer : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** True while the app runs the version it was first installed with (never updated). */
    public static boolean isNewUser(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return true;
        }
    }
}
