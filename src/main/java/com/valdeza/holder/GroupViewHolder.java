/*
 * Holds a group header's views and the group last bound to them. A tap on its box copies the box's
 * new state to every process in the group, then tells the group's checkListener.
 */
package com.valdeza.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.loader.model.ProcessGroup;

import java.util.Locale;

/** A group row: its title with the app count, and a box that checks or unchecks all its apps. */
public class GroupViewHolder implements View.OnClickListener {

    public interface OnGroupCheckListener {
        void onGroupChecked(boolean checked, int position, int type);
    }

    private final TextView title;
    private final CheckBox checkBox;
    private ProcessGroup group;
    private int position;

    public GroupViewHolder(View view) {
        title = (TextView) view.findViewById(com.renrenor.tools.booster.R.id.battery_group_title);
        checkBox = (CheckBox) view.findViewById(com.renrenor.tools.booster.R.id.battery_group_check);
        checkBox.setOnClickListener(this);
    }

    public void bind(ProcessGroup group, int position, String name) {
        this.group = group;
        this.position = position;
        // Locale.US keeps the digits ASCII; the count is the number of app rows, for example
        // "Background (3)".
        title.setText(String.format(Locale.US, "%s (%d)", name, group.children.size()));
        // Checked only when every process is checked; the isEmpty test keeps an empty group
        // unchecked, since 0 == 0 would otherwise check it.
        checkBox.setChecked(!group.processes.isEmpty()
                && group.checkedProcesses.size() == group.processes.size());
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles before its OnClickListener runs, so this is the new state.
        boolean checked = checkBox.isChecked();
        for (ProcessRunningInfo info : group.processes) {
            info.setIsChecked(checked);
        }
        if (group.checkListener != null) {
            // group.checkedProcesses is left unchanged here; the listener receives the new state,
            // the position and the type.
            group.checkListener.onGroupChecked(checked, position, group.getType());
        }
    }
}
