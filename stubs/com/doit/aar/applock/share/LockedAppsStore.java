// Stand-in for the app-lock SDK's store of locked apps (com.doit.aar.applock.share): the lock is not part of this build, so it holds none.
package com.doit.aar.applock.share;

import java.util.Collections;
import java.util.List;

public class LockedAppsStore {

    public static List<String> getLockedApps() {
        return Collections.emptyList();
    }
}
