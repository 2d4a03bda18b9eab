// Stand-in for the common library's expandable-list model (com.android.commonlib.widget.expandable.model).
package com.android.commonlib.widget.expandable.model;

/** A group row of a StickyHeaderExpandableListView. */
public interface GroupItem {
}
