/*
 * Row model for one app in the battery list: ProcessLoader puts exactly one process in processes,
 * ChildViewHolder shows processes.get(0), and getType always returns 1, which sets rows apart from
 * groups.
 */
package com.valdeza.loader.model;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.holder.ChildViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A row of the battery saver's list: an app's processes (type 1). */
public class ProcessChildGroup implements ExpandableItem {
    public final List<ProcessRunningInfo> processes = new ArrayList<ProcessRunningInfo>();
    public ChildViewHolder.OnChildCheckListener checkListener;

    @Override
    public int getType() {
        return 1;
    }
}
