package com.valdeza.loader.model;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.holder.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the battery saver's list: 0 apps the power-save server names as draining the battery,
 * 1 other apps in the background, 2 apps in use (stopping them needs accessibility). Its rows
 * (children) are one ProcessChildGroup per app.
 */
public class ProcessGroup implements ExpandableItem {
    private final int type;
    public final List<ProcessRunningInfo> processes = new ArrayList<ProcessRunningInfo>();
    public final List<ProcessRunningInfo> checkedProcesses = new ArrayList<ProcessRunningInfo>();
    public final List<ExpandableItem> children = new ArrayList<ExpandableItem>();
    public GroupViewHolder.OnGroupCheckListener checkListener;

    public ProcessGroup(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
