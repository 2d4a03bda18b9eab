// Stand-in for the common library's toast helper (com.android.commonlib.util).
package com.android.commonlib.util;

import android.widget.Toast;

public class ToastUtils {

    /** Shows the toast; a toast that cannot be shown (no window token) is dropped. */
    public static void show(Toast toast) {
        try {
            toast.show();
        } catch (RuntimeException ignored) {
        }
    }
}
