package com.lanvavik.tools.booster.model;

import com.android.commonlib.widget.expandable.model.ChildItem;
import com.android.commonlib.widget.expandable.model.GroupItem;

import java.util.ArrayList;
import java.util.List;

/** A group of the boost list: type 1 holds apps in the background, type 3 apps in the foreground. */
public class BoostGroup implements GroupItem {
    public final int type;
    public final List<ChildItem> children = new ArrayList<ChildItem>();

    public BoostGroup(int type) {
        this.type = type;
    }
}
