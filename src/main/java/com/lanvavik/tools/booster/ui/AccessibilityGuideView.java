package com.lanvavik.tools.booster.ui;

import android.app.Activity;

import com.renrenor.tools.booster.ui.AccessibilityGuideActivity;

/**
 * The guide shown over the accessibility settings while the user turns the app's service on: the
 * other version's AccessibilityGuideActivity, which closes itself once its animation has played.
 */
public class AccessibilityGuideView {
    private final Activity activity;
    private boolean shown;

    public AccessibilityGuideView(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        AccessibilityGuideActivity.start(activity, false);
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }

    public void hide() {
        shown = false;
    }
}
