// Stand-in for the in-house common library's density helper (com.android.commonlib.utils).
package com.android.commonlib.utils;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
