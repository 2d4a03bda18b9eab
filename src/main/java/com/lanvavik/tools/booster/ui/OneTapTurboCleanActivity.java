/*
 * Frees memory by clearing processes, first making sure the process-clear permission and
 * accessibility access are in place. onCreate sends the user to a permission guide when that
 * permission is missing. Otherwise it either starts clearing or, when the strategy is off and
 * accessibility is supported but off, shows a dialog leading to accessibility settings. A receiver
 * then starts clearing once accessibility is enabled. ProcessClearTask reports the scan, stored in
 * freedMemory and processCount, and the ready processes, which go to BoostService. When boosting
 * finishes or is cancelled, the activity relaunches itself with exit=true, which onCreate or
 * onNewIntent turns into finish.
 */
package com.lanvavik.tools.booster.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.service.BoostTask;
import com.lanvavik.tools.booster.service.BoostService;
import com.lanvavik.tools.booster.service.BoostStatus;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.lanvavik.tools.booster.widget.dialog.BoosterDialog;
import com.ultron.era.keepalive.KeepAliveManager;
import com.ultron.rv3.manager.StrategyManager;
import com.ultron.rv3.model.Strategy;

import java.util.List;

public class OneTapTurboCleanActivity extends ProcessBaseActivity
    implements ProcessClearTask.Listener, BoostService.BoostListener {

    /**
     * Created in onCreate with shouldDimScreen(), and used both to mark the boost start and to
     * receive the BoostService results.
     */
    private BoostService.BoostCallback boostCallback = null;
    private ProcessClearTask processClearer = null;
    Context context = null;
    Dialog permissionDialog = null;
    private Strategy strategy = null;
    /**
     * The cached memory total from onScanFinished, saved to BoostStatus when the boost finishes.
     */
    long freedMemory = 0;
    int processCount = 0;
    AccessibilityGuideView accessibilityGuide;
    /**
     * Tracks whether accessibilityReceiver is registered, so that register and unregister stay
     * paired.
     */
    boolean receiverRegistered = false;
    BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("BROADCAST_ACCESSIBILITY_ENABLED".equals(action)) {
                    // The settings guide overlay is hidden and dropped once accessibility turns
                    // on.
                    if (accessibilityGuide != null && accessibilityGuide.isShown()) {
                        accessibilityGuide.hide();
                        accessibilityGuide = null;
                    }

                    if (!isFinishing()) {
                        startProcessClear();
                    }
                    // The receiver handles one enable event, then unregisters itself.
                    unregisterAccessibilityReceiver();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 清理进程权限检测
        if (ProcessClearPermission.isRequired() && !ProcessClearPermission.isGranted(
            getApplicationContext())) {
            // 当前应用程序没有被授权
            Intent intent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_back_btnfrom", 2);
            startActivity(intent);
            finish(); // 退出当前界面，提示用户进行授权
            return;
        }

        // An exit intent that arrives as a fresh launch ends the activity before any UI is set.
        if (isExitIntent(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.one_tap_turboclean_view);
        initBaseViews();
        context = getApplicationContext();
        strategy = StrategyManager.load(context);
        boostCallback = new BoostService.BoostCallback(getApplication(), this,
            shouldDimScreen());
        // The dialog appears only when the strategy is disabled, accessibility is off and
        // accessibility is supported. In every other case clearing starts at once.
        if (!StrategyManager.isEnabled(getApplicationContext(), strategy) &&
            !AccessibilityMonitor.isEnabled(this) &&
            AccessibilityMonitor.isSupported()) {
            // The dialog is built once and reused on later calls.
            if (permissionDialog == null) {
                permissionDialog = new BoosterDialog.Callback(this) {

                    @Override
                    public void setupViews() {
                        iconView.setImageResource(R.drawable.ic_authorization);
                        setTitle(context.getString(R.string.authorization_title));
                        setMessage(context.getString(R.string.authorization_content));
                        setNegativeText(context.getString(
                            R.string.string_boost_dialog_btn_cancel_do_it_next));
                        setPositiveText(context.getString(R.string.boost_btn));
                    }

                    @Override
                    public void onPositiveClick(BoosterDialog dialog) {
                        SystemUtils.dismissDialogSafely(dialog);
                        if (!AccessibilityMonitor.isEnabled(
                            OneTapTurboCleanActivity.this)) {
                            if (AccessibilityMonitor.isSupported()) {
                                // Registration happens at most once, even if the positive button
                                // is pressed again.
                                if (!receiverRegistered) {
                                    IntentFilter intentFilter = new IntentFilter();
                                    intentFilter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                                    registerReceiver(accessibilityReceiver, intentFilter);
                                    receiverRegistered = true;
                                }

                                Intent intent = AccessibilityMonitor.getSettingsIntent();
                                // With NO_HISTORY the settings screen does not stay in the back
                                // stack after the user leaves it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                // Failures from keepAlive or from starting settings are ignored,
                                // and the guide overlay is still shown.
                                try {
                                    KeepAliveManager.keepAlive(
                                        getApplicationContext());
                                    startActivityForResult(intent, 0x64);
                                } catch (Exception ignored) {
                                }

                                if (accessibilityGuide == null) {
                                    accessibilityGuide = new AccessibilityGuideView(
                                        OneTapTurboCleanActivity.this);
                                }
                                accessibilityGuide.show();
                                Statistics.addCount(context, 10003, 1);
                            }
                        }
                    }

                    @Override
                    public void onCloseClick(BoosterDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(BoosterDialog dialog) {
                        SystemUtils.dismissDialogSafely(dialog);
                        // Declining the dialog ends the activity without clearing.
                        finish();
                    }

                    @Override
                    public void onCancel(BoosterDialog dialog) {

                    }
                }.build();
                // Cancelling the dialog, for example with Back, also ends the activity.
                permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }
            SystemUtils.showDialogSafely(permissionDialog);

        } else {
            startProcessClear();
        }

        // These counts run whichever branch was taken, but not after the early returns above.
        Statistics.addCount(context, 10049, 1);
        Statistics.addCount(context, 10137, 1);

        trackStart();
    }

    /**
     * Overridable. Its value is passed to the boost callback and also selects the path in
     * onProcessesReady.
     */
    protected boolean shouldDimScreen() {
        return true;
    }

    protected void trackStart() {
        Statistics.logEvent(context, 10131);
    }

    private void unregisterAccessibilityReceiver() {
        // The flag is cleared before unregistering, and exceptions are swallowed, so a second call
        // does nothing.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves when accessibility is still off and the permission dialog was shown and is gone,
        // for example after returning from settings without enabling it. Without a dialog the
        // clearing started in onCreate goes on.
        if (!AccessibilityMonitor.isEnabled(context)) {
            if (permissionDialog != null && !permissionDialog.isShowing()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here in case accessibility was never enabled while the receiver was
        // registered.
        unregisterAccessibilityReceiver();
    }

    private void startProcessClear() {
        boostCallback.onBoostStart();
        processClearer = new ProcessClearTask(this.getApplicationContext(), this);
        // With autoBoost off, the ready process list comes back through onProcessesReady and is
        // handed to BoostService.
        processClearer.autoBoost = false;
        processClearer.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isExitIntent(intent)) {
            finish();
        }
    }

    private static boolean isExitIntent(Intent intent) {
        // A null intent, or one without the extra, counts as a normal launch.
        return intent != null && intent.getBooleanExtra("exit", false);
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanFinished(long cachedMemTotal, int count,
        List<ProcessRunningInfo> cacheProcessList) {
        freedMemory = cachedMemTotal;
        if (cacheProcessList != null) {
            // processCount keeps its previous value when the list is null.
            processCount = cacheProcessList.size();
        }
    }

    @Override
    public void onProcessesReady(List<ProcessRunningInfo> boostedProcessList) {
        if (shouldDimScreen()) {
            BoostService service = BoostService.getInstance(getApplicationContext());
            BoostService.BoostCallback callback = this.boostCallback;
            // The dimming path requires the callback's cover to agree. A mismatch throws instead
            // of boosting.
            if (!callback.cover.shouldDimScreen) {
                throw new RuntimeException("instance of MyBoostCallbackWithCover.mShoudDimScreen must be true");
            }
            // The dimming path goes to the service's worker directly with the final flag set to
            // true. The other branch uses the service's startBoost.
            service.worker.startBoost(boostedProcessList, callback, true);
        } else {
            BoostService.getInstance(getApplicationContext()).startBoost(boostedProcessList,
                boostCallback);
        }
    }

    @Override
    public void onProcessesCleaned(List<ProcessRunningInfo> boostedProcessList) {

    }

    @Override
    public void onCleanStarted() {

    }

    @Override
    public void onCleanFinished() {

    }

    @Override
    public void onBoostStateChanged(BoostTask.Status status, List<String> packages) {
        // Any state change resets the stored progress to -1.
        BoostStatus.setProgress(context, -1.0F);
    }

    @Override
    public void onBoostProgress(String packageName, int progress, int total, List<String> rest) {

    }

    @Override
    public void onBoostPackage(String packageName) {

    }

    @Override
    public void onBoostFinished() {
        // Saves the scanned cached total as the freed amount before the activity relaunches itself
        // to exit.
        BoostStatus.setFreedMemory(context, freedMemory);
        relaunchForExit();
    }

    @Override
    public void onBoostCanceled(String packageName, int progress, int total, List<String> rest,
        boolean interrupted) {
        // Cancelling resets the progress and exits the same way as finishing, but does not store
        // any freed memory.
        BoostStatus.setProgress(context, -1.0F);
        relaunchForExit();
    }

    @Override
    public void onBoostClosed() {
        finish();
    }

    private void relaunchForExit() {
        // Starts this same activity class with exit=true. onCreate or onNewIntent sees the extra
        // and finishes.
        ComponentName component = new ComponentName(context, this.getClass());
        Bundle extra = new Bundle();
        extra.putBoolean("exit", true);
        ActivityRouter.start(context, component, extra);
    }
}
