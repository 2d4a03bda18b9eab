/*
 * Shows the battery saver screen: it scans running processes, lists them in groups with check
 * boxes, and stops the checked packages when the bottom button is pressed. ProcessLoader reports
 * scan results through loadListener, which copies them into groups and selectedProcesses; the
 * check listeners edit the same collections, and every change is shown by posting message 1 to
 * uiHandler. The header status, bottom button and list are all rebuilt from that shared state on
 * the handler's thread. The boost goes through AccessibilityBoostHelper, an optional accessibility
 * guide dialog and a broadcast receiver, and ends in startBoost, which queues a kill task and
 * starts the kill worker if it is idle.
 */
package com.valdeza.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.manager.ResourceManager;
import com.android.commonlib.utils.SdkUtils;
import com.android.commonlib.util.ToastUtils;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.valdeza.adapter.ProcessGroupAdapter;
import com.valdeza.holder.ChildViewHolder;
import com.valdeza.holder.GroupViewHolder;
import com.valdeza.loader.ProcessLoader;
import com.valdeza.loader.model.ProcessChildGroup;
import com.valdeza.loader.model.ProcessGroup;
import com.valdeza.view.BatteryHeaderView;
import com.valdeza.view.RootTipsDialog;
import com.cloud.config.prop.CloudConfig;
import com.fantasy.core.CoreUtils;
import com.fantasy.manager.FantasyManager;
import com.lib.ads.AdsLoadListener;
import com.renrenor.global.utils.BatteryInfoUtils;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.launcher.track.Statistics;
import com.renrenor.launcher.stats.action.ActionLogger;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.cpu.ui.NotificationUtils;
import com.renrenor.tools.booster.dialog.ProgressDialog;
import com.lanvavik.tools.booster.service.BaseMainService;
import com.renrenor.tools.booster.service.ProcessKillClient;
import com.renrenor.tools.booster.service.ProcessKillManager;
import com.renrenor.tools.booster.sysutil.InterstitialAdsHelper;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.renrenor.tools.booster.ui.AccessibilityBoostHelper;
import com.renrenor.tools.booster.ui.BatteryResultActivity;
import com.renrenor.tools.booster.ui.BoosterUiHelper;
import com.renrenor.tools.booster.ui.CommonTransitionActivity;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.stark.ads.AdsLoaderFactory;
import com.stark.ads.InterstitialAdsLoader;
import com.ui.lib.customview.CommonGuideDialog;
import com.ui.lib.customview.CustomScrollView;

