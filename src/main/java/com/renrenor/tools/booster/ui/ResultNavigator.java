/*
 * Two exits from a result page: back home through ActivityRouter, or into the one-tap turbo clean
 * screen, named by a class string.
 */
package com.renrenor.tools.booster.ui;

import android.content.Context;
import android.content.Intent;

import com.lanvavik.tools.booster.ui.ActivityRouter;

/** Where a result page leaves to; called with the application context. */
public class ResultNavigator {

    public static void startHome(Context context, int resultType) {
        // resultType is not used, so every result type goes to the same home.
        ActivityRouter.goHome(context);
    }

    public static void startTurboBoost(Context context) {
        Intent intent = new Intent().setClassName(context, "com.lanvavik.tools.booster.ui.OneTapTurboCleanActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
