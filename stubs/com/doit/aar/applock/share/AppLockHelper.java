// Stand-in for the app-lock SDK's lock control (com.doit.aar.applock.share): the lock is not part of this build, so there is nothing to re-arm.
package com.doit.aar.applock.share;

public class AppLockHelper {

    public static void resetPackageLock(String packageName) {
    }
}
