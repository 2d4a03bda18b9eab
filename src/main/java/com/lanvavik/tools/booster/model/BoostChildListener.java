package com.lanvavik.tools.booster.model;

/** What an app row of the boost list tells its screen. */
public interface BoostChildListener {
    /** The row's box was tapped; isDisabled is true when it was unchecked. */
    void onChildCheckChanged(int groupPosition, int childPosition, boolean isDisabled);

    void onChildClick(int groupPosition, int childPosition);

    boolean isAccessibilityEnabled();
}
