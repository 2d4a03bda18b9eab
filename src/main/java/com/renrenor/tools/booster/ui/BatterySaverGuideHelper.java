package com.renrenor.tools.booster.ui;

import android.content.Context;

import com.lanvavik.global.utils.Prefs;

/** Whether the battery saver's permission guide has been dealt with. */
public final class BatterySaverGuideHelper {

    public static void onGuideHandled(Context context) {
        Prefs.putBoolean(context, "sp_key_battery_saver_guide_handled", true);
    }
}
