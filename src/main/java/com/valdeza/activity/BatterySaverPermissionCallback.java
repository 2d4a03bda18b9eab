package com.valdeza.activity;

import com.renrenor.tools.booster.ui.AccessibilityBoostHelper;

/**
 * What the save button's permission check found: with accessibility, or with root granted (the
 * root tips shown), the boost starts; otherwise the accessibility dialog asks for it.
 */
final class BatterySaverPermissionCallback implements AccessibilityBoostHelper.Callback {
    final BatterySaverActivity activity;

    BatterySaverPermissionCallback(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccessibilityGranted() {
        BatterySaverActivity.markAccessibilityGranted(activity);
        BatterySaverActivity.startBoost(activity);
    }

    @Override
    public final void onRootResult(boolean granted) {
        if (activity.uiHandler != null) {
            activity.uiHandler.obtainMessage(8, granted).sendToTarget();
        }
        if (granted) {
            BatterySaverActivity.markAccessibilityGranted(activity);
            if (activity.uiHandler != null) {
                activity.uiHandler.sendEmptyMessage(5);
            }
            BatterySaverActivity.startBoost(activity);
        } else {
            BatterySaverActivity.showAccessibilityDialog(activity);
        }
    }

    @Override
    public final void onPermissionNeeded() {
        BatterySaverActivity.showAccessibilityDialog(activity);
    }
}
