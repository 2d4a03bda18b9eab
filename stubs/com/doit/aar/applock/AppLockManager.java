// Stand-in for the app-lock SDK's manager (com.doit.aar.applock): it keeps the app's delegate.
package com.doit.aar.applock;

import com.pribetix.applock.support.AppLockDelegate;

public class AppLockManager {
    private static AppLockDelegate delegate;

    public static void setDelegate(AppLockDelegate d) {
        delegate = d;
    }

    public static AppLockDelegate getDelegate() {
        return delegate;
    }
}
