// Stand-in for the app-lock SDK's helpers (com.doit.aar.applock.utils).
package com.doit.aar.applock.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class AppLockUtils {
    /** The lock keeps the packages it locks in this preferences file. */
    public static final String PREFS = "applock";

    /** The packages the user has locked. */
    public static Set<String> getLockedApps(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("locked_apps", Collections.<String>emptySet());
    }

    /** True once the user has locked at least one app. */
    public static boolean isAppLockUsed(Context context) {
        return !getLockedApps(context).isEmpty();
    }

    /** The device's first Google account, for password recovery; null when there is none. */
    public static String getGoogleAccount(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