import org.alex.analytics.biz.core.logger.AnalyticsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BatterySaverActivity extends ProcessBaseActivity implements View.OnClickListener {
    private static final String TAG = "ValdeZaActivity";
    /**
     * selectedProcesses 的同步锁
     */
    static final Object listLock = new Object();
    /**
     * Current process groups in display order; a group's list position is the parentIndex and
     * position used by the check listeners. Each load callback replaces the whole list.
     */
    final List<ProcessGroup> groups = new ArrayList<ProcessGroup>();
    /**
     * Processes to stop when the boost runs. It is a HashSet, so adding a process twice keeps one
     * entry. Every access from the listeners and startBoost holds listLock, because loads and the
     * boost copy it while the UI edits it.
     */
    final Set<ProcessRunningInfo> selectedProcesses = new HashSet<ProcessRunningInfo>();
    Context appContext;
    BatteryHeaderView headerView;
    ProcessLoader processLoader;
    private RootTipsDialog rootTipsDialog;
    private StickyHeaderExpandableListView listView;
    private View backButton;
    private TextView bottomButton;
    private View emptyView;
    private View progressBar;
    private ProcessGroupAdapter adapter;
    private ProgressDialog progressDialog;
    private Toast toast;
    private BroadcastReceiver packageReceiver;
    /**
     * True only after the loader reports the end of loading. Until then the bottom button stays
     * gray and has no click listener, even when processes are selected.
     */
    private boolean loaded = false;
    /**
     * Read from the "caller" extra and passed to the ProcessLoader constructor; -1 when the extra
     * is absent.
     */
    private int callerId = -1;
    private boolean forceTurbo = false;
    /**
     * Recomputed from boostHelper in onCreate, from message 8, and set true by
     * accessibilityReceiver. It is also copied into the loader before the scan starts.
     */
    private boolean accessibilityEnabled;
    private AccessibilityBoostHelper boostHelper;
    boolean receiverRegistered = false;
    // cleaning作用是防止点击的时候用户狂点
    boolean cleaning = false;
    /**
     * When true, a tap on the bottom button finishes the activity instead of starting boostHelper.
     */
    private boolean finishAfterBoost = false;
    boolean accessibilityGranted;
    boolean accessibilityRequested = false;
    CommonGuideDialog accessibilityDialog;
    /**
     * Set when onCreate stops early (start denied or restricted). onDestroy then only calls super,
     * because the receivers, handler work and ad listeners it releases were never set up.
     */
    private boolean skipLifecycle;
    /**
     * 选择发生时候，直接要去处理的。
     */
    public GroupViewHolder.OnGroupCheckListener groupCheckListener = new GroupViewHolder.OnGroupCheckListener() {
        // Handles a group header's check box by adding or removing the whole group's processes at
        // once. An out-of-range position, as from a row bound before a reload, is ignored.
        @Override
        public final void onGroupChecked(boolean checked, int position, int type) {
            ProcessGroup group = null;
            if (position >= 0 && position < groups.size()) {
                group = groups.get(position);
            }
            if (group == null) {
                return;
            }
            // Clearing first makes a checked group hold each of its processes exactly once, and
            // leaves an unchecked group empty.
            if (group.checkedProcesses != null) {
                group.checkedProcesses.clear();
            }
            if (checked) {
                synchronized (listLock) {
                    // A process already chosen through a child row stays a single entry, because
                    // the selection is a set.
                    selectedProcesses.addAll(group.processes);
                }
                if (group.checkedProcesses != null) {
                    group.checkedProcesses.addAll(group.processes);
                }
                // The type is the group's type and only picks which counter to bump. Types other
                // than 0, 1 and 2 change the selection without counting.
                switch (type) {
                    case 0:
                        Statistics.addCount(getApplicationContext(), 10561, 1);
                        break;
                    case 1:
                        Statistics.addCount(getApplicationContext(), 10563, 1);
                        break;
                    case 2:
                        Statistics.addCount(getApplicationContext(), 10562, 1);
                        break;
                }
            } else {
                synchronized (listLock) {
                    selectedProcesses.removeAll(group.processes);
                }
                switch (type) {
                    case 0:
                        Statistics.addCount(getApplicationContext(), 10564, 1);
                        break;
                    case 1:
                        Statistics.addCount(getApplicationContext(), 10564, 1);
                        break;
                    case 2:
                        Statistics.addCount(getApplicationContext(), 10565, 1);
                        break;
                }
            }
            // The refresh runs on the handler's thread, which redraws the button count and header
            // from the sets just changed.
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1);// 刷新列表和底部按钮
            }
        }
    };
    /**
     * 子项选中变化时候，就是要单独来处理的
     */
    public ChildViewHolder.OnChildCheckListener childCheckListener = new ChildViewHolder.OnChildCheckListener() {
        @Override
        public final void onChildToggled(ProcessChildGroup group, int parentIndex, int index) {
            // Flips one child row. The process's current isChecked flag decides whether it leaves
            // or joins the parent group's list and the selection, and the flag is then inverted to
            // match. The loader's per-type list follows the new state.
            if (group == null || group.processes == null) {
                return;
            }
            // Stays -1 when parentIndex is out of range, as for a row bound before a reload
            // replaced the groups; such a toggle is dropped. The type is also the key into
            // processLoader.checkedLists.
            int groupType = -1;
            if (parentIndex >= 0 && parentIndex < groups.size()) {
                ProcessGroup parentGroup = groups.get(parentIndex);
                if (parentGroup != null) {
                    groupType = parentGroup.getType();
                }
            }
            // The index check keeps get() from going past the end of the list when a stale index
            // refers to a shorter list.
            if (groupType != -1 && index < group.processes.size()) {
                ProcessRunningInfo info = group.processes.get(index);
                // Example: an unchecked process in a type-1 group is added to the group's list and
                // the selection, its counter is bumped, and its flag becomes true.
                if (info.isChecked()) {
                    groups.get(parentIndex).checkedProcesses.remove(info);
                    synchronized (listLock) {
                        selectedProcesses.remove(info);
                    }
                    if (groupType == 0) {
                        Statistics.addCount(getApplicationContext(), 10476, 1);
                    }
                } else {
                    groups.get(parentIndex).checkedProcesses.add(info);
                    synchronized (listLock) {
                        selectedProcesses.add(info);
                    }
                    if (groupType == 1) {
                        Statistics.addCount(getApplicationContext(), 10477, 1);
                    }
                }
                // 强制取反
                info.setIsChecked(!info.isChecked());
                if (processLoader != null) {
                    ProcessLoader loader = processLoader;
                    boolean isChecked = info.isChecked();
                    // checkedLists is keyed by group type, not by list position. A missing list is
                    // created only when checking, because an uncheck has nothing to remove.
                    List<ProcessRunningInfo> checkedList = loader.checkedLists.get(groupType);
                    // The contains() checks keep the list free of duplicates when the same process
                    // is toggled again.
                    if (checkedList != null) {
                        if (isChecked) {
                            if (!checkedList.contains(info)) {
                                checkedList.add(info);
                            }
                        } else if (checkedList.contains(info)) {
                            checkedList.remove(info);
                        }
                    } else if (isChecked) {
                        List<ProcessRunningInfo> newList = new ArrayList<ProcessRunningInfo>();
                        newList.add(info);
                        loader.checkedLists.put(groupType, newList);
                    }
                }
                // Skipped for a process without a package name.
                if (!TextUtils.isEmpty(info.packageName)) {
                    ActionLogger.logItemAction("Power Saver",
                            info.isChecked() ? "Add" : "Remove", info.packageName, "PowerSavePage");
                }
                // Posts a refresh so the bottom button count follows the toggle.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);// 刷新列表和底部按钮
                }
            }
        }
    };
    /**
     * Runs all view updates for the screen. Its no-argument constructor binds it to the looper of
     * the thread that builds the activity, which is the main thread. Codes: 1 refresh, 2 and 3
     * show and hide the progress bar, 5 root tip, 6 dismiss the progress dialog, 7 toast, 8
     * accessibility state, 9 list change notice.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
            // Refresh: button first, then the header status from three flags, then the list or the
            // empty view.
            if (what == 1) {// 刷新底部按钮、头部状态和列表
                updateBottomButton();
                // goodStatus means there is something to show. highStatus means at least one group
                // has type 0.
                boolean goodStatus = !groups.isEmpty();
                boolean highStatus = false;
                // flag只要有一个，就成立
                for (ProcessGroup group : groups) {
                    if (group.getType() == 0) {
                        highStatus = true;
                        break;
                    }
                }
                final BatteryInfoUtils.BatteryInfo batteryInfo =
                        BatteryInfoUtils.getBatteryInfo(BatterySaverActivity.this.getApplicationContext());
                // A missing battery reading counts as not low. A level of 19 or lower counts as
                // low.
                boolean lowStatus = batteryInfo != null && batteryInfo.level < 20;
                // Status table: not low gives 0 (type-0 group present), 2 (groups without type 0)
                // or 3 (no groups); low gives 4 (type-0 group present) or 5 (otherwise). Example:
                // level 15 with groups of types 1 and 2 gives lowStatus true and highStatus false,
                // so status 5.
                int status;
                if (lowStatus) {
                    if (goodStatus && highStatus) {
                        status = 4;
                    } else {
                        status = 5;
                    }
                } else {// 不低电量
                    if (goodStatus) {
                        if (highStatus) {
                            status = 0;
                        } else {
                            status = 2;
                        }
                    } else {
                        status = 3;
                    }
                }
                // The chosen status is also stored on the header view itself.
                if (headerView != null) {
                    BatteryHeaderView header = headerView;
                    header.status = status;
                    String title = null;
                    int iconRes = R.drawable.img_battery_status_good;
                    String desc;
                    // Each case picks the title, description and icon, and logs a counter. Cases 4
                    // and 5 insert "20%" into the low-battery title, matching the level below 20
                    // used above.
                    switch (status) {
                        case 0:
                            title = header.getResources().getString(R.string.string_battery_status_high);
                            desc = header.getResources().getString(R.string.string_battery_freeze_app_save_power);
                            Statistics.addCount(header.getContext(), 10472, 1);
                            iconRes = R.drawable.img_battery_status_high;
                            break;
                        case 1:
                            title = header.getResources().getString(R.string.string_battery_status_good);
                            desc = header.getResources().getString(R.string.string_battery_can_improve);
                            Statistics.addCount(header.getContext(), 10473, 1);
                            break;
                        case 2:
                            title = header.getResources().getString(R.string.string_battery_status_good);
                            Statistics.addCount(header.getContext(), 10473, 1);
                            Statistics.addCount(header.getContext(), 10478, 1);
                            desc = null;
                            break;
                        case 3:
                            title = header.getResources().getString(R.string.string_battery_status_nice);
                            Statistics.addCount(header.getContext(), 10475, 1);
                            desc = null;
                            break;
                        case 4:
                            title = String.format(Locale.US,
                                    header.getResources().getString(R.string.string_battery_status_low), "20%");
                            desc = header.getResources().getString(R.string.string_battery_freeze_app_save_power);
                            Statistics.addCount(header.getContext(), 10474, 1);
                            iconRes = R.drawable.img_battery_status_high;
                            break;
                        case 5:
                            title = String.format(Locale.US,
                                    header.getResources().getString(R.string.string_battery_status_low), "20%");
                            desc = header.getResources().getString(R.string.string_battery_has_improve);
                            Statistics.addCount(header.getContext(), 10474, 1);
                            iconRes = R.drawable.img_battery_status_high;
                            break;
                        default:
                            desc = null;
                            iconRes = 0;
                            break;
                    }
                    // An empty title or description hides its view, so statuses 2 and 3 show no
                    // description line.
                    if (header.statusTitle != null) {
                        if (!TextUtils.isEmpty(title)) {
                            header.statusTitle.setVisibility(View.VISIBLE);
                            header.statusTitle.setText(title);
                        } else {
                            header.statusTitle.setVisibility(View.GONE);
                        }
                    }
                    if (header.statusDesc != null) {
                        if (!TextUtils.isEmpty(desc)) {
                            header.statusDesc.setVisibility(View.VISIBLE);
                            header.statusDesc.setText(desc);
                        } else {
                            header.statusDesc.setVisibility(View.GONE);
                        }
                    }
                    if (header.statusIcon != null) {
                        if (iconRes != 0) {
                            header.statusIcon.setVisibility(View.VISIBLE);
                            header.statusIcon.setImageResource(iconRes);
                        } else {
                            header.statusIcon.setVisibility(View.GONE);
                        }
                    }
                }
                // With no groups the list is hidden behind the empty view. The adapter is created
                // on the first non-empty refresh and only has its data replaced afterwards.
                if (groups.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The same adapter handles group clicks and supplies both arguments of
                    // setAdapters.
                    if (adapter == null) {
                        adapter = new ProcessGroupAdapter(getApplicationContext(), groups);
                        listView.setOnGroupClickListener(adapter);
                        listView.setAdapters(adapter, adapter);
                    } else {
                        adapter.setData(groups); // 更新数据源
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (what == 2) {// 显示进度条
                // Progress bar codes check for null, since they may arrive before the view is
                // found.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else if (what == 3) {// 隐藏进度条
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                switch (what) {
                    // The tips dialog is built once and reused. Its text is set, and it is then
                    // shown as a toast with the tips view.
                    case 5: {// 显示root提示
                        if (rootTipsDialog == null) {
                            rootTipsDialog = new RootTipsDialog(getApplicationContext());
                        }
                        RootTipsDialog tipsDialog = rootTipsDialog;
                        String tipsText = getResources().getString(R.string.string_battery_root_tips_text);
                        if (tipsDialog.tipsView != null) {
                            RootTipsDialog.TipsView tipsView = tipsDialog.tipsView;
                            if (tipsView.textView != null) {
                                tipsView.textView.setText(tipsText);
                            }
                        }
                        tipsDialog.toast.setView(tipsDialog.tipsView);
                        ToastUtils.show(tipsDialog.toast);
                        Statistics.addCount(getApplicationContext(), 10480, 1);
                        break;
                    }
                    // Dismisses only when the progress dialog exists and is showing.
                    case 6:// 关闭进度对话框
                        if (BatterySaverActivity.this.progressDialog != null
                                && BatterySaverActivity.this.progressDialog.isShowing()) {
                            SystemUtils.dismissDialogSafely(BatterySaverActivity.this.progressDialog);
                        }
                        break;
                    case 7:// 显示Toast
                        // msg.obj must be a String. A single toast is reused, so rapid messages
                        // replace its text instead of queuing new toasts.
                        String msgText = (String) msg.obj;
                        // Each use of code 7 needs a String in msg.obj.
                        if (BatterySaverActivity.this.toast == null) {
                            BatterySaverActivity.this.toast = Toast.makeText(BatterySaverActivity.this.getApplicationContext(), msgText, Toast.LENGTH_SHORT);
                        }
                        BatterySaverActivity.this.toast.setText(msgText);
                        BatterySaverActivity.this.toast.setDuration(Toast.LENGTH_SHORT);
                        ToastUtils.show(BatterySaverActivity.this.toast);
                        break;
                    case 8:// 更新无障碍状态
                        // Code 8 needs a Boolean in msg.obj; true forces the enabled state on.
                        boolean forceEnabled = ((Boolean) msg.obj).booleanValue();
                        boolean accessibilitySettingEnabled = AccessibilityMonitor.isEnabled(getApplicationContext());
                        boolean accessibilitySupported = AccessibilityMonitor.isSupported();
                        // 传入为true，或者设置已勾上且可用时，才算开启
                        accessibilityEnabled = forceEnabled
                                || (accessibilitySettingEnabled && accessibilitySupported);
                        break;
                    // Sent after each load callback so the sticky header list updates its own
                    // views.
                    case 9:
                        listView.notifyDataChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Replaced in each onStart and sent with the analytics event for the bottom button.
     */
    private String trackId = "";
    /**
     * Entry source from the "from" extra. Values 1 to 3 log counters in onCreate, and any positive
     * value makes onBackPressed reset the entry source.
     */
    private int fromType = -1;
    /**
     * Checked by startBoost; while true, no new kill task is queued.
     */
    boolean boostRunning = false;
    /**
     * 进程列表加载回调
     */
    private ProcessLoader.ProcessLoadListener loadListener = new ProcessLoader.ProcessLoadListener() {
        // Partial results while scanning. A callback is dropped if the loader has since been given
        // another listener or the activity is finishing.
        @Override
        public final void onLoadUpdate(List<ProcessGroup> groupList, List<ProcessRunningInfo> selectedTasks, boolean isLoadEnd) {
            if (processLoader != null && processLoader.loadListener == this) {
                if (isFinishing()) {
                    return;
                }
                // Stays false until the loader marks the last update, so the button is not enabled
                // while results are still partial.
                loaded = isLoadEnd;
                // The loader's selection replaces the local one completely. A null list leaves
                // nothing selected.
                synchronized (listLock) {
                    selectedProcesses.clear();
                    if (selectedTasks != null) {
                        selectedProcesses.addAll(selectedTasks);
                    }
                }
                // groups is cleared and refilled in place, which keeps the same list object the
                // adapter was built with.
                groups.clear();
                groups.addAll(groupList);
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);// 刷新列表和底部按钮
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(9);
                }
                // Queries the accessibility state; the result is not kept here.
                if (AccessibilityMonitor.isSupported()) {
                    AccessibilityMonitor.isEnabled(getApplicationContext());
                }
            }
        }

        // Final results. Handled like an update, but loading is marked done and the progress bar
        // shown by onCreate is hidden.
        @Override
        public final void onLoadComplete(List<ProcessGroup> list, List<ProcessRunningInfo> processRunningInfos) {
            if (processLoader != null && processLoader.loadListener == this) {
                if (isFinishing()) {
                    return;
                }
                loaded = true;
                synchronized (listLock) {
                    selectedProcesses.clear();
                    if (processRunningInfos != null) {
                        selectedProcesses.addAll(processRunningInfos);
                    }
                }
                groups.clear();
                groups.addAll(list);
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);// 刷新列表和底部按钮
                }
                // Code 3 pairs with the code 2 sent before the scan in onCreate.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(3);// 隐藏进度条
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(9);
                }
            }
        }
    };
    /**
     * 插屏广告监听器
     */
    AdsLoadListener interstitialAdsListener = new AdsLoadListener() {

        // Interstitial ad listener; only logs the start and end of loading.
        @Override
        public final void onLoadStart() {
            Log.v(BatterySaverActivity.TAG, "loadAds: real start, result type(TYPE_RESULT_BATTERY)304, ads type:InterstitialAds");
        }

        @Override
        public final void onLoadEnd(boolean loadSuccess) {
            Log.v(BatterySaverActivity.TAG, "loadAds: End, " + loadSuccess + ", ads type:InterstitialAds");
        }
    };
    /**
     * AdsLoader增加广告监听统计
     */
    AdsLoadListener adsLoaderListener = new AdsLoadListener() {

        // Listener for the ad loader in slot 304; counts each load start. It is removed in
        // onDestroy.
        @Override
        public final void onLoadStart() {
            Log.v(BatterySaverActivity.TAG, "loadAds: real start, result type(TYPE_RESULT_BATTERY)304, ads type:AdsLoader");
            Statistics.addCount(getApplicationContext(), 10491, 1);
        }

        @Override
        public final void onLoadEnd(boolean loadSuccess) {
            Log.v(BatterySaverActivity.TAG, "loadAds: End, " + loadSuccess + ", ads type:AdsLoader");
        }
    };
    /**
     * BigAdsLoader增加广告监听统计
     */
    AdsLoadListener bigAdsListener = new AdsLoadListener() {

        // Listener for the big ad loader in the same slot; counts each load start. It is removed
        // in onDestroy.
        @Override
        public final void onLoadStart() {
            Statistics.addCount(getApplicationContext(), 10492, 1);
            Log.v(BatterySaverActivity.TAG, "loadAds: real start, result type(TYPE_RESULT_BATTERY)304, ads type:BigAdsLoader");
        }

        @Override
        public final void onLoadEnd(boolean loadSuccess) {
            Log.v(BatterySaverActivity.TAG, "loadAds: End, " + loadSuccess + ", ads type:BigAdsLoader");
        }
    };
    /**
     * Waits for the accessibility-enabled broadcast after the user is sent to settings. On receipt
     * it unregisters itself, marks accessibility as enabled and granted, and starts the boost at
     * once.
     */
    BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Other actions are ignored and the receiver stays registered.
            if (intent != null) {
                String action = intent.getAction();
                if ("BROADCAST_ACCESSIBILITY_ENABLED".equals(action)) {
                    unregisterAccessibilityReceiver();// 取消注册
                    Statistics.addCount(getApplicationContext(), 10486, 1);
                    accessibilityEnabled = true;
                    accessibilityGranted = true;
                    // 开始清理
                    startBoost(BatterySaverActivity.this);
                }
            }
        }
    };
    /**
     * 0 for the normal guide popup and 1 for the forced one. Set by showAccessibilityDialog and
     * used only to choose the log label when the user confirms.
     */
    int popupType = 0;
    /**
     * Handles the guide dialog's buttons. Confirm opens the accessibility settings, cancel boosts
     * without accessibility, and close only dismisses, so no boost starts.
     */
    CommonGuideDialog.Callback accessibilityDialogListener = new CommonGuideDialog.Callback() {
        @Override
        public final void onConfirm() {
            final BatterySaverActivity activity = BatterySaverActivity.this;
            // Only when the service is supported but not yet on. Otherwise confirm logs and
            // counts, but opens nothing.
            if (!AccessibilityMonitor.isEnabled(activity) && AccessibilityMonitor.isSupported()) {
                // 防止用户反复点击
                if (!activity.receiverRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                    activity.registerReceiver(activity.accessibilityReceiver, filter);
                    activity.receiverRegistered = true;
                }
                // The receiver is registered before settings opens so the broadcast can arrive
                // while the user is there. onResume unregisters it again when the activity comes
                // back.
                activity.accessibilityRequested = true;
                activity.startActivity(AccessibilityMonitor.getSettingsIntent());
                Statistics.addCount(activity.appContext, 10003, 1);
            }
            // The popup type picks which log label goes with the confirm.
            if (popupType == 0) {
                ActionLogger.logAction("Freeze", "Enable", "AccessibilityPopup");
            } else {
                ActionLogger.logAction("Freeze", "Enable", "ForceAccessibilityPopup");
            }
            Statistics.addCount(getApplicationContext(), 10484, 1);
        }

        // Cancel still boosts: startBoost dismisses the dialog and stops the selection without
        // accessibility.
        @Override
        public final void onCancel() {
            // 关闭弹窗并开始清理
            startBoost(BatterySaverActivity.this);
            ActionLogger.logAction("Freeze", "Cancel", "AccessibilityPopup");
            Statistics.addCount(getApplicationContext(), 10485, 1);
        }

        // Close dismisses the dialog without starting the boost.
        @Override
        public final void onClose() {
            ActionLogger.logAction("Freeze", "Cancel", "ForceAccessibilityPopup");
            SystemUtils.dismissDialogSafely(accessibilityDialog);// 取消
        }
    };

    /**
     * Static helper that sets accessibilityGranted on the given activity and returns true.
     */
    static boolean markAccessibilityGranted(BatterySaverActivity activity) {
        activity.accessibilityGranted = true;
        return true;
    }

    /**
     * Static helper that clears the cleaning flag, so the bottom button accepts another tap, and
     * returns false.
     */
    static boolean resetCleaning(BatterySaverActivity activity) {
        activity.cleaning = false;
        return false;
    }

    /**
     * @param context 启动者的上下文
     */
    public static void launch(Context context) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BatterySaverActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure to start is swallowed, so a caller gets no error.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {}
    }

    /**
     * Builds the screen, reads the launch extras, sets up the header, receivers and loader, starts
     * the process scan, and clears battery notifications. Stops early when the start is denied or
     * restricted, or when the intent asks for the result screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The gate's answer decides whether the screen is set up at all. When it is denied,
        // super.onCreate still runs, as an activity requires, and skipLifecycle makes onDestroy
        // skip cleanup.
        boolean isInactiveModel = FantasyManager.isEnabled(getApplicationContext());
        boolean allowStart = FantasyManager.checkActivity(BatterySaverActivity.this, getIntent(), isInactiveModel, getClass().getName());
        if (!allowStart) {
            skipLifecycle = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A nonzero restriction state also finishes the activity without building any views.
        FantasyManager.onActivityCreate(isInactiveModel, getClass().getName());
        if (CoreUtils.getRestrictionState(BatterySaverActivity.this) != 0) {
            skipLifecycle = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        // super.onCreate must run before setContentView and findViewById below.
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate: start");
        // A positive EXTRA_MINUTES_EXTENDED opens the result screen and finishes, so none of the
        // views, receivers or scan below are set up.
        if (launchResultIfExtended(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_battery_save);
        setStatusBarColor(getResources().getColor(com.ui.lib.R.color.color_primary_blue));
        appContext = getApplicationContext();
        // --------------- 以下是数据统计 ---------------
        Statistics.addCount(appContext, 10460, 1);
        Statistics.addCount(appContext, 10049, 1);
        Statistics.addCount(appContext, 10137, 1);
        // --------------- 以上是数据统计 ---------------
        Intent intent = getIntent();
        // Missing extras keep the defaults: -1 for caller and from, false for force_turbo.
        if (intent != null) {
            callerId = intent.getIntExtra("caller", -1);
            forceTurbo = intent.getBooleanExtra("force_turbo", false);
            fromType = intent.getIntExtra("from", -1);
            // Sources 1 and 3 log the same pair of counters; source 2 also logs a notification
            // entry.
            switch (fromType) {
                case 1: {
                    Statistics.addCount(appContext, 10437, 1);
                    Statistics.addCount(appContext, 10468, 1);
                    break;
                }
                case 2: {
                    Statistics.addCount(appContext, 10437, 1);
                    Statistics.addCount(appContext, 10469, 1);
                    ActionLogger.logAction("Notification", "Power Saver", null);
                    break;
                }
                case 3: {
                    Statistics.addCount(appContext, 10437, 1);
                    Statistics.addCount(appContext, 10468, 1);
                    break;
                }
            }
        }
        // The later code reads these views without null checks, so the layout must contain every
        // id.
        backButton = findViewById(R.id.act_battery_save_back_btn);
        listView = (StickyHeaderExpandableListView) findViewById(R.id.act_battery_save_list_view);
        bottomButton = (TextView) findViewById(R.id.act_battery_save_bottom_btn);
        headerView = (BatteryHeaderView) findViewById(R.id.act_battery_save_header_view);
        emptyView = findViewById(R.id.act_battery_save_empty_view);
        progressBar = findViewById(R.id.act_battery_save_progressbar);
        // The callback receives the activity, so header events can reach it.
        headerView.setCallback(new BatterySaverTipsCallback(this));
        // 没点过头部提示时，添加提示布局
        final boolean freezeGuideEnable = Prefs.getBoolean(getApplicationContext(), "sp_key_battery_header_tips_click", false);
        // The tips layout is added until the user taps the header tips once, which is recorded
        // under that key.
        if (!freezeGuideEnable) {
            BatteryHeaderView header = headerView;
            // Built once per header. A second pass finds tipsLayout set and adds nothing.
            if (header.tipsLayout == null) {
                header.tipsLayout = BatteryHeaderView.inflate(header.getContext(),
                        R.layout.layout_battery_header_tips_layout, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                header.tipsLayout.setLayoutParams(params);
                header.addView(header.tipsLayout);
                header.tipsTitle = (TextView) header.findViewById(R.id.battery_header_tips_title);
                header.tipsDesc = (TextView) header.findViewById(R.id.battery_header_tips_desc);
                header.tipsButton = header.findViewById(R.id.battery_header_tips_btn);
                header.tipsScrollView = (CustomScrollView) header.findViewById(R.id.battery_header_tips_scrollview);
                header.tipsButton.setOnClickListener(header);
                String descEnd = header.getResources().getString(R.string.string_battery_tips_desc_end);
                // The description depends on whether the device has app standby; both variants end
                // with the same closing sentence.
                String desc = SdkUtils.hasAppStandby()
                        ? header.getResources().getString(R.string.string_battery_tips_desc_app_standby) + " " + descEnd
                        : header.getResources().getString(R.string.string_battery_tips_desc) + " " + descEnd;
                header.tipsDesc.setText(desc);
                // The title format gets the "apps freezing" string as its argument.
                String titleFormat = header.getResources().getString(R.string.string_battery_tips_title);
                String freezing = header.getResources().getString(R.string.string_apps_freezing);
                header.tipsTitle.setText(String.format(Locale.US, titleFormat, freezing));
                header.tipsScrollView.setOnTouchListener(new BatteryHeaderView.TipsTouchListener(header));
                header.tipsScrollView.setCallback(new BatteryHeaderView.TipsScrollLogger(header));
            }
        }
        backButton.setOnClickListener(this);
        // Called before any load, while groups is empty, so the button starts hidden.
        updateBottomButton();
        // The helper's callback holds this activity, and autoDismiss is turned on. A tap on the
        // bottom button calls start() on it.
        boostHelper = new AccessibilityBoostHelper(getApplicationContext(), "MemoryBoostPage");
        boostHelper.callback = new BatterySaverPermissionCallback(this);
        boostHelper.autoDismiss = true;
        // The uninstall receiver is registered on the application context, and onDestroy
        // unregisters it on that same context, as Android requires.
        if (appContext != null) {
            // Package removal broadcasts carry a package: data URI, so the filter needs that
            // scheme or it matches nothing.
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addDataScheme("package");
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            if (packageReceiver == null) {
                packageReceiver = new BatterySaverUninstallReceiver(this);
            }
            appContext.registerReceiver(packageReceiver, packageFilter);
        }
        // 强制显示菜单项
        UiUtils.forceShowOverflowMenu(BatterySaverActivity.this);
        // 记录构建版本
        String lastInstallBuild = Prefs.getString(BatterySaverActivity.this, "install_build", null);
        // Stored only on the first run, so later launches keep the recorded build.
        if (lastInstallBuild == null) {
            Prefs.putString(BatterySaverActivity.this, "install_build", "2.6.37.1001");
        }
        // Listeners are attached before the scan starts so the first result reaches this activity.
        if (processLoader == null) {
            processLoader = new ProcessLoader(getApplicationContext(), callerId);
            processLoader.loadListener = loadListener;
            processLoader.childCheckListener = childCheckListener;// 子项
            processLoader.groupCheckListener = groupCheckListener;// 组项
        }
        if (boostHelper != null) {
            accessibilityEnabled = boostHelper.isAccessibilityEnabled();
        }
        // The loader gets the accessibility state found just above, before scanning.
        processLoader.accessibilityEnabled = accessibilityEnabled;
        // 显示进度条
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(2);
        }

        // 开始扫描进程
        ProcessLoader loader = processLoader;
        // The scan reports to the loader through ScanListener, and the loader then calls
        // loadListener. loadCompleted is reset first so this scan counts as unfinished.
        ProcessClearTask scanner = new ProcessClearTask(loader.context, new ProcessLoader.ScanListener(loader));
        loader.loadCompleted = false;
        scanner.fullScan = true;
        scanner.start();
        // 启动服务
        BaseMainService.startServiceAction(getApplicationContext(), "com.lanvavik.tools.booster.enter.memoryboost");
        // Clears battery notifications. Three ids are cancelled, and the entry time is stored in
        // milliseconds.
        NotificationUtils.resetBatteryNotification(appContext);
        Context context = appContext;
        Log.v("NotificationUtils", "onEnterSaveBatteryUi: start");
        // Both the cancels and the stored time need a context and a notification manager.
        if (context != null) {
            NotificationManager manager = NotificationUtils.getNotificationManager(context);
            if (manager != null) {
                manager.cancel(1003);
                manager.cancel(1004);
                manager.cancel(1006);
                Prefs.putLong(context, "key_last_enter_savebattery_time", System.currentTimeMillis());
                Log.v("NotificationUtils", "onEnterSaveBatteryUi: end");
            }
        }
    }

    /**
     * An intent to an already running instance goes through the same check, so it can move on to
     * the result screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchResultIfExtended(intent);
    }

    /**
     * Returns true after starting the result screen and finishing. Returns false for a null intent
     * or an extra of zero or below. Example: an extra of 30 starts BatteryResultActivity with 30
     * minutes, clearing the task, through CommonTransitionActivity.
     */
    private boolean launchResultIfExtended(Intent intent) {
        if (intent == null) {
            return false;
        }
        // -1 is the default when the extra is absent, so absence counts as invalid.
        int timeExtra = intent.getIntExtra("EXTRA_MINUTES_EXTENDED", -1);
        if (timeExtra > 0) {// 大于0才有效
            final Intent resultIntent = new Intent(this, BatteryResultActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("EXTRA_MINUTES_EXTENDED", timeExtra);
            CommonTransitionActivity.start(this, resultIntent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Hidden when there are no groups. Otherwise the label shows the selection count, and the
     * button accepts clicks only when loading is done and something is selected. Example: loaded
     * with 3 selected gives the label plus " (3)", a green background and this activity as click
     * listener.
     */
    private void updateBottomButton() {
        if (bottomButton != null) {
            if (groups.isEmpty()) {
                bottomButton.setVisibility(View.GONE);
            } else {
                bottomButton.setVisibility(View.VISIBLE);
                String btnText = getResources().getString(R.string.string_save_power);
                if (loaded && selectedProcesses.size() > 0) {
                    bottomButton.setText(btnText + " (" + String.valueOf(selectedProcesses.size()) + ")");
                    bottomButton.setOnClickListener(this);
                    bottomButton.setBackgroundResource(com.ui.lib.R.drawable.selector_green_btn);
                } else {
                    // Removing the listener makes taps do nothing on a gray button, instead of
                    // guarding inside onClick.
                    bottomButton.setOnClickListener(null);
                    bottomButton.setBackgroundResource(com.ui.lib.R.drawable.shape_rect_gray_corner_2);
                    bottomButton.setText(btnText);
                }
            }
        }
    }

    /**
     * Back logs and goes through onBackPressed. The bottom button starts the boost flow and logs
     * an analytics event with the current trackId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_battery_save_back_btn:
                ActionLogger.logAction("PowerSavePage", "Back", null);
                onBackPressed();
                break;
            case R.id.act_battery_save_bottom_btn: {
                Statistics.addCount(getApplicationContext(), 10478, 1);// 优化按钮点击
                // cleaning blocks repeated taps. The runnable posted below runs 400 ms later;
                // onDestroy drops it if the activity goes first.
                if (!cleaning) {
                    cleaning = true;
                    accessibilityGranted = false;
                    if (uiHandler != null) {
                        // accessibilityGranted is cleared before a new attempt starts.
                        uiHandler.postDelayed(new BatterySaverCleaningReset(this), 400L);
                    }
                    if (finishAfterBoost) {
                        if (!isFinishing()) {
                            finish();
                        }
                    } else {
                        if (boostHelper != null) {
                            boostHelper.start();
                        }
                    }
                }
                // ----------------- 以下是数据统计 -----------------
                Bundle bundle = new Bundle();
                // The event is logged on every tap, including taps ignored because cleaning is
                // set.
                bundle.putString("name_s", "Time");
                bundle.putString("container_s", "Activity");
                // 来源
                bundle.putString("from_source_s", "PowerSavePage");
                AnalyticsLogger.getInstance("default").newEvent().setTrackId(trackId).log(67240565, bundle);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The flag makes repeated calls harmless. Unregister errors are swallowed.
     */
    private void unregisterAccessibilityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception ignored) {}
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart: start");
        // A new trackId per start groups the analytics events of one visit.
        trackId = "track-" + System.currentTimeMillis();
        Log.v(TAG, "onStart: end");
    }

    @Override
    public void onBackPressed() {
        // Only launches from a known source (from > 0) reset the stored entry source to -1.
        if (fromType > 0) {
            // 恢复默认值
            BoosterUiHelper.setEntrySource(appContext, -1);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from settings lands here, so the accessibility receiver is removed even if no
        // broadcast arrived.
        Log.v(TAG, "onResume: start");
        // 确保去除回调
        unregisterAccessibilityReceiver();
        Log.v(TAG, "onResume: end");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause: start");
        Log.v(TAG, "onPause: end");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop: start");
        Log.v(TAG, "onStop: end");
    }

    /**
     * Releases what onCreate set up: pending handler work, shared resources, the uninstall
     * receiver and the ad listeners.
     */
    @Override
    protected void onDestroy() {
        if (skipLifecycle) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        Log.v(TAG, "onDestroy: start");
        // Clearing the queue with a null token removes all pending messages and runnables,
        // including the delayed cleaning reset.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // The resource manager is fetched for the application context and released.
        ResourceManager.getInstance(appContext).release();
        // Unregister errors are swallowed.
        if (appContext != null && packageReceiver != null) {
            try {
                appContext.unregisterReceiver(packageReceiver);
            } catch (Exception ignored) {}
        }
        // 移除广告监听
        AdsLoaderFactory.getAdsLoader(getApplicationContext(), 304).removeListener(adsLoaderListener);
        // The listeners are removed from the same slot-304 loaders that startBoost passes them to.
        AdsLoaderFactory.getBigAdsLoader(getApplicationContext(), 304).removeListener(bigAdsListener);
        InterstitialAdsLoader.getInstance(getApplicationContext(), 304).removeListener(interstitialAdsListener);
        Log.v(TAG, "onDestroy: end");
    }

    /**
     * Shows the accessibility guide. The dialog is built once and reused; on each call the
     * buttons, message and popup type are recomputed from the loader's groups and a cloud setting.
     */
    static void showAccessibilityDialog(BatterySaverActivity activity) {
        Statistics.addCount(activity.getApplicationContext(), 10483, 1);
        ActionLogger.logShow("Dialog Power Accessibility Guide", "Dialog", "PowerSavePage");
        // Any dialog already showing is dismissed first, so it is shown again with fresh settings.
        SystemUtils.dismissDialogSafely(activity.accessibilityDialog);
        if (activity.accessibilityDialog == null) {
            activity.accessibilityDialog = new CommonGuideDialog(activity);
            activity.accessibilityDialog.callback = activity.accessibilityDialogListener;
            CommonGuideDialog dialog = activity.accessibilityDialog;
            String title = activity.getString(R.string.string_battery_access_dialog_title);
            if (dialog.titleView != null) {
                dialog.titleView.setText(title);
            }
            String negativeText = activity.getString(R.string.string_boost_dialog_btn_cancel_do_it_next);
            if (dialog.negativeButton != null) {
                dialog.negativeButton.setText(negativeText);
            }
            String positiveText = activity.getString(com.ui.lib.R.string.applock_gp_reset_dialog_ok);
            if (dialog.positiveButton != null) {
                dialog.positiveButton.setText(positiveText);
            }
            if (dialog.headerIcon != null) {
                dialog.headerIcon.setImageResource(R.drawable.img_battery_header_icon);
            }
            if (dialog.closeButton != null) {
                dialog.closeButton.setImageResource(com.ui.lib.R.drawable.icon_x);
            }
            String descText = activity.getString(R.string.string_battery_access_desc_two);
            if (dialog.descView != null) {
                dialog.descView.setText(descText);
            }
            if (dialog.tipsIcon != null) {
                dialog.tipsIcon.setImageResource(R.drawable.tips_bulb);
            }
        }
        // Which group types exist decides whether the user may decline.
        boolean hasGroup0 = activity.processLoader.hasGroup(0);
        boolean hasGroup2 = activity.processLoader.hasGroup(2);
        boolean hasGroup1 = activity.processLoader.hasGroup(1);
        // Setting 1 shows the cancel button only when there is no type-2 group. Setting 2 hides it
        // when there is neither a type-0 nor a type-1 group. Any other value shows it. Example:
        // setting 2 with only a type-2 group hides cancel and makes the popup forced.
        int negativeStatus = CloudConfig.getInt(activity.appContext, "common_prop.prop",
                "battery_access_dialog_negative_btn_status", 0);
        boolean showNegative;
        if (negativeStatus == 1) {
            showNegative = !hasGroup2;
        } else if (negativeStatus == 2 && !hasGroup0 && !hasGroup1) {
            showNegative = false;
        } else {
            showNegative = true;
        }
        // A hidden cancel button comes with a close icon and tips row instead, so the user always
        // has a way out.
        CommonGuideDialog dialog = activity.accessibilityDialog;
        if (dialog.negativeButton != null) {
            dialog.negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        }
        if (dialog.closeButton != null) {
            dialog.closeButton.setVisibility(!showNegative ? View.VISIBLE : View.GONE);
        }
        if (dialog.tipsLayout != null) {
            dialog.tipsLayout.setVisibility(!showNegative ? View.VISIBLE : View.GONE);
        }
        // The forced popup's message names the app.
        if (!showNegative) {
            dialog.setMessage(String.format(Locale.US,
                    activity.getString(R.string.string_battery_access_desc_one),
                    activity.getString(org.odin.R.string.app_name)));
        } else {
            ActionLogger.logAction("PowerSavePage", "AccessibilityPopup", null);
            dialog.setMessage(activity.getString(R.string.string_battery_access_dialog_desc));
        }
        // Reset to 0 on each show, so a forced popup does not carry over to a later normal one.
        activity.popupType = 0;
        if (!showNegative) {
            // 强制开启无障碍的弹窗
            activity.popupType = 1;
            ActionLogger.logAction("PowerSavePage", "ForceAccessibilityPopup", null);
            Statistics.addCount(activity.appContext, 10508, 1);
        }
        SystemUtils.showDialogSafely(dialog);
    }

    /**
     * Runs the boost with the current selection. It closes the guide dialog, shows an interstitial
     * ad, and queues one kill task for the selected packages. Does nothing after closing the
     * dialog if the selection is empty or a boost is flagged as running.
     */
    static void startBoost(BatterySaverActivity activity) {
        SystemUtils.dismissDialogSafely(activity.accessibilityDialog);
        if (!activity.boostRunning && !activity.selectedProcesses.isEmpty()) {
            Log.v(TAG, "loadAds: start");
            InterstitialAdsHelper.showInterstitialAd(activity.getApplicationContext(), 304,
                    activity.interstitialAdsListener, activity.adsLoaderListener, activity.bigAdsListener);
            final List<ProcessRunningInfo> infoList = new ArrayList<ProcessRunningInfo>();
            // The selection is copied under the lock, so later toggles do not change the task
            // being built.
            synchronized (listLock) {
                infoList.addAll(activity.selectedProcesses);
            }
            // One package name per selected process, in the copy's order; processes that share a
            // package give repeated names.
            final List<String> packageNameList = new ArrayList<String>();
            for (ProcessRunningInfo info : infoList) {
                packageNameList.add(info.packageName);
            }
            ProcessKillClient killClient = new ProcessKillClient(activity.appContext);
            // The callback gets the same copied list, so it sees exactly the processes sent for
            // stopping.
            BatterySaverKillCallback callback = new BatterySaverKillCallback(activity, activity.appContext, infoList);
            ProcessKillManager manager = killClient.manager;
            ProcessKillManager.Task task = ProcessKillManager.Task.create(packageNameList, callback);
            // The queue is locked while checking and adding, so an equal task already queued is
            // not added twice.
            synchronized (manager.tasks) {
                if (!manager.tasks.contains(task)) {
                    // A null package list is replaced by an empty one before queueing.
                    if (task.packages == null) {
                        task.packages = Collections.EMPTY_LIST;
                    }
                    manager.tasks.add(task);
                }
            }
            // Starts a new worker thread only when the manager is idle. Otherwise the running
            // worker handles the queued task.
            if (!manager.running) {
                manager.running = true;
                manager.workerThread = new ProcessKillManager.WorkerThread(manager);
                if (manager.workerThread != null) {
                    manager.workerThread.start();
                }
            }
        }
    }
}
