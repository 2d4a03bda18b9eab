package com.lanvavik.tools.booster.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens the app's main screens from any context; the Application names them at start. */
public class ActivityRouter {
    public static Class<?> homeActivity;
    public static Class<?> boostMainActivity;
    public static Class<?> cleanResultActivity;

    public static void goHome(Context context) {
        if (homeActivity != null) {
            start(context, new ComponentName(context, homeActivity), null);
        }
    }

    public static void startBoostMain(Context context) {
        if (boostMainActivity != null) {
            start(context, new ComponentName(context, boostMainActivity), null);
        }
    }

    /** Starts the screen as the only one of a fresh task, with the given extras. */
    public static void start(Context context, ComponentName component, Bundle extras) {
        Intent intent = new Intent().setComponent(component);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
