// Stand-in for the app-lock SDK's helpers (com.doit.aar.applock.utils).
package com.doit.aar.applock.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Collections;

public class AppLockUtils {
    /** The lock keeps the packages it locks in this preferences file. */
    public static final String PREFS = "applock";

    /** True once the user has locked at least one app. */
    public static boolean isAppLockUsed(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("locked_apps", Collections.<String>emptySet()).isEmpty();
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
