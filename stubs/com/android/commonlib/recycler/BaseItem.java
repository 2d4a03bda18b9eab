// Stand-in for the common library's list-item type (com.android.commonlib.recycler): the entries of its lists.
package com.android.commonlib.recycler;

public interface BaseItem {
}
