package com.lanvavik.tools.booster.ui;

import android.content.Context;

import com.lanvavik.tools.booster.model.BoostGroup;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the running apps a ProcessClearTask finds into the boost list's groups: apps in the
 * background (type 1, chosen at first) and in the foreground (type 3, chosen at first only with
 * accessibility, which stopping them needs).
 */
public class ProcessScanner {

    public interface ScanCallback {
        void onListUpdated(List<BoostGroup> list);

        /** ramFree is the memory of the chosen apps, in KB. */
        void onScanFinished(long ramFree, int groupCount, List<BoostGroup> list);
    }

    public final Context context;
    public boolean accessibilityEnabled;
    public ScanCallback listener;
    /** Memory of the apps chosen at first, in KB. */
    public long selectedSize;
    public final List<ProcessRunningInfo> selectedProcesses = new ArrayList<ProcessRunningInfo>();
    /** 0 before the scan, 1 while it runs, 2 once it finished. */
    public int scanState;

    public ProcessScanner(Context context, int callerType) {
        this.context = context.getApplicationContext();
    }

    List<BoostGroup> group(List<ProcessRunningInfo> list) {
        BoostGroup background = new BoostGroup(1);
        BoostGroup foreground = new BoostGroup(3);
        selectedProcesses.clear();
        selectedSize = 0;
        for (ProcessRunningInfo info : list) {
            (info.recommended ? background : foreground).children.add(info);
            if (info.recommended || accessibilityEnabled) {
                selectedProcesses.add(info);
                selectedSize += info.memory;
            }
        }
        List<BoostGroup> groups = new ArrayList<BoostGroup>();
        for (BoostGroup group : new BoostGroup[]{background, foreground}) {
            if (!group.children.isEmpty()) {
                groups.add(group);
            }
        }
        return groups;
    }

    public static class ScanTaskListener implements ProcessClearTask.Listener {
        private final ProcessScanner scanner;

        public ScanTaskListener(ProcessScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public void onScanStarted() {
            scanner.scanState = 1;
        }

        @Override
        public void onProcessListChanged(List<ProcessRunningInfo> list) {
            if (scanner.listener != null) {
                scanner.listener.onListUpdated(scanner.group(list));
            }
        }

        @Override
        public void onScanFinished(long memoryTotal, int count, List<ProcessRunningInfo> list) {
            scanner.scanState = 2;
            List<BoostGroup> groups = scanner.group(list);
            if (scanner.listener != null) {
                scanner.listener.onScanFinished(scanner.selectedSize, groups.size(), groups);
            }
        }
    }
}
