// Stand-in for the full-screen-ad SDK's core (com.fantasy.core): nothing is blocked.
package com.fantasy.core;

import android.content.Context;

public class FantasyCore {

    public static int getBlockState(Context context) {
        return 0;
    }
}
