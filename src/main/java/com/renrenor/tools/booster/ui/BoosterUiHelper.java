package com.renrenor.tools.booster.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvavik.global.utils.Prefs;

/** Starting the app's screens. */
public final class BoosterUiHelper {

    /** Where the user came into the feature from; -1 when unknown. */
    public static void setEntrySource(Context context, int source) {
        if (context != null) {
            Prefs.putInt(context, "sp_key_entry_source", source);
        }
    }

    /** Brings the screen back to the top (a running one gets the extras through onNewIntent). */
    public static void startWithResult(Activity activity, ComponentName component, Bundle extras) {
        Intent intent = new Intent().setComponent(component);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
