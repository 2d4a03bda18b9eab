/*
 * Feeds an expandable list with BoostGroup rows and their ProcessRunningInfo children, and keeps
 * the choice in selectedProcesses rather than in the items. Box taps change nothing here: they go
 * to groupListener or childListener, and the screen calls back setGroupChecked, updateGroupState
 * or removeProcess. Each of those recomputes selectedSize from the whole set. Each bind works out
 * a group's box from whether all its children are in the set, so boxes follow the set on the next
 * redraw. The same group view also serves as the sticky header.
 */
package com.lanvavik.tools.booster.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.imageloader.IconLoader;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.ChildItem;
import com.android.commonlib.widget.expandable.model.GroupItem;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.model.BoostChildListener;
import com.lanvavik.tools.booster.model.BoostGroup;
import com.lanvavik.tools.booster.model.BoostItemListener;
import com.pribetix.taskmanager.ProcessWhiteList;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.renrenor.tools.booster.sysutil.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The boost list: groups of running apps with a check box each. It keeps which apps are chosen and
 * their memory; taps on boxes and rows go to the screen's listeners, which decide.
 */
public class BoostAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        StickyHeaderExpandableListView.HeaderAdapter {

    public interface Listener {
        void onDataChanged();
    }

    public final Context context;
    /**
     * Told through handler after setGroupChecked; while it is null, nothing is told.
     */
    public Listener dataChangeListener;
    public BoostItemListener groupListener;
    public BoostChildListener childListener;
    /** Memory of the chosen apps, in KB. */
    public long selectedSize;
    /**
     * A LinkedHashSet keeps the order of choosing for getSelectedProcesses and ignores a second
     * add of the same app, as judged by ProcessRunningInfo equality.
     */
    public final Set<ProcessRunningInfo> selectedProcesses = new LinkedHashSet<ProcessRunningInfo>();
    /**
     * If this is set to null, setGroupChecked still changes the set but does not tell
     * dataChangeListener.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private List<BoostGroup> groups;

    public BoostAdapter(Context context, List<BoostGroup> groups) {
        this.context = context;
        setData(groups);
    }

    /** The adapter shows the given list itself, so later changes to it show after a refresh. */
    public void setData(List<BoostGroup> list) {
        groups = list;
    }

    public int getWhitelistCount() {
        return ProcessWhiteList.getPackages(context).size();
    }

    public boolean hasSelection() {
        return !selectedProcesses.isEmpty();
    }

    /**
     * Returns a copy in choosing order, so callers can change it without touching the set.
     */
    public ArrayList<ProcessRunningInfo> getSelectedProcesses() {
        return new ArrayList<ProcessRunningInfo>(selectedProcesses);
    }

    /** Chooses or drops every app of the group. */
    public void setGroupChecked(int groupPosition, boolean checked) {
        // A position outside groups throws IndexOutOfBoundsException.
        for (ChildItem child : groups.get(groupPosition).children) {
            if (checked) {
                // Casts each child, so a child that is not a ProcessRunningInfo throws
                // ClassCastException.
                selectedProcesses.add((ProcessRunningInfo) child);
            } else {
                selectedProcesses.remove(child);
            }
        }
        // Recounts before posting, so the listener already sees the new selectedSize.
        recount();
        if (handler != null && dataChangeListener != null) {
            // The call is posted rather than made directly, so the listener runs on a later
            // main-loop turn even when this method runs on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dataChangeListener.onDataChanged();
                }
            });
        }
    }

    /** After one app of the group was chosen or dropped in selectedProcesses. */
    public void updateGroupState(BoostGroup group, ProcessRunningInfo info, boolean checked) {
        // Only marks the item and recounts. The caller must change selectedProcesses first,
        // because recount reads the set.
        info.setIsChecked(checked);
        recount();
    }

    public void removeProcess(ProcessRunningInfo info) {
        // Removing an app that is not chosen leaves the set as it is, but still recounts.
        selectedProcesses.remove(info);
        recount();
    }

    private void recount() {
        // Sums the whole set from scratch in KB, so selectedSize cannot drift: chosen apps of 2048
        // and 512 KB give 2560.
        long size = 0;
        for (ProcessRunningInfo info : selectedProcesses) {
            size += info.memory;
        }
        selectedSize = size;
    }

    /** Also the group's view type for the list. */
    @Override
    public int getGroupType(int groupPosition) {
        // Group types 1 and 3 serve directly as view type indexes, so they must stay below
        // getGroupTypeCount.
        return groups.get(groupPosition).type;
    }

    /** View types up to 3, the highest group type. */
    @Override
    public int getGroupTypeCount() {
        return 4;
    }

    public GroupItem getGroupItem(int groupPosition) {
        // Past the end this returns null instead of throwing; a negative position still throws.
        return groupPosition < groups.size() ? groups.get(groupPosition) : null;
    }

    public ChildItem getChildItem(int groupPosition, int childPosition) {
        List<ChildItem> children = groups.get(groupPosition).children;
        return childPosition < children.size() ? children.get(childPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returning false tells the list not to rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children are selectable, so row taps reach the list.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled view is reused, and every field below is set again, so nothing from its last
        // group stays.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_boost_group, parent, false);
        }
        BoostGroup group = groups.get(groupPosition);
        // Sums the group's memory, and all stays true only if every child is chosen. An empty
        // group starts false, so its box shows unchecked. With children of 300 and 700 KB and only
        // the first chosen, size is 1000 and all is false. The size is shown as 1000 × 1024 bytes.
        long size = 0;
        boolean all = !group.children.isEmpty();
        for (ChildItem child : group.children) {
            size += ((ProcessRunningInfo) child).memory;
            all &= selectedProcesses.contains(child);
        }
        ((TextView) view.findViewById(R.id.boost_group_title)).setText(group.type == 3
                ? R.string.boost_group_foreground : R.string.boost_group_background);
        ((TextView) view.findViewById(R.id.boost_group_size)).setText(SystemUtils.formatByteSize(size * 1024));
        final CheckBox box = (CheckBox) view.findViewById(R.id.boost_group_check);
        box.setChecked(all);
        // A new listener is made on each bind to capture this groupPosition. The tap's result is
        // not kept here; the next bind sets the box again from the set.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null) {
                    // The box has already toggled itself when this runs, so !isChecked() is true
                    // when the tap unchecked it.
                    groupListener.onGroupCheckChanged(groupPosition, !box.isChecked());
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view,
                             ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_boost_child, parent, false);
        }
        // getChildItem returns null past the end, and that null would throw on info.packageName
        // below.
        ProcessRunningInfo info = (ProcessRunningInfo) getChildItem(groupPosition, childPosition);
        IconLoader.getInstance(context).loadIcon((ImageView) view.findViewById(R.id.boost_child_icon), info.packageName);
        ((TextView) view.findViewById(R.id.boost_child_label)).setText(info.getLabel(context));
        ((TextView) view.findViewById(R.id.boost_child_memory)).setText(SystemUtils.formatByteSize(info.memory * 1024));
        final CheckBox box = (CheckBox) view.findViewById(R.id.boost_child_check);
        // The box shows membership in the set, not the item's own checked flag.
        box.setChecked(selectedProcesses.contains(info));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener != null) {
                    childListener.onChildCheckChanged(groupPosition, childPosition, !box.isChecked());
                }
            }
        });
        // A tap on the rest of the row goes to onChildClick, apart from the box.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener != null) {
                    childListener.onChildClick(groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    /** The list opens and closes the group itself. */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        // The header is drawn as an expanded group with the same view, so its title, size and box
        // match the group row it pins.
        return getGroupView(groupPosition, true, convertView, parent);
    }
}
