// Stand-in for the ultron SDK's root check (com.ultron.rv3.root).
package com.ultron.rv3.root;

import android.content.Context;

import com.ultron.rv3.manager.StrategyManager;
import com.ultron.rv3.model.Strategy;

import java.io.File;

public class RootChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su"};

    /** True when an su binary is on the device. */
    public static boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when the app has been granted root under the given strategy. */
    public static boolean isRootGranted(Context context, Strategy strategy) {
        return StrategyManager.isEnabled(context, strategy);
    }
}
