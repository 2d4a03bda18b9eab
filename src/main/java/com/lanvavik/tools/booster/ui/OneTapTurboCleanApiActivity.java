/*
 * Runs a one-tap memory boost from an intent. onCreate checks the process-clear permission and
 * reads the launch extras, then either starts cleaning at once or first shows an authorization
 * dialog that sends the user to the accessibility settings. Cleaning boosts the packages passed in
 * the intent directly through BoostService. Otherwise it scans running processes with
 * ProcessClearTask and boosts the scanned list once it is ready, minus any packages excluded for
 * the caller. BoostService reports back through boostCallback; on finish or cancel the activity
 * stores the freed memory, broadcasts the totals and hands over to BoostResultActivity. A receiver
 * registered while the user is in settings restarts cleaning once accessibility is reported
 * enabled.
 */
package com.lanvavik.tools.booster.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import org.obvabex.common.utils.ProcessUtils;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.service.BoostService;
import com.lanvavik.tools.booster.service.BoostStatus;
import com.lanvavik.tools.booster.service.BoostTask;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.lanvavik.tools.booster.widget.dialog.BoosterDialog;
import com.ultron.era.keepalive.KeepAliveManager;
import com.ultron.rv3.api.ProcessInfoProviders;
import com.ultron.rv3.model.ProcessInfoProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OneTapTurboCleanApiActivity
        extends ProcessBaseActivity
        implements ProcessClearTask.Listener, BoostService.BoostListener {

    /**
     * Built in onCreate only after both early exits; startCleaning calls it, so cleaning can only
     * begin past that point.
     */
    private BoostService.BoostCallback boostCallback = null;
    /**
     * Kept after the first scan-based cleaning so that a second startCleaning call does not start
     * another scan.
     */
    private ProcessClearTask processClearTask = null;
    Context context = null;
    Dialog dialog = null;
    private ProcessInfoProvider processInfoProvider = null;
    AccessibilityGuideView overlay;

    /**
     * Filled only by onScanFinished on the scan path; it stays 0 when packages come from the
     * intent, and goes into both the finish broadcast and the result screen.
     */
    long freedMemory = 0;
    /**
     * Taken from the intent package count or from the scanned list size.
     */
    int processCount = 0;
    /**
     * Packages from the pkg_array extra; when non-empty they are boosted directly and no scan
     * runs.
     */
    private ArrayList<String> packageList = null;
    /**
     * Guards both registerReceiver and unregisterReceiver, so the receiver is registered at most
     * once and unregistered only while registered.
     */
    boolean receiverRegistered = false;
    /**
     * Waits for the accessibility-enabled broadcast after the user has gone to settings: it hides
     * the guide overlay, starts cleaning unless the activity is finishing, then unregisters itself
     * so that later broadcasts are ignored.
     */
    BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                if (overlay != null && overlay.isShown()) {
                    overlay.hide();
                    overlay = null;
                }

                if (!isFinishing()) {
                    startCleaning();
                }

                unregisterAccessibilityReceiver();
            }
        }
    };

    /**
     * Defaults to true and is overwritten from force_use_turbo_boost; when false, the
     * authorization dialog is never shown.
     */
    private boolean useTurboBoost = true;
    /**
     * Only values above 0 make onProcessesReady drop the caller's excluded packages; -1 means no
     * caller was given.
     */
    private int callerId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查进程管理权限
        if (ProcessClearPermission.isRequired() &&
                !ProcessClearPermission.isGranted(getApplicationContext())) {
            // 跳转到权限引导页面
            Intent intent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            // Returning here skips all setup below, so context, boostCallback and dialog stay null.
            finish();
            return;
        }

        // An exit extra closes the activity before any layout, callback or cleaning is set up.
        if (parseIntent(getIntent())) {
            finish();
            return;
        }

        // 加载界面
        setContentView(R.layout.one_tap_turboclean_view);
        context = getApplicationContext();
        processInfoProvider = ProcessInfoProviders.get(context);

        boostCallback = new BoostService.BoostCallback(getApplication(), this, false);

        // 无障碍已授权时，直接走清理逻辑。
        boolean openAccessibility = useTurboBoost &&
                AccessibilityMonitor.isEnabled(this) &&
                AccessibilityMonitor.isSupported();

        // Cleaning starts at once when the provider is granted or accessibility is usable; the
        // dialog appears only when neither holds, accessibility is supported and turbo boost is
        // on.
        boolean providerGranted = ProcessInfoProviders.isGranted(getApplicationContext(), processInfoProvider);
        if (providerGranted || openAccessibility) {
            startCleaning();
        } else if (!AccessibilityMonitor.isSupported()) {
            // 该Android版本无无障碍功能，走ProcessClear逻辑。
            startCleaning();
        } else if (useTurboBoost) {
            // Built once and reused; cancelling it closes the activity, as the negative button
            // does.
            if (dialog == null) {
                dialog = new BoosterDialog.Callback(this) {
                    @Override
                    public void setupViews() {
                        iconView.setImageResource(R.drawable.ic_dialog_alert_accessibility);
                        setTitle(context.getString(R.string.authorization_title));
                        setMessage(context.getString(R.string.authorization_content));
                        setNegativeText(context.getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                        setPositiveText(context.getString(R.string.boost_btn));
                    }

                    @Override
                    public void onCloseClick(BoosterDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(BoosterDialog dialog) {
                        SystemUtils.dismissDialogSafely(dialog);
                        finish();
                    }

                    @Override
                    public void onPositiveClick(BoosterDialog dialog) {
                        SystemUtils.dismissDialogSafely(dialog);

                        OneTapTurboCleanApiActivity owner = OneTapTurboCleanApiActivity.this;

                        // 无障碍未开启且系统支持无障碍时，转入无障碍逻辑。
                        if (!AccessibilityMonitor.isEnabled(owner) && AccessibilityMonitor.isSupported()) {
                            // Keeps a second press of the positive button from registering the
                            // receiver again.
                            if (!receiverRegistered) {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                                registerReceiver(accessibilityReceiver, intentFilter);
                                receiverRegistered = true;
                            }
                            // 跳转到无障碍设置页面
                            Intent settingsIntent = AccessibilityMonitor.getSettingsIntent();
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            // A failure to launch the settings screen is swallowed, so the guide
                            // overlay below is still shown.
                            try {
                                KeepAliveManager.keepAlive(getApplicationContext());
                                startActivityForResult(settingsIntent, 100);
                            } catch (Exception e) {
                                // 无对应的Activity，忽略
                            }
                            // 显示引导示意图
                            if (overlay == null) {
                                overlay = new AccessibilityGuideView(owner);
                            }
                            overlay.show();
                            Statistics.addCount(context, 10003, 1);
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                }.build();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            // After the dialog is shown, the activity waits for a button press or for
            // accessibilityReceiver before any cleaning happens.
            SystemUtils.showDialogSafely(dialog);
        } else {
            // 不使用“Turbo”前缀的一键加速，无需做授权引导，直接走正常清理逻辑。
            startCleaning();
        }
        // Counted once for each created activity that got past both early exits, whichever branch
        // it took.
        Statistics.addCount(context, 10049, 1);
        Statistics.addCount(context, 10137, 1);
        Statistics.logEvent(context, 10138);
    }

    /**
     * Clears the flag before unregistering and ignores any exception, so calls from both the
     * receiver and onDestroy do not unregister twice.
     */
    private void unregisterAccessibilityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {
                // ignored
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. With turbo boost on, accessibility off and the
        // authorization dialog shown and gone, the activity closes; without a dialog the cleaning
        // started in onCreate goes on.
        if (!AccessibilityMonitor.isEnabled(context)) {
            if ((dialog != null && !dialog.isShowing()) && useTurboBoost) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the receiver if the user never came back with accessibility enabled.
        unregisterAccessibilityReceiver();
    }

    /**
     * Picks the path: a non-empty package list is boosted directly, with processCount set to its
     * size; otherwise a ProcessClearTask scan starts, but only if none exists yet. Example: a
     * pkg_array of 3 names gives processCount 3 and no scan.
     */
    private void startCleaning() {
        if (packageList != null && !packageList.isEmpty()) {
            boostCallback.onBoostStart();
            processCount = packageList.size();
            BoostService.getInstance(getApplicationContext()).startBoost(packageList, boostCallback);
        } else if (processClearTask == null) {
            boostCallback.onBoostStart();
            processClearTask = new ProcessClearTask(getApplicationContext(), this);
            // The boost for scanned processes is started from onProcessesReady.
            processClearTask.autoBoost = false;
            processClearTask.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without exit only replaces the turbo flag, package list and caller; it does
        // not start another cleaning.
        if (parseIntent(intent)) {
            finish();
        }
    }

    /**
     * Returns true for an exit command and leaves the other fields alone; otherwise reloads them
     * from the extras. A null intent changes nothing and returns false.
     */
    private boolean parseIntent(Intent intent) {
        boolean exitCmd = false;
        if (intent != null) {
            exitCmd = intent.getBooleanExtra("exit", false);
            if (!exitCmd) {
                useTurboBoost = intent.getBooleanExtra("force_use_turbo_boost", true);
                packageList = intent.getStringArrayListExtra("pkg_array");
                callerId = intent.getIntExtra("caller", -1);
            }
        }
        return exitCmd;
    }

    @Override
    public final void onScanFinished(long freedMemory, int count, List<ProcessRunningInfo> list) {
        // Keeps the scanned freed-memory total; processCount takes the list size when a list is
        // given, and the count argument is not used.
        this.freedMemory = freedMemory;
        if (list != null) {
            this.processCount = list.size();
        }
    }

    @Override
    public final void onProcessesReady(List<ProcessRunningInfo> list) {
        // Remove excluded list
        if (callerId > 0 && list != null) {
            // Removes entries in place through the iterator, so BoostService gets the filtered
            // list. Example: with callerId 5 and excluded {a}, every entry for package a is
            // dropped.
            Set<String> excluded = ProcessUtils.getExcludedPackages(context, callerId);

            Iterator<ProcessRunningInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (excluded.contains(iterator.next().packageName)) {
                    iterator.remove();
                }
            }
        }

        // Runs even when the list is null or callerId is not positive; the list is then passed on
        // unfiltered.
        BoostService.getInstance(getApplicationContext()).startBoost(list, boostCallback);
    }

    @Override
    public final void onBoostStart() {

    }

    @Override
    public final void onProcessListChanged(List<ProcessRunningInfo> list) {

    }

    @Override
    public final void onScanStarted() {

    }

    @Override
    public final void onScanStopped() {

    }

    @Override
    public final void onBoostStateChanged(BoostTask.Status status, List<String> packages) {
        // Every boost state change resets the stored usage ratio to -1.
        BoostStatus.setUsageRatio(context, -1.0F);
    }

    @Override
    public final void onBoostProgress(String packageName, int index, int total, List<String> packages) {

    }

    @Override
    public final void onBoostPackage(String packageName) {

    }

    @Override
    public final void onBoostFinished() {
        // Finish and cancel share the broadcast and result steps; they differ only in the stored
        // freed memory, which is -1 on cancel, and in the canceled flag.
        BoostStatus.setFreedMemory(context, freedMemory);
        sendFinishBroadcast(false);

        startResultActivity();
    }

    @Override
    public final void onBoostCanceled(String packageName, int index, int total, List<String> packages, boolean userCanceled) {
        BoostStatus.setFreedMemory(context, -1L);

        sendFinishBroadcast(true);

        startResultActivity();
    }

    @Override
    public final void onBoostClosed() {
        // A closed boost only ends the activity, with no broadcast and no result screen.
        finish();
    }

    private void sendFinishBroadcast(boolean isCanceled) {
        // Carries the same totals that are sent to the result screen.
        Intent intent = new Intent("com.action.boost.finish");
        intent.putExtra("key_free_mem", freedMemory);
        intent.putExtra("key_process_cnt", processCount);
        intent.putExtra("key_is_canceled", isCanceled);
        context.sendBroadcast(intent);
    }

    // 切换到BoostResultActivity页面
    private void startResultActivity() {
        Intent intent = new Intent(context, BoostResultActivity.class);
        // Clears the task so the result screen starts in a fresh one, and this activity then
        // finishes; backToHome is passed as false.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ramfree", freedMemory);
        intent.putExtra("count", processCount);
        intent.putExtra("backToHome", false);
        startActivity(intent);
        finish();
    }
}
