/*
 * Holds one app row's views. bind stores the row and its group's index so that a tap on the box
 * can be reported through the row's checkListener. The row only shows, and only reports, the first
 * process in the row.
 */
package com.valdeza.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.loader.model.ProcessChildGroup;

/** An app's row: its name and a box that checks or unchecks it. */
public class ChildViewHolder implements View.OnClickListener {

    public interface OnChildCheckListener {
        /** index is the toggled process's place in group.processes. */
        void onChildToggled(ProcessChildGroup group, int parentIndex, int index);
    }

    private final TextView name;
    private final CheckBox checkBox;
    private ProcessChildGroup group;
    private int parentIndex;

    public ChildViewHolder(View view) {
        name = (TextView) view.findViewById(com.renrenor.tools.booster.R.id.battery_child_name);
        checkBox = (CheckBox) view.findViewById(com.renrenor.tools.booster.R.id.battery_child_check);
        checkBox.setOnClickListener(this);
    }

    public void bind(ProcessChildGroup group, int parentIndex) {
        this.group = group;
        this.parentIndex = parentIndex;
        // publish puts exactly one process in each row; a row with no processes would throw
        // IndexOutOfBoundsException here.
        ProcessRunningInfo info = group.processes.get(0);
        name.setText(info.getLabel(name.getContext()));
        checkBox.setChecked(info.isChecked());
    }

    @Override
    public void onClick(View v) {
        if (group.checkListener != null) {
            // The box has already toggled itself, but info.isChecked() is not changed here; only
            // the listener is told, with index 0 because the row shows only processes.get(0).
            group.checkListener.onChildToggled(group, parentIndex, 0);
        }
    }
}
