/*
 * Groups each finished scan's running apps into up to three ProcessGroups on a worker thread and
 * delivers them on the main thread. ScanListener hands each scan to ThreadPool. load opens the
 * shared power cache, refreshes it with the installed-apps and new-apps tasks, then publish files
 * each app by its recommended flag and cached power type, sets its checked state and posts the
 * result. publish reads childCheckListener, groupCheckListener and accessibilityEnabled on the
 * worker thread, while groups, checkedLists and loadCompleted are written only in the posted
 * runnable.
 */
package com.valdeza.loader;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.cloud.db.database.CheckInstalledAppsTask;
import com.valdeza.cloud.db.database.CheckNewAppsTask;
import com.valdeza.cloud.db.database.PowerCacheManager;
import com.valdeza.cloud.db.database.PowerDataBase;
import com.valdeza.cloud.db.entity.PowerCache;
import com.valdeza.cloud.db.store.PowerCacheStore;
import com.valdeza.holder.ChildViewHolder;
import com.valdeza.holder.GroupViewHolder;
import com.valdeza.loader.model.ProcessChildGroup;
import com.valdeza.loader.model.ProcessGroup;

import org.obvabex.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the running apps a scan found into the battery saver's groups (see ProcessGroup), with the
 * power cache (the power-save server's answers, brought up to date here first) naming the apps
 * that drain the battery. Apps in the background are chosen at first; apps in use only with
 * accessibility. Estimates the minutes of battery each app gives back when stopped.
 */
public class ProcessLoader {

    public interface ProcessLoadListener {
        void onLoadUpdate(List<ProcessGroup> groups, List<ProcessRunningInfo> selected, boolean isLoadEnd);

        void onLoadComplete(List<ProcessGroup> groups, List<ProcessRunningInfo> selected);
    }

    public final Context context;
    public final int caller;
    public ProcessLoadListener loadListener;
    public ChildViewHolder.OnChildCheckListener childCheckListener;
    public GroupViewHolder.OnGroupCheckListener groupCheckListener;
    public boolean accessibilityEnabled;
    /**
     * volatile because it is written in the main-thread runnable and may be read from other
     * threads.
     */
    public volatile boolean loadCompleted;
    /** The chosen apps by group type. */
    public final SparseArray<List<ProcessRunningInfo>> checkedLists = new SparseArray<List<ProcessRunningInfo>>();
    /**
     * Concurrent because publish fills it on the worker thread. It is keyed by package name, so a
     * later entry with the same package replaces the earlier value.
     */
    public final Map<String, Integer> savedMinutesMap = new ConcurrentHashMap<String, Integer>();
    private final List<ProcessGroup> groups = new ArrayList<ProcessGroup>();
    /**
     * Bound to the main looper so publish's results reach groups, checkedLists and the listener on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProcessLoader(Context context, int caller) {
        // Keeps the application context so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.caller = caller;
    }

    public boolean hasGroup(int type) {
        for (ProcessGroup group : groups) {
            if (group.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /** Off the main thread: opens the power cache, brings it up to date, then groups the apps. */
    void load(final List<ProcessRunningInfo> apps) {
        final PowerCacheManager manager = PowerCacheManager.getInstance();
        // An array so the lambda can set it. It tells the catch block whether publish already ran
        // from the callback, which prevents a second publish with empty types.
        final boolean[] done = new boolean[1];
        try {
            // Locks on the class so two loaders cannot each build a database into the shared
            // manager.database.
            synchronized (PowerCacheManager.class) {
                if (manager.database == null) {
                    manager.database = Room.databaseBuilder(context, PowerDataBase.class, "power_cache").build();
                }
            }
            new CheckInstalledAppsTask(manager, context).call();
            new CheckNewAppsTask(manager, () -> {
                done[0] = true;
                // Runs only after CheckNewAppsTask reaches its callback, so cachedTypes reads the
                // refreshed cache.
                publish(apps, cachedTypes(manager));
            }, context).call();
        } catch (Exception e) {
            // If anything throws before the callback, the scan is still published, with no power
            // types, so every recommended app lands in group 1.
            if (!done[0]) {
                publish(apps, new HashMap<String, Integer>());
            }
        }
    }

    private static Map<String, Integer> cachedTypes(PowerCacheManager manager) {
        // A RuntimeException while reading keeps only the entries read so far; an app with no
        // entry cannot land in group 0.
        Map<String, Integer> types = new HashMap<String, Integer>();
        try {
            for (PowerCache cache : new PowerCacheStore(manager.getDatabase()).getAll()) {
                types.put(cache.packageName, cache.type);
            }
        } catch (RuntimeException ignored) {
        }
        return types;
    }

    /** A stopped app gives back a minute, and one more for each 50 MB it kept busy; twice that if it drains the battery. */
    static int minutesSaved(ProcessRunningInfo info, int groupType) {
        // Integer division truncates: memory 153600 gives 153600 / 1024 = 150, then 150 / 50 = 3,
        // so 4 minutes; memory 0 still gives 1.
        int minutes = 1 + (int) (info.memory / 1024 / 50);
        // Group 0 doubles the value, so 4 becomes 8.
        return groupType == 0 ? minutes * 2 : minutes;
    }

    private void publish(List<ProcessRunningInfo> apps, Map<String, Integer> powerTypes) {
        // The array index equals the type, so byType[t].getType() is t.
        final ProcessGroup[] byType = {new ProcessGroup(0), new ProcessGroup(1), new ProcessGroup(2)};
        final List<ProcessRunningInfo> selected = new ArrayList<ProcessRunningInfo>();
        for (ProcessRunningInfo info : apps) {
            Integer powerType = powerTypes.get(info.packageName);
            // A non-recommended app goes to group 2 whatever its power type. A recommended app
            // with a cached type above 0 goes to group 0; one with type 0, a negative type or no
            // entry goes to group 1.
            ProcessGroup group = !info.recommended ? byType[2]
                    : powerType != null && powerType > 0 ? byType[0] : byType[1];
            ProcessChildGroup row = new ProcessChildGroup();
            row.processes.add(info);
            row.checkListener = childCheckListener;
            group.children.add(row);
            group.processes.add(info);
            savedMinutesMap.put(info.packageName, minutesSaved(info, group.getType()));
            // Apps in groups 0 and 1 are always checked; apps in group 2 only when
            // accessibilityEnabled is true.
            boolean checked = group != byType[2] || accessibilityEnabled;
            info.setIsChecked(checked);
            if (checked) {
                group.checkedProcesses.add(info);
                selected.add(info);
            }
        }
        // Everything above ran on the worker thread; the shared fields are changed only inside
        // this main-thread runnable.
        handler.post(() -> {
            groups.clear();
            checkedLists.clear();
            for (ProcessGroup group : byType) {
                // Empty groups are dropped, so adapter positions need not match types; hasGroup
                // reports which types are present.
                if (!group.processes.isEmpty()) {
                    group.checkListener = groupCheckListener;
                    groups.add(group);
                    // Stores a separate copy, so later changes to group.checkedProcesses do not
                    // alter this list.
                    checkedLists.put(group.getType(), new ArrayList<ProcessRunningInfo>(group.checkedProcesses));
                }
            }
            loadCompleted = true;
            if (loadListener != null) {
                // The listener gets a copy of groups; onLoadUpdate is never called from here.
                loadListener.onLoadComplete(new ArrayList<ProcessGroup>(groups), selected);
            }
        });
    }

    /** Takes a finished scan to the loader, which groups it off the main thread. */
    public static final class ScanListener implements ProcessClearTask.Listener {
        final ProcessLoader loader;

        public ScanListener(ProcessLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onScanFinished(long memoryTotal, int count, final List<ProcessRunningInfo> list) {
            // Runs load on ThreadPool because it does database work, whatever thread reported the
            // scan.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loader.load(list);
                }
            });
        }
    }
}
