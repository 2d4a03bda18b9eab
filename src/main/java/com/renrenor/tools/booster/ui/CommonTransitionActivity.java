package com.renrenor.tools.booster.ui;

import android.content.Context;
import android.content.Intent;

/** Opens a feature's result page; remembers whether this run of the app has offered the rate-us card. */
public class CommonTransitionActivity {
    public static boolean rateCardShown;

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
