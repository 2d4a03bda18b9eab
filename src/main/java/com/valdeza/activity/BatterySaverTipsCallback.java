/*
 * When the battery header reports its tips dismissed, stores true under
 * sp_key_battery_header_tips_click in Prefs, using the activity's application context. The
 * activity is held only for that context.
 */
package com.valdeza.activity;

import com.lanvavik.global.utils.Prefs;
import com.valdeza.view.BatteryHeaderView;

/** The header's tips were dismissed: they are not shown again. */
final class BatterySaverTipsCallback implements BatteryHeaderView.Callback {
    final BatterySaverActivity activity;

    BatterySaverTipsCallback(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTipsDismissed() {
        Prefs.putBoolean(activity.getApplicationContext(), "sp_key_battery_header_tips_click", true);
    }
}
