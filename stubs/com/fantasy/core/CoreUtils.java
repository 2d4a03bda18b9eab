// Stand-in for the full-screen-ad SDK's core utilities (com.fantasy.core): the SDK's restriction state, read from its block state.
package com.fantasy.core;

import android.content.Context;

public class CoreUtils {

    /** 0 when the app may run its SDK features, else the reason it may not. */
    public static int getRestrictionState(Context context) {
        return FantasyCore.getBlockState(context);
    }

    public static boolean isRestricted(Context context) {
        return getRestrictionState(context) != 0;
    }
}
