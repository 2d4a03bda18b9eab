package com.lanvavik.tools.booster.model;

/** What a group row of the boost list tells its screen. */
public interface BoostItemListener {
    /** The group's box was tapped; isDisabled is true when it was unchecked. */
    void onGroupCheckChanged(int groupPosition, boolean isDisabled);

    boolean isAccessibilityEnabled();
}
