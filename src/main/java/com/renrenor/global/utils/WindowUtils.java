package com.renrenor.global.utils;

import android.os.Build;
import android.view.WindowManager;

public class WindowUtils {

    /** The window type of an overlay over other apps; before Android 8 one that takes touches is a phone window. */
    public static int getWindowType(boolean touchable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return touchable ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST;
    }
}
