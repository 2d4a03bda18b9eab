/*
 * Prunes the battery saver's process list when a package is removed. It scans a copy of the
 * activity's groups, descends from type-0 groups into their type-1 child groups, and drops the
 * first child group that lists the removed package. A removal posts message 1 to the activity's UI
 * handler.
 */
package com.valdeza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.valdeza.loader.model.ProcessChildGroup;
import com.valdeza.loader.model.ProcessGroup;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * On uninstall, removes the child group holding that package from type-0 groups and refreshes the
 * screen.
 */
final class BatterySaverUninstallReceiver extends BroadcastReceiver {
    final BatterySaverActivity activity;

    BatterySaverUninstallReceiver(BatterySaverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 应用卸载时，从列表中移除
        String action = intent.getAction();
        // Stays empty when the intent has no data, which skips the scan below.
        String pkg = "";
        Uri uri = intent.getData();
        if (uri != null) {
            // Package broadcasts carry data like "package:name". The scheme-specific part is the
            // bare name.
            pkg = uri.getSchemeSpecificPart();
        }
        // 不干扰后面循环使用
        final List<ProcessGroup> groupList = new ArrayList<ProcessGroup>();
        // Only the outer list is copied; each group's children list is the activity's own, so the
        // removal below changes the real data.
        groupList.addAll(activity.groups);
        // Any other action, or an empty package name, leaves the list untouched.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !TextUtils.isEmpty(pkg)) {
            boolean needRefresh = false;
            // The label lets a match in the innermost loop leave all three loops at once.
            groupLoop:
            for (int i = 0; i < groupList.size(); i++) {
                ProcessGroup group = groupList.get(i);
                // Only type-0 groups and type-1 child groups are searched.
                if (group != null && group.getType() == 0) {
                    List<ExpandableItem> taskList = group.children;
                    if (taskList != null) {
                        for (int j = 0; j < taskList.size(); j++) {
                            ExpandableItem childGroup = taskList.get(j);
                            if (childGroup != null && childGroup.getType() == 1) {
                                // The cast relies on every type-1 child being a ProcessChildGroup.
                                ProcessChildGroup processChildGroup = (ProcessChildGroup) childGroup;
                                if (processChildGroup.processes != null) {
                                    for (int k = 0; k < processChildGroup.processes.size(); k++) {
                                        ProcessRunningInfo infoItem = processChildGroup.processes.get(k);
                                        if (infoItem == null || infoItem.packageName == null
                                                || !infoItem.packageName.equals(pkg)) {
                                            continue;
                                        }
                                        // Removes the whole child group, not just the process, and
                                        // stops at the first match.
                                        taskList.remove(childGroup);
                                        needRefresh = true;
                                        // Leaving right after the removal means no loop reads
                                        // taskList again with shifted indices.
                                        break groupLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Refreshes only when something was removed.
            if (needRefresh && activity.uiHandler != null) {
                // Without a UI handler the data still changes but no refresh message is sent.
                activity.uiHandler.sendEmptyMessage(1);
            }
        }
    }
}
