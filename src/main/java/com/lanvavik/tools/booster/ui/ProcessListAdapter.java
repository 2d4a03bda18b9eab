/*
 * Feeds a list view from a caller-owned list of running processes, one row per entry in list
 * order. getView inflates a row only when no recycled view is offered, then fills it with the
 * package's icon and the entry's label.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

/** Running apps, each as its icon and name. */
public class ProcessListAdapter extends BaseAdapter {
    /** Its caller turns it off; the items show no check state either way. */
    public boolean checkable;
    private final Context context;
    private final List<ProcessRunningInfo> processes;

    public ProcessListAdapter(Context context, List<ProcessRunningInfo> processes) {
        this.context = context;
        this.processes = processes;
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public ProcessRunningInfo getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids shift whenever the list under the adapter changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row is inflated against parent for its layout params but not attached, since the
            // list view attaches rows itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_cpu_process, parent, false);
        }
        ProcessRunningInfo info = processes.get(position);
        PackageManager pm = context.getPackageManager();
        ImageView icon = (ImageView) view.findViewById(R.id.process_icon);
        try {
            icon.setImageDrawable(pm.getApplicationIcon(info.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed gets the system's generic activity icon
            // instead of failing the row.
            icon.setImageDrawable(pm.getDefaultActivityIcon());
        }
        ((TextView) view.findViewById(R.id.process_label)).setText(info.getLabel(context));
        return view;
    }
}
