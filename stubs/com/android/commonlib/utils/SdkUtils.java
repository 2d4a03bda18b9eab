// Stand-in for the common library's platform checks (com.android.commonlib.utils).
package com.android.commonlib.utils;

import android.os.Build;

public class SdkUtils {
    /** App standby (idle apps held back by the system) came with Android 6. */
    public static boolean hasAppStandby() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
