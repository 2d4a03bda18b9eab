package com.lanvavik.global.utils;

import android.content.Context;

import com.android.commonlib.utils.DensityUtils;

/** The system bars' measures a screen lays its views out by. */
public class StatusBarHelper {
    public final int statusBarHeight;

    public StatusBarHelper(Context context) {
        statusBarHeight = DensityUtils.getStatusBarHeight(context);
    }
}
