/*
 * Feeds an ExpandableListView with ProcessGroup rows and their ProcessChildGroup rows. Each row
 * view is inflated only when no recycled view is offered, and a holder is kept in the view's tag
 * and rebound on every call. Group titles come from GROUP_NAMES indexed by the group's type. The
 * sticky header reuses the group row drawn as expanded, and group taps are consumed so groups
 * cannot be collapsed.
 */
package com.valdeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.renrenor.tools.booster.R;
import com.valdeza.holder.ChildViewHolder;
import com.valdeza.holder.GroupViewHolder;
import com.valdeza.loader.model.ProcessChildGroup;
import com.valdeza.loader.model.ProcessGroup;

import java.util.List;

/** The battery saver's list: a row per group, under it a row per app; the groups stay open. */
public class ProcessGroupAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnGroupClickListener, StickyHeaderExpandableListView.HeaderAdapter {
    /**
     * Indexed by ProcessGroup.getType(), so a group whose type is outside 0..2 throws
     * ArrayIndexOutOfBoundsException in getGroupView.
     */
    private static final int[] GROUP_NAMES = {R.string.string_battery_group_high,
            R.string.string_battery_group_background, R.string.string_battery_group_in_use};
    private final Context context;
    /**
     * Not final so setData can swap it; setData does not call notifyDataSetChanged, so the list
     * only redraws when that is called separately.
     */
    private List<ProcessGroup> groups;

    public ProcessGroupAdapter(Context context, List<ProcessGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setData(List<ProcessGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per app, since publish adds one ProcessChildGroup to children for each app it
        // groups.
        return groups.get(groupPosition).children.size();
    }

    @Override
    public ProcessGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ProcessChildGroup getChild(int groupPosition, int childPosition) {
        // The cast holds only while children contains nothing but ProcessChildGroup rows, which is
        // all ProcessLoader.publish adds.
        return (ProcessChildGroup) groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change when groups are dropped or reordered, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Children of different groups share ids 0, 1, 2 and so on; the list does not rely on them
        // because ids are not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A holder is made only with a fresh view; a recycled convertView already carries its
        // GroupViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_battery_group, parent, false);
            convertView.setTag(new GroupViewHolder(convertView));
        }
        ProcessGroup group = getGroup(groupPosition);
        ((GroupViewHolder) convertView.getTag()).bind(group, groupPosition,
                context.getString(GROUP_NAMES[group.getType()]));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Same reuse as getGroupView: only a freshly inflated child view gets a new
        // ChildViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_battery_child, parent, false);
            convertView.setTag(new ChildViewHolder(convertView));
        }
        ((ChildViewHolder) convertView.getTag()).bind(getChild(groupPosition, childPosition), groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        // Passes isExpanded as true because groups are never collapsed.
        return getGroupView(groupPosition, true, convertView, parent);
    }

    /** A tap on a group's row does not close it. */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView skips its own expand or
        // collapse.
        return true;
    }
}
