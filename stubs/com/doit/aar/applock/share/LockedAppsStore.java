// Stand-in for the app-lock SDK's store of locked apps (com.doit.aar.applock.share): the packages AppLockUtils reads, in the context of the app's delegate.
package com.doit.aar.applock.share;

import com.doit.aar.applock.AppLockManager;
import com.doit.aar.applock.utils.AppLockUtils;

import java.util.ArrayList;
import java.util.List;

public class LockedAppsStore {

    public static List<String> getLockedApps() {
        return new ArrayList<String>(AppLockUtils.getLockedApps(AppLockManager.getDelegate().context));
    }
}
