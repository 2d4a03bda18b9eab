package com.lanvavik.tools.booster.app;

import android.content.Context;

/** The set-up of the remaining SDKs at start; none of them is part of this build. */
public class AppInitializer {
    public static void init(Context context) {
    }
}
