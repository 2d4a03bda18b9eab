// Stand-in for the common library's feature checks (com.android.commonlib.compat).
package com.android.commonlib.compat;

import android.os.Build;

public class FeatureCompat {

    /** The junk guide card needs other apps' cache sizes, which apps can read only before Android 8. */
    public static boolean isJunkCardSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
