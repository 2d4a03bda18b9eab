// Stand-in for the common library's expandable-list model (com.android.commonlib.widget.expandable.model).
package com.android.commonlib.widget.expandable.model;

/** An entry of an expandable list that tells its kind. */
public interface ExpandableItem {
    int getType();
}
