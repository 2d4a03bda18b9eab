/*
 * Drives the memory boost screen. On creation it counts the header up to the current memory-use
 * percentage while a full process scan runs, then fills an expandable list of process groups from
 * the scan and lets the user check processes and start a kill. Background callbacks mostly post
 * numbered messages to the Handler, which makes the UI changes. Scan results are copied into
 * items, a list the adapter shares. The header swaps to the cleanable size only after both the
 * count-up and a non-zero scan result are done. Kills go through BoostController and end in
 * BoostResultActivity or a restart; accessibility and root results feed accessibilityEnabled.
 */
package com.lanvavik.tools.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.imageloader.IconLoader;
import com.android.commonlib.imageloader.source.AppIconFetcher;
import com.android.commonlib.util.ToastUtils;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.ChildItem;
import com.android.commonlib.widget.expandable.model.GroupItem;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.root.request.RootRequester;
import com.pribetix.taskmanager.ProcessWhiteList;
import com.pribetix.taskmanager.TaskManagerConfig;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.app.AppConfig;
import com.lanvavik.tools.booster.behavior.BehaviorRecorder;
import com.lanvavik.tools.booster.dialog.RootPermissionDialog;
import com.lanvavik.tools.booster.model.BoostChildListener;
import com.lanvavik.tools.booster.model.BoostGroup;
import com.lanvavik.tools.booster.model.BoostItemListener;
import com.lanvavik.tools.booster.model.adapter.BoostAdapter;
import com.lanvavik.tools.booster.model.db.BoostContract;
import com.lanvavik.tools.booster.service.BoostRecorder;
import com.lanvavik.tools.booster.service.ProcessKiller;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.lanvavik.tools.booster.whitelist.UserWhiteListActivity;
import com.lanvavik.tools.booster.widget.dialog.BoosterDialog;
import com.ultron.era.keepalive.KeepAliveManager;
import com.ultron.rv3.root.RootChecker;

import org.guru.core.GuruReporter;
import org.guru.core.GuruSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BoostMainActivity extends ProcessBaseActivity implements View.OnClickListener {
    /**
     * Action that accessibilityReceiver listens for; the receiver is registered only inside
     * requestAccessibilityPermission.
     */
    private static final String BROADCAST_ACCESSIBILITY_ENABLED = "BROADCAST_ACCESSIBILITY_ENABLED";
    private static final long ANIMATION_TIME = 1000;
    /**
     * Used as the debounce window for the start button: taps within 400 ms of an accepted tap are
     * ignored.
     */
    private static final long EXAMINATION_TIME = 400;
    /**
     * Slide-in and slide-out durations for the start button, which moves 360 pixels along
     * translationY.
     */
    private static final long START_BUTTON_ANIMATION_TIME = 300;
    private static final long QUIT_BUTTON_ANIMATION_TIME = 200;
    /**
     * Request codes given to startActivityForResult for the accessibility settings screen and the
     * user whitelist screen.
     */
    private static final int REQUEST_CODE_ACCESSIBILITY_SETTING = 100;
    private static final int REQUEST_WHITELIST_SETTING = 101;
    /**
     * The what values handled by the handler field; the handler is created during construction, so
     * its cases run on the looper of the thread that builds the activity.
     */
    private static final int MSG_UPDATE_LIST_VIEW_IMMEDIATELY = 1;
    private static final int MSG_START_BUTTON_ANIMATION = 2;
    private static final int MSG_UPDATE_UP_TEXTVIEW = 3;
    private static final int MSG_UPDATE_UP_UNIT_VISIBLE = 4;
    private static final int MSG_NOTIFY_START_BUTTON_CHANGED = 5;
    private static final int MSG_START_PROGRESS_LOADING = 6;
    private static final int MSG_STOP_PROGRESS_LOADING = 7;
    private static final int MSG_NOTIFY_LISTVIEW = 8;
    private static final int MSG_SHOW_ROOT_DIALOG_RESULT = 9;
    private static final int MSG_DISMISS_ROOT_DIALOG_DELAY = 10;
    private static final int MSG_SET_ACCESSIBILITY_ROOT_UI = 11;
    private static final int MSG_SET_ACCESSIBILITY_ROOT_VALUE = 12;
    private static final int MSG_SHOW_ROOT_DIALOG = 13;
    /**
     * Shared with BoostAdapter as the same list object; scan callbacks replace its contents with
     * clear and addAll rather than assigning a new list, so the adapter keeps seeing the current
     * groups.
     */
    final List<BoostGroup> items = new ArrayList<>();
    ProcessScanner processScanner;
    ContentResolver contentResolver;
    BoostAdapter adapter;
    private RelativeLayout upLayout;
    private RelativeLayout upMemoryParent;
    private TextView sizeView;
    private TextView unitView;
    private TextView typeView;
    private ImageView whitelistButton;
    private ImageView loadingView;
    private ImageView boostImage;
    private StickyHeaderExpandableListView listView;
    private ImageView startButton;
    private ImageView backButton;
    private ObjectAnimator startAnimator;
    private ObjectAnimator rotateAnimator;
    private AccessibilityGuideView accessibilityGuide;
    IconLoader iconLoader;
    /**
     * Read once in onCreate; availableMemory is also what a successful kill stores through
     * BoostRecorder.
     */
    long totalMemory;
    long availableMemory;
    String sizeText;
    String unitText;
    int everRequestedRoot;
    /**
     * Cleanable amount from the last finished scan, multiplied by 1024 before it is formatted;
     * zero switches the summary line to the whitelist count and keeps the header on the
     * percentage.
     */
    long cleanableSize;
    /**
     * Stays -1 when the launching intent has no "caller" extra; negative makes Back go home first,
     * positive sets backToHome false on the result screen.
     */
    int callerType = -1;
    /**
     * Set by an accepted start tap and cleared EXAMINATION_TIME later by a posted runnable.
     */
    boolean startClicked = false;
    private boolean finishAfterBoost = false;
    private boolean pendingAccessibilityResult = false;
    private boolean accessibilityReceiverRegistered = false;
    /**
     * Whether type 3 groups may be checked; refreshed from BoostController in onCreate and
     * onResume, set by the accessibility broadcast and by the root request result.
     */
    boolean accessibilityEnabled;
    /**
     * True from showPermissionDialog until that dialog is dismissed; an accessibility broadcast
     * arriving in that window restarts the activity instead of refreshing in place.
     */
    boolean waitingForPermission;
    /**
     * True while a kill started by scanProcesses runs, so a second call returns without starting
     * another.
     */
    boolean clearing = false;
    /**
     * Set when the scan finishes with a non-zero cleanable size; it stops the percentage count-up
     * and lets a finished start-button slide re-check the selection.
     */
    boolean animationFinished = false;
    /**
     * Set when the percentage count-up ends; checkResultAnimation needs both this and
     * animationFinished.
     */
    boolean progressFinished = false;
    private boolean launchedFromExtra = false;
    Context appContext;
    BoostController boostController;
    private BroadcastReceiver packageReceiver;
    private RootPermissionDialog rootDialog;
    private Toast toast;
    /**
     * The first list refresh only attaches the adapter to the list view; later refreshes push
     * items into the adapter.
     */
    private boolean adapterInitialized = false;
    private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            if (BROADCAST_ACCESSIBILITY_ENABLED.equals(action)) {
                // Hides the guide overlay shown by requestAccessibilityPermission and drops it, so
                // a later request builds a new one.
                if (accessibilityGuide != null && accessibilityGuide.isShown()) {
                    accessibilityGuide.hide();
                    accessibilityGuide = null;
                }

                // One broadcast is enough, so the receiver is unregistered before the state is
                // updated.
                unregisterAccessibilityReceiver();
                accessibilityEnabled = true;
                // When the permission dialog led here, the activity is relaunched as a new task
                // and its onCreate scans again; otherwise the type 3 group is checked in place and
                // the current selection is killed at once.
                if (waitingForPermission) {
                    restartActivity();
                } else {
                    if (!isFinishing()) {
                        updateAccessibilityStatus();
                        scanProcesses();
                    }
                }
            }
        }
    };
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Rebuilds three things from the adapter's state: the list contents, the summary
                // line and the start button visibility.
                case MSG_UPDATE_LIST_VIEW_IMMEDIATELY:
                    if (!adapterInitialized) {
                        adapterInitialized = true;
                        if (listView != null) {
                            listView.setOnGroupClickListener(adapter);
                            listView.setAdapters(adapter, adapter);
                        }
                    } else {
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                    }

                    if (typeView != null) {
                        String summary;
                        // The selected size is multiplied by 1024 before formatting; for example
                        // 2048 becomes 2,097,152, and the formatted text follows the "selected"
                        // label.
                        if (cleanableSize > 0) {
                            // 待清理
                            String formatSize =
                                    SystemUtils.formatByteSize(adapter.selectedSize * 1024);
                            summary = getString(R.string.string_boost_main_selected) + formatSize;

                        } else {
                            // With nothing cleanable the line shows how many packages are
                            // whitelisted; the count is already a string, so the format only
                            // substitutes it.
                            summary = String.format(
                                    Locale.US,
                                    getString(R.string.boost_add_whitelist_summary2),
                                    String.valueOf(adapter.getWhitelistCount())
                            );
                        }
                        typeView.setText(summary);
                    }

                    if (startButton != null) {
                        // A slide is requested only when the button's visibility disagrees with
                        // whether anything is selected, so repeated refreshes do not restart the
                        // same slide.
                        boolean toShow = adapter.hasSelection();
                        if (!toShow && startButton.getVisibility() == View.VISIBLE) {
                            // 隐藏
                            sendBoostButtonMessage(false);
                        } else if (toShow && startButton.getVisibility() == View.GONE) {
                            // 展示
                            sendBoostButtonMessage(true);
                        }
                    }

                    break;
                case MSG_START_BUTTON_ANIMATION:
                    // msg.obj is a Boolean: true slides the button in, false slides it out.
                    boolean toShow = (Boolean) msg.obj;
                    if (startButton != null) {
                        // Cancelling a running slide also fires its onAnimationEnd, so an
                        // interrupted slide-out first sets the button GONE before the slide-in
                        // below makes it visible again.
                        if (startAnimator != null) {
                            startAnimator.cancel();
                            startAnimator = null;
                        }
                        if (toShow) {
                            // 展示
                            startButton.setVisibility(View.VISIBLE);
                            // Slides up from 360 pixels below its resting place to 0.
                            startAnimator = ObjectAnimator.ofFloat(
                                    startButton,
                                    "translationY",
                                    360,
                                    0
                            ).setDuration(START_BUTTON_ANIMATION_TIME);

                            startAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    startButton.clearAnimation();
                                    startAnimator = null;
                                    // If the selection was emptied during the slide-in, slide
                                    // straight back out so the button matches it.
                                    if (animationFinished && !adapter.hasSelection()) {
                                        sendBoostButtonMessage(false);
                                    }
                                }
                            });
                            startAnimator.start();
                        } else {
                            // Kept visible while it slides down, and set GONE only when the slide
                            // ends.
                            startButton.setVisibility(View.VISIBLE);
                            startAnimator = ObjectAnimator.ofFloat(
                                    startButton,
                                    "translationY",
                                    0,
                                    360
                            ).setDuration(QUIT_BUTTON_ANIMATION_TIME);

                            startAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    startButton.clearAnimation();
                                    startAnimator = null;
                                    startButton.setVisibility(View.GONE);
                                    // If something was selected again during the slide-out, slide
                                    // back in.
                                    if (animationFinished && adapter.hasSelection()) {
                                        sendBoostButtonMessage(true);
                                    }
                                }
                            });
                            startAnimator.start();
                        }
                    }
                    break;
                // Each count-up frame sets the header text here; msg.obj is the text, such as
                // "63%".
                case MSG_UPDATE_UP_TEXTVIEW:
                    if (sizeView != null) {
                        sizeView.setText((String) msg.obj);
                    }
                    break;
                // arg1 carries a View visibility constant; the count-up sends GONE when it starts
                // so no unit shows beside the percentage.
                case MSG_UPDATE_UP_UNIT_VISIBLE:
                    if (unitView != null) {
                        unitView.setVisibility(msg.arg1);
                    }
                    break;
                case MSG_NOTIFY_START_BUTTON_CHANGED:
                    // Swaps the header from percentage to cleanable size: it shrinks toward its
                    // left edge, then the end listener writes sizeText and unitText, shows the
                    // unit and scales back to full size.
                    upMemoryParent.setPivotX(0);
                    ViewPropertyAnimator animator = upMemoryParent.animate().scaleX(0);
                    upMemoryParent.animate().scaleY(0);
                    animator.setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view's one animator keeps its listener: cleared, so scaling
                            // back up does not start the swap again.
                            animator.setListener(null);
                            sizeView.setText(sizeText);
                            unitView.setText(unitText);
                            unitView.setVisibility(View.VISIBLE);
                            upMemoryParent.animate().scaleX(1);
                            upMemoryParent.animate().scaleY(1);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    break;
                case MSG_START_PROGRESS_LOADING:
                    // The spinner animator is built once and reused until a stop message discards
                    // it; each start turns the icon one full turn counter-clockwise per second,
                    // repeating without end.
                    loadingView.setVisibility(View.VISIBLE);

                    if (rotateAnimator == null) {
                        rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0, -360).setDuration(1000);
                        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    }
                    rotateAnimator.start();
                    break;
                case MSG_STOP_PROGRESS_LOADING:
                    // Sent when the scan finishes and on every pause; the animator is dropped so
                    // the next start builds a fresh one.
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                        rotateAnimator = null;
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_NOTIFY_LISTVIEW:
                    // Asks the sticky-header list to re-read its data after the adapter has new
                    // groups.
                    if (listView != null) {
                        listView.notifyDataChanged();
                    }
                    break;
                case MSG_SHOW_ROOT_DIALOG_RESULT:
                    // Shows the root request result text through the single reused Toast.
                    String message = (String) msg.obj;
                    showToastMessage(getApplicationContext(), message);
                    break;
                case MSG_DISMISS_ROOT_DIALOG_DELAY:
                    // Sent right after the result toast; closes the root dialog only if it is
                    // still showing.
                    if (rootDialog != null && rootDialog.isShowing()) {
                        SystemUtils.dismissDialogSafely(rootDialog);
                    }
                    break;
                case MSG_SET_ACCESSIBILITY_ROOT_UI:
                    // msg.obj is whether root was granted. Since && binds tighter than ||, a
                    // granted root alone sets the flag, and otherwise the accessibility service
                    // must be both enabled and supported.
                    boolean enabled = AccessibilityMonitor.isEnabled(getApplicationContext());
                    boolean supported = AccessibilityMonitor.isSupported();
                    boolean openRootAccessibility = (boolean) msg.obj;
                    accessibilityEnabled = openRootAccessibility || enabled && supported;
                    updateAccessibilityStatus();
                    break;
                case MSG_SET_ACCESSIBILITY_ROOT_VALUE:
                    // Stores the latest root result under its preference key on every root answer.
                    boolean openUIRootAccessibility = (boolean) msg.obj;
                    Prefs.putBoolean(
                            getApplicationContext(),
                            "sp_key_is_open_root_permission",
                            openUIRootAccessibility
                    );
                    break;
                case MSG_SHOW_ROOT_DIALOG:
                    // Reaches here only on a rooted device whose root request was never made
                    // before.
                    showRootPermissionDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Slides go through the handler instead of starting directly, so a call from an animator
     * listener starts the next slide after the current listener returns; after onDestroy the
     * handler is null and nothing is posted.
     */
    private void sendBoostButtonMessage(boolean newStatus) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_START_BUTTON_ANIMATION;
            msg.obj = newStatus;
            handler.sendMessage(msg);
        }
    }

    /**
     * Count-up frames arrive here; once the handler is nulled in onDestroy further frames are
     * dropped.
     */
    private void sendTextMessage(String text) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_UPDATE_UP_TEXTVIEW;
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    /**
     * One Toast is kept and reused, so a new message replaces the text of one still showing
     * instead of queueing another; the context argument matters only on the first call.
     */
    private void showToastMessage(Context context, CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        ToastUtils.show(toast);
    }

    /**
     * Adds one record row per killed process: package, memory and the current date as yyyy-MM-dd
     * in the default locale. Nothing is written when the info or the resolver is null.
     */
    private void saveProcessRecord(ProcessRunningInfo processRunningInfo) {
        if (processRunningInfo != null) {
            final ContentValues values = new ContentValues();
            values.put("packageName", processRunningInfo.packageName);
            values.put("memory", processRunningInfo.memory);
            values.put("boostTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            if (null != contentResolver) {
                contentResolver.insert(BoostContract.BoostRecord.CONTENT_URI, values);
            }
        }
    }

    private void restartActivity() {
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK
        // replaces the current task, so the fresh copy rescans from onCreate, and
        // EXCLUDE_FROM_RECENTS keeps it off the recents list.
        Intent intent = new Intent(appContext, BoostMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("restart", true);
        appContext.startActivity(intent);
    }

    private void startResultActivity(long ramfree, int count,
                                     ArrayList<ProcessRunningInfo> processRunningInfoList) {
        // NEW_TASK with CLEAR_TASK leaves the result screen as the only activity in its task; this
        // one then finishes.
        Intent intent = new Intent(this, BoostResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ramfree", ramfree);
        intent.putExtra("count", count);
        if (processRunningInfoList != null) {
            intent.putParcelableArrayListExtra("extra_process_running_info",
                    processRunningInfoList);
        }
        // Only a positive caller type sets backToHome false; -1 and 0 leave the extra unset.
        if (callerType > 0) {
            intent.putExtra("backToHome", false);
        }
        startActivity(intent);
        finish();
    }

    // Syncs the running-service group's check state with the accessibility state
    private void updateAccessibilityStatus() {
        // Only the first group of type 3 is changed; the loop breaks after it.
        for (int i = 0; i < items.size(); i++) {
            BoostGroup group = items.get(i);
            if (group == null || group.type != 3) {
                continue;
            }
            if (adapter != null) {
                adapter.setGroupChecked(i, accessibilityEnabled);
            }
            break;
        }
    }

    /**
     * Called from both the count-up end and the scan end; whichever comes second triggers the
     * header swap, so it runs once both are done, and never when the scan found nothing cleanable.
     */
    private void checkResultAnimation() {
        if (handler != null) {
            //结果显示
            if (progressFinished && animationFinished) {
                handler.sendEmptyMessage(MSG_NOTIFY_START_BUTTON_CHANGED);
            }
        }
    }

    private void showRootPermissionDialog() {
        // Built once and reused for later requests; any exception from showing it is swallowed.
        if (rootDialog == null) {
            rootDialog = new RootPermissionDialog(this,
                    getString(R.string.root_bottom_dialog_title),
                    getString(R.string.string_setting_list_item_open_root_permission_tips),
                    getString(R.string.applock_gp_reset_dialog_cancel));
        }

        try {
            SystemUtils.showDialogSafely(rootDialog);
        } catch (Exception e) {
            // Ignore
        }
    }

    private void showPermissionDialog() {
        // Shown when a type 3 item is touched without accessibility; waitingForPermission stays
        // true until the dialog is dismissed, which tells the accessibility receiver to restart
        // the activity.
        waitingForPermission = true;

        final BoosterDialog dialog = new BoosterDialog.Callback(this) {
            @Override
            public void setupViews() {
                iconView.setImageResource(R.drawable.boost_stat);
                setTitle(appContext.getString(R.string.boost_permission_dialog_title));
                setMessage(appContext.getString(R.string.boost_permission_dialog_desc));
                setNegativeText(appContext.getString(R.string.applock_usage_access_tips_dialog_no));
                setPositiveText(appContext.getString(R.string.applock_usage_access_tips_dialog_yes));
            }

            @Override
            public void onPositiveClick(BoosterDialog dialog) {
                // The positive button opens accessibility settings but does not dismiss the dialog
                // itself.
                requestAccessibilityPermission();
                Statistics.logEvent(appContext, 10167);
            }

            @Override
            public void onNegativeClick(BoosterDialog dialog) {
                SystemUtils.dismissDialogSafely(dialog);
                Statistics.logEvent(appContext, 10166);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing here covers both buttons and any other way the dialog is dismissed.
                waitingForPermission = false;
            }
        }.build();
        SystemUtils.showDialogSafely(dialog);
    }

    /**
     * Kills the processes selected in the adapter. It does nothing while a kill is running, before
     * the controller exists, or when the selection is empty.
     */
    private void scanProcesses() {
        if (clearing) {
            return;
        }
        if (boostController == null) {
            return;
        }
        final ArrayList<ProcessRunningInfo> killProcesses = adapter.getSelectedProcesses();

        if (killProcesses == null || killProcesses.isEmpty()) {
            return;
        }

        boostController.killProcesses(killProcesses, new BoostCallback() {
            private ProcessRunningInfo selectedInfo;

            @Override
            public void onFinish() {
                BoostRecorder.setAvailableMemory(appContext, availableMemory);
                Statistics.addCount(getApplicationContext(), 10008, 1);
                clearing = false;
                startResultActivity(adapter.selectedSize, killProcesses.size(), killProcesses);
            }

            @Override
            public void onStart(ProcessKiller.KillMode mode, List<String> packages) {
                // Marks the kill as running and resets the stored memory percent to -1.
                clearing = true;
                BoostRecorder.setMemoryPercent(appContext, -1.0F);
            }

            @Override
            public void onStopped(String packageName, int pos, int total, List<String> rest, boolean success) {
                BoostRecorder.setAvailableMemory(appContext, -1L);
                Statistics.addCount(getApplicationContext(), 10009, 1);

                clearing = false;
                if (!success) {
                    int processClearedSize = 0;
                    for (int i = 0; i <= pos && i < killProcesses.size(); i++) {
                        ProcessRunningInfo info = killProcesses.get(i);
                        if (info != null) {
                            processClearedSize += info.memory;
                        }
                    }

                    startResultActivity(processClearedSize, pos + 1, killProcesses);
                }
            }

            @Override
            public void onProgress(String packageName, int num, int total, List<String> rest) {
                // num is 1-based: num 1 picks index 0, while 0 or a value past the list size is
                // ignored and the last pick stays.
                if (num - 1 < 0 || killProcesses == null || num - 1 >= killProcesses.size()) {
                    return;
                }

                selectedInfo = killProcesses.get(num - 1);
            }

            @Override
            public void onProcessKilled(String packageName) {
                // Records the process picked by the latest progress call, which is assumed to be
                // the one just killed.
                if (selectedInfo != null) {
                    saveProcessRecord(selectedInfo);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a process-clear permission is required and missing, the guide screen opens and this
        // activity finishes before any view, receiver or controller is set up, so those fields
        // stay null.
        if (ProcessClearPermission.isRequired() && !ProcessClearPermission.isGranted(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_back_btnfrom", 1);
            intent.putExtra("extra_back_pressed_from", 1);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.layout_boost_main);
        appContext = getApplicationContext();
        iconLoader = IconLoader.getInstance(appContext);
        iconLoader.register(new AppIconFetcher(appContext));
        contentResolver = getContentResolver();

        Intent intent = getIntent();
        if (intent != null) {
            // callerType keeps -1 when the extra is absent; launchedFromExtra defaults to false.
            callerType = intent.getIntExtra("caller", -1);
            launchedFromExtra = intent.getBooleanExtra("extra_from", false);
        }

        listView = (StickyHeaderExpandableListView) findViewById(R.id.boost_main_sticky_header_expandable_list_view);
        upMemoryParent = (RelativeLayout) findViewById(R.id.boost_main_layout_up_memory_parent);
        upLayout = (RelativeLayout) findViewById(R.id.boost_main_layout_up_layout);
        sizeView = (TextView) findViewById(R.id.boost_main_layout_up_textview_size);
        unitView = (TextView) findViewById(R.id.boost_main_layout_up_textview_unit);
        typeView = (TextView) findViewById(R.id.boost_main_layout_up_textview_type);
        startButton = (ImageView) findViewById(R.id.boost_main_image_boost_start);
        whitelistButton = (ImageView) findViewById(R.id.boost_main_layout_up_btn_whitelist);
        backButton = (ImageView) findViewById(R.id.boost_main_layout_up_layout_back);
        loadingView = (ImageView) findViewById(R.id.boost_main_progress_loading);
        boostImage = (ImageView) findViewById(R.id.boost_main_layout_up_boost_image);

        // All three buttons go to onClick, which switches on the view id.
        startButton.setOnClickListener(this);
        whitelistButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        if (adapter == null) {
            adapter = new BoostAdapter(appContext, items);
            // Every adapter data change becomes a full list refresh message.
            adapter.dataChangeListener = new BoostAdapter.Listener() {
                @Override
                public void onDataChanged() {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_UPDATE_LIST_VIEW_IMMEDIATELY);
                    }
                }
            };
            adapter.groupListener = new BoostItemListener() {
                @Override
                public void onGroupCheckChanged(int groupPosition, boolean isDisabled) {
                    int type = adapter.getGroupType(groupPosition);

                    // Touching a type 3 group without accessibility opens the permission dialog
                    // instead of toggling; only types 1 and 3 toggle, and to the inverse of
                    // isDisabled.
                    if (!accessibilityEnabled && type == 3) {
                        showPermissionDialog();
                    } else if (adapter != null) {
                        switch (type) {
                            case 1:
                            case 3:
                                adapter.setGroupChecked(groupPosition, !isDisabled);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public boolean isAccessibilityEnabled() {
                    return accessibilityEnabled;
                }
            };
            adapter.childListener = new BoostChildListener() {
                @Override
                public void onChildCheckChanged(int groupPosition, int childPosition, boolean isDisabled) {
                    if (!accessibilityEnabled && adapter.getGroupType(groupPosition) == 3) {
                        showPermissionDialog();
                    } else if (adapter != null) {
                        // checked is the inverse of isDisabled, and selectedProcesses is updated
                        // before updateGroupState so the group sees the new selection.
                        boolean checked = !isDisabled;
                        GroupItem groupItem = adapter.getGroupItem(groupPosition);
                        if (groupItem != null && groupItem instanceof BoostGroup) {
                            BoostGroup group = (BoostGroup) groupItem;
                            ChildItem childItem = adapter.getChildItem(groupPosition, childPosition);
                            if (childItem != null && childItem instanceof ProcessRunningInfo) {
                                ProcessRunningInfo processInfo = (ProcessRunningInfo) childItem;
                                if (checked) {
                                    adapter.selectedProcesses.add(processInfo);
                                } else {
                                    adapter.selectedProcesses.remove(processInfo);
                                }
                                adapter.updateGroupState(group, processInfo, checked);
                                // For type 1 groups the choice is recorded with 1 when the process
                                // was recommended and 0 otherwise.
                                if (adapter.getGroupType(groupPosition) == 1 && processInfo != null) {
                                    BehaviorRecorder.record(adapter.context, processInfo.packageName,
                                            processInfo.recommended ? 1 : 0);
                                }
                            }
                        }
                        // Triggers the same refresh as any other data change, updating the summary
                        // and the start button.
                        if (adapter.dataChangeListener != null) {
                            adapter.dataChangeListener.onDataChanged();
                        }
                    }
                }

                @Override
                public void onChildClick(int groupPosition, int childPosition) {
                    // Tapping a child opens its detail dialog, except a type 3 child while
                    // accessibility is off.
                    if (!accessibilityEnabled && adapter.getGroupType(groupPosition) == 3) {
                        showPermissionDialog();
                    } else {
                        ChildItem child = adapter.getChildItem(groupPosition, childPosition);
                        if (child != null && child instanceof ProcessRunningInfo) {
                            ProcessRunningInfo processInfo = (ProcessRunningInfo) child;
                            showProcessDialog(groupPosition, processInfo);
                        }
                    }
                }

                @Override
                public boolean isAccessibilityEnabled() {
                    return accessibilityEnabled;
                }
            };
        }

        if (appContext != null) {
            IntentFilter filter = new IntentFilter();
            // Package broadcasts carry the package as a "package:" URI; a filter without that data
            // scheme would match none of them.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);

            if (packageReceiver == null) {
                packageReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final String action = intent.getAction();
                        String pkg = null;
                        Uri uri = intent.getData();
                        if (uri != null) {
                            pkg = uri.getSchemeSpecificPart();
                        }

                        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            if (!TextUtils.isEmpty(pkg)) {
                                // Every type 1 child whose package matches the removed one is
                                // dropped from both the adapter and its group, then the list
                                // refreshes.
                                for (int i = 0; i < items.size(); i++) {
                                    BoostGroup group = items.get(i);
                                    if (group != null) {
                                        switch (group.type) {
                                            case 1:
                                                List<ChildItem> children = group.children;
                                                if (children != null) {
                                                    for (int j = 0; j < children.size(); j++) {
                                                        ProcessRunningInfo child = (ProcessRunningInfo) children
                                                                .get(j);
                                                        if (child != null) {
                                                            if (child.packageName != null && child.packageName.equals(pkg)) {
                                                                if (adapter != null) {
                                                                    adapter.removeProcess(child);
                                                                }
                                                                children.remove(child);
                                                                // Steps back after a removal so the child shifted
                                                                // into index j is checked too: with matches at 2 and
                                                                // 3, removing 2 moves j to 1 and the loop re-reads
                                                                // index 2.
                                                                j--;
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_UPDATE_LIST_VIEW_IMMEDIATELY);
                                }
                            }
                        }
                    }
                };
            }
            // Registered on the application context and unregistered on it in onDestroy.
            appContext.registerReceiver(packageReceiver, filter);
        }

        boostController = new BoostController(getApplicationContext());
        // The start button reaches these through the controller: onRequestAuthorization shows the
        // first-boost dialog, onBoost kills the current selection.
        boostController.listener = new BoostController.BoostControllerListener() {
            @Override
            public void onRequestAuthorization() {
                showFirstBoostDialog();
            }

            @Override
            public void onBoost() {
                scanProcesses();
            }
        };

        UiUtils.init(this);
        GuruSdk.onActivityCreate(this);

        // The build version is stored only on the first run, when the preference is still absent.
        if (Prefs.getString(this, "install_build", null) == null) {
            Prefs.putString(this, "install_build", AppConfig.BUILD_VERSION);
        }

        totalMemory = SystemUtils.getTotalMemory();
        availableMemory = SystemUtils.getAvailableMemory();

        final int toValue;
        // Count-up target. Total 4,000,000 and available 1,000,000 give (3,000,000 / 4,000,000) *
        // 100 = 75; the float cast keeps the fraction from truncating to 0. A non-positive total
        // falls back to a random value from 40 to 79.
        if (totalMemory <= 0) {
            toValue = new Random().nextInt(40) + 40;
        } else {
            toValue = (int) (((float) (totalMemory - availableMemory) / totalMemory) * 100);
        }
        ValueAnimator boostValueAnim = ValueAnimator.ofInt(0, toValue)
                .setDuration(ANIMATION_TIME);
        // Each frame posts its integer as "n%"; once the scan result is in, the count-up is
        // cancelled, which jumps to its end handling.
        boostValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //结果已显示时停止动画
                if (animationFinished) {
                    animation.cancel();
                } else {
                    sendTextMessage(animation.getAnimatedValue().toString() + "%");
                }
            }
        });

        boostValueAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_UP_UNIT_VISIBLE;
                    msg.arg1 = View.GONE;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the exact target, since a cancel can skip the last frames, then lets
                // checkResultAnimation decide whether to swap the header.
                sendTextMessage(toValue + "%");
                progressFinished = true;
                checkResultAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // onAnimationEnd follows a cancel, so the end logic runs once.
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        boostValueAnim.start();

        // ArgbEvaluator blends each color channel separately; plain int interpolation of packed
        // ARGB values would pass through unrelated colors. The fade lasts twice ANIMATION_TIME and
        // each frame's color is passed to setThemeColor.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(
                this,
                "backgroundColor", 0xFF1A99FF,
                0xFFFF5151);
        colorAnim.setTarget(upLayout);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(ANIMATION_TIME * 2);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newColor = (Integer) animation.getAnimatedValue();
                setThemeColor(newColor);
            }
        });
        colorAnim.start();

        // The scanner is built once, and its accessibility flag is copied before the scan below
        // starts.
        if (processScanner == null) {
            processScanner = new ProcessScanner(getApplicationContext(), callerType);
        }
        if (boostController != null) {
            accessibilityEnabled = boostController.isAccessibilityGranted();
        }
        processScanner.accessibilityEnabled = accessibilityEnabled;

        processScanner.listener = new ProcessScanner.ScanCallback() {
            @Override
            public void onListUpdated(List<BoostGroup> list) {
                // Partial results replace items and refresh both the adapter and the list view;
                // results after finishing are ignored.
                if (isFinishing() || list == null) {
                    return;
                }
                items.clear();
                items.addAll(list);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_UPDATE_LIST_VIEW_IMMEDIATELY);
                    handler.sendEmptyMessage(MSG_NOTIFY_LISTVIEW);
                }
            }

            @Override
            public void onScanFinished(long ramFree, int groupCount, List<BoostGroup> list) {
                cleanableSize = ramFree;
                // No groups at all goes straight to the result screen with zero freed and zero
                // processes, before the isFinishing check.
                if (groupCount == 0) {
                    startResultActivity(0, 0, null);
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // The formatted size is split so its last two characters are the unit: "1.5MB"
                // gives sizeText "1.5" and unitText "MB". Strings of two or fewer characters
                // become "0" and "KB".
                if (cleanableSize > 0) {
                    animationFinished = true;
                    String size = SystemUtils.formatByteSize((cleanableSize * 1024));
                    sizeText = size.length() > 2 ? size.substring(0, size.length() - 2) : "0";
                    unitText = size.length() > 2 ? size.substring(size.length() - 2) : "KB";
                    checkResultAnimation();
                }
                if (adapter != null && processScanner != null) {
                    // Copies the scanner's preselected size and processes into the adapter so the
                    // summary and start button reflect them on the next refresh.
                    adapter.selectedSize = processScanner.selectedSize;
                    List<ProcessRunningInfo> selected = processScanner.selectedProcesses;
                    if (selected != null) {
                        adapter.selectedProcesses.clear();
                        adapter.selectedProcesses.addAll(selected);
                    }
                }
                items.clear();
                items.addAll(list);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_STOP_PROGRESS_LOADING);
                    handler.sendEmptyMessage(MSG_UPDATE_LIST_VIEW_IMMEDIATELY);
                    handler.sendEmptyMessage(MSG_NOTIFY_LISTVIEW);
                    // A second list refresh is queued 500 ms later.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST_VIEW_IMMEDIATELY, 500);
                }

                if (RootChecker.isDeviceRooted()) {
                    // On a rooted device a dialog is shown only if root was never requested, but
                    // root is requested after every finished scan.
                    everRequestedRoot = Prefs.getInt(getApplicationContext(),
                            "sp_key_ever_request_root", 0);
                    if (everRequestedRoot == 0 && handler != null) {
                        handler.sendEmptyMessage(MSG_SHOW_ROOT_DIALOG);
                    }

                    RootRequester rootRequester =
                            new RootRequester(getApplicationContext());
                    rootRequester.request(new RootRequester.Callback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            // Only the first request shows a result toast and closes the dialog.
                            if (everRequestedRoot == 0) {
                                String message = isSuccess
                                        ? getString(R.string.root_dialog_result_success)
                                        : getString(R.string.root_dialog_result_failed);

                                if (handler != null) {
                                    handler.obtainMessage(MSG_SHOW_ROOT_DIALOG_RESULT, message)
                                            .sendToTarget();
                                    handler.obtainMessage(MSG_DISMISS_ROOT_DIALOG_DELAY)
                                            .sendToTarget();
                                }
                            }

                            // Every answer updates the accessibility flag and the stored root
                            // result.
                            if (handler != null) {
                                handler.obtainMessage(MSG_SET_ACCESSIBILITY_ROOT_UI, isSuccess)
                                        .sendToTarget();
                                handler.obtainMessage(MSG_SET_ACCESSIBILITY_ROOT_VALUE, isSuccess)
                                        .sendToTarget();
                            }

                            // Marks root as requested, so the dialog and result toast are not
                            // shown again.
                            Prefs.putInt(getApplicationContext(),
                                    "sp_key_ever_request_root",
                                    1);
                        }
                    }, "boost");
                }
            }
        };

        // Starts the full scan with a listener bound to this scanner, then starts the loading
        // spinner.
        ProcessScanner scanner = processScanner;
        scanner.scanState = 0;
        ProcessClearTask clearTask = new ProcessClearTask(scanner.context,
                new ProcessScanner.ScanTaskListener(scanner));
        clearTask.fullScan = true;
        clearTask.start();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_START_PROGRESS_LOADING);
        }
    }

    private void showFirstBoostDialog() {
        // Shown when the controller asks for authorization: the positive button requests
        // accessibility, and the negative button dismisses the dialog and kills the selection
        // without it.
        final BoosterDialog dialog = new BoosterDialog.Callback(this) {
            @Override
            public void setupViews() {
                iconView.setImageResource(R.drawable.boost_stat);
                setTitle(appContext.getString(R.string.authorization_title));
                setMessage(appContext.getString(R.string.authorization_content));
                setNegativeText(appContext.getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                setPositiveText(appContext.getString(R.string.boost_btn));
                // The checkbox shows only while the preference is above 0, which is also the
                // default when unset, and it starts checked.
                if (Prefs.getInt(getApplicationContext(), "sp_key_auto_create_hibernate_shortcut", 1) > 0) {
                    setCheckboxVisible(true);
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                    }
                } else {
                    setCheckboxVisible(false);
                }
            }

            @Override
            public void onPositiveClick(BoosterDialog dialog) {
                requestAccessibilityPermission();
                Statistics.logEvent(appContext, 10165);
            }

            @Override
            public void onNegativeClick(BoosterDialog dialog) {
                SystemUtils.dismissDialogSafely(dialog);
                scanProcesses();
                Statistics.logEvent(appContext, 10164);
            }

            @Override
            public void onCheckedChanged(boolean checked) {
                // Stores 1 for checked and 0 otherwise; once 0 is stored, later dialogs hide the
                // checkbox.
                int checked_value;
                if (checked) {
                    checked_value = 1;
                } else {
                    checked_value = 0;
                }
                Prefs.putInt(getApplicationContext(),
                        "sp_key_auto_create_hibernate_shortcut",
                        checked_value);
            }
        }.build();

        SystemUtils.showDialogSafely(dialog);
    }

    private void showProcessDialog(final int groupPosition, final ProcessRunningInfo item) {
        // Detail dialog for one process, with actions to whitelist it, uninstall it or kill it
        // alone.
        final BoosterDialog dialog = new BoosterDialog.Callback(this) {
            @Override
            public void setupViews() {
                if (item != null) {
                    setTitle(item.getLabel(context));

                    // 设置图标
                    if (iconLoader != null) {
                        iconLoader.loadIcon(iconView, item.packageName);
                    }

                    int protectType = item.protectType;
                    if (starView != null) {
                        // The star shows only when protectType equals 104.
                        starView.setVisibility(protectType == 104
                                ? View.VISIBLE
                                : View.GONE);
                    }

                    setMessage(item.packageName);

                    setSubtitleVisible(false);

                    // Relative time between the last-use and check times; formatRelativeTime
                    // returns an empty string on failure, which appends nothing.
                    CharSequence timeDesc = formatRelativeTime(item.lastUsedTime, item.checkTime);

                    if (timeDesc != null && timeView != null) {

                        if (timeView != null) {
                            timeView.setVisibility(View.VISIBLE);
                        }

                        timeView.append(timeDesc);
                    }
                    // Memory is multiplied by 1024 before formatting, the same scaling as the
                    // header and summary.
                    String memoryDesc = context.getString(R.string.string_boost_main_memory)
                            + SystemUtils.formatByteSize(item.memory * 1024);
                    if (memoryView != null) {
                        memoryView.setText(memoryDesc);
                        if (memoryView != null) {
                            memoryView.setVisibility(View.VISIBLE);
                        }
                    }

                    setNegativeText(getString(R.string.applock_gp_reset_dialog_cancel));
                    if (actionLayout != null) {
                        actionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onIgnoreClick(BoosterDialog dialog) {
                // Whitelists the package, then removes it from the adapter and its group so it
                // leaves the list at once.
                SystemUtils.dismissDialogSafely(dialog);
                Statistics.addCount(appContext, 10014, 1);
                ProcessWhiteList.addPackage(appContext, item.packageName);
                if (adapter != null) {
                    adapter.removeProcess(item);
                }
                removeProcessItem(groupPosition, item);
            }

            @Override
            public void onUninstallClick(BoosterDialog dialog) {
                // Opens the system uninstall screen for the package through a "package:" URI.
                Uri uri = Uri.parse("package:" + item.packageName);
                Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                startActivity(intent);
                SystemUtils.dismissDialogSafely(dialog);
            }

            @Override
            public void onPositiveClick(BoosterDialog dialog) {
                // Kills just this process; success removes it and restarts the screen, a failed
                // stop restarts the screen without removing it.
                SystemUtils.dismissDialogSafely(dialog);
                List<ProcessRunningInfo> processes = new ArrayList<>();
                processes.add(item);
                if (boostController != null) {
                    boostController.killProcesses(processes, new BoostCallback() {
                        @Override
                        public void onFinish() {
                            BoostRecorder.setAvailableMemory(appContext, -1L);
                            if (adapter != null) {
                                adapter.removeProcess(item);
                            }
                            removeProcessItem(groupPosition, item);
                            restartActivity();
                        }

                        @Override
                        public void onStart(ProcessKiller.KillMode mode, List<String> packages) {
                            BoostRecorder.setMemoryPercent(appContext, -1.0F);
                        }

                        @Override
                        public void onStopped(String packageName, int pos, int total, List<String> rest,
                                              boolean success) {
                            BoostRecorder.setAvailableMemory(appContext, -1L);

                            if (!success) {
                                restartActivity();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNegativeClick(BoosterDialog dialog) {
                SystemUtils.dismissDialogSafely(dialog);
            }
        }.build();

        SystemUtils.showDialogSafely(dialog);
    }

    private void removeProcessItem(int position, ProcessRunningInfo item) {
        // position is the group's index in items; an out-of-range index leaves items alone but the
        // list still refreshes.
        if (items.size() > position) {
            BoostGroup group = items.get(position);
            if (group != null) {
                List<ChildItem> children = group.children;
                if (children != null && item != null) {
                    children.remove(item);
                }
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPDATE_LIST_VIEW_IMMEDIATELY);
        }
    }

    public final void requestAccessibilityPermission() {
        // Acts only when the accessibility service is off and supported. The receiver is
        // registered at most once, pendingAccessibilityResult is set only when the settings screen
        // launched, and the guide overlay is reused and shown either way.
        if (!AccessibilityMonitor.isEnabled(this) &&
                AccessibilityMonitor.isSupported()) {
            if (!accessibilityReceiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(BROADCAST_ACCESSIBILITY_ENABLED);
                registerReceiver(accessibilityReceiver, filter);
                accessibilityReceiverRegistered = true;
            }

            Intent intent = AccessibilityMonitor.getSettingsIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                KeepAliveManager.keepAlive(getApplicationContext());
                startActivityForResult(intent, REQUEST_CODE_ACCESSIBILITY_SETTING);
                pendingAccessibilityResult = true;
            } catch (Exception e) {
                // The accessibility settings screen may be unavailable
            }
            if (accessibilityGuide == null) {
                accessibilityGuide = new AccessibilityGuideView(this);
            }
            accessibilityGuide.show();
            Statistics.addCount(appContext, 10003, 1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the window has focus the header is laid out, so getHeight gives its real height;
        // the background image is sized to it and anchored at its end.
        if (hasFocus && boostImage != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boostImage
                    .getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, upLayout
                        .getHeight()
                );
            } else {
                layoutParams.height = upLayout.getHeight();
            }

            boostImage.setLayoutParams(layoutParams);
            boostImage.setScaleType(ImageView.ScaleType.FIT_END);
            boostImage.setImageResource(R.drawable.boost_main_image_up_boost_bg);
        }
    }

    private void unregisterAccessibilityReceiver() {
        // The flag is cleared first so repeated calls unregister at most once; an exception from
        // unregistering is ignored.
        if (accessibilityReceiverRegistered) {
            accessibilityReceiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {
                // The receiver is not registered
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.boost_main_layout_up_layout_back:
                onBackPressed();
                break;
            case R.id.boost_main_layout_up_btn_whitelist:
                startActivityForResult(new Intent(getApplicationContext(),
                                UserWhiteListActivity.class),
                        REQUEST_WHITELIST_SETTING);
                break;
            case R.id.boost_main_image_boost_start:
                // 防止重复点击
                if (!startClicked) {
                    startClicked = true;
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startClicked = false;
                            }
                        }, EXAMINATION_TIME);
                    }
                    if (finishAfterBoost) {
                        if (!isFinishing()) {
                            finish();
                        }
                        Statistics.addCount(appContext, 10077, 1);
                        return;
                    }
                    // Authorization is asked for only when root, an enabled accessibility service
                    // and the permission checker all fail, the service is supported, and
                    // TaskManagerConfig says to ask; every other case boosts directly.
                    if (this.boostController != null) {
                        BoostController controller = this.boostController;
                        boolean rootGranted = RootChecker.isRootGranted(controller.context, controller.rootConfig);
                        boolean accessibilityOn = AccessibilityMonitor.isEnabled(controller.context);
                        boolean accessibilitySupported = AccessibilityMonitor.isSupported();
                        boolean permissionGranted = controller.permissionChecker.isGranted();
                        if (!rootGranted && !accessibilityOn && accessibilitySupported && !permissionGranted) {
                            if (TaskManagerConfig.shouldRequestAuthorization(controller.context)) {
                                if (controller.listener != null) {
                                    controller.listener.onRequestAuthorization();
                                }
                                break;
                            }
                            if (controller.listener != null) {
                                controller.listener.onBoost();
                            }
                            break;
                        }
                        if (controller.listener != null) {
                            controller.listener.onBoost();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes home first only when no caller type was given.
        if (callerType < 0) {
            ActivityRouter.goHome(appContext);
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GuruSdk.onActivityStart(this);
        GuruReporter.report("l", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from settings the accessibility receiver is dropped, the flag is re-read and the
        // list refreshed; if the settings screen was opened, a counter records whether
        // accessibility is now enabled.
        unregisterAccessibilityReceiver();
        if (boostController != null) {
            accessibilityEnabled = boostController.isAccessibilityGranted();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPDATE_LIST_VIEW_IMMEDIATELY);
        }

        if (pendingAccessibilityResult) {
            if (boostController != null && AccessibilityMonitor.isEnabled(boostController.context)) {
                // 用户前往设置页面，开启了辅助功能权限
                Statistics.addCount(this, 10005, 1);
            } else {
                // 用户前往设置页面，未开启辅助功能权限
                Statistics.addCount(this, 10004, 1);
            }
            pendingAccessibilityResult = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops the spinner on every pause.
            handler.sendEmptyMessage(MSG_STOP_PROGRESS_LOADING);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the handler nulled, so later async callbacks that check
        // the handler post nothing; the adapter's handler is cleared the same way.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (adapter != null) {
            if (adapter.handler != null) {
                adapter.handler.removeCallbacksAndMessages(null);
                adapter.handler = null;
            }
        }
        // The package receiver is unregistered only if onCreate got far enough to register it.
        if (appContext != null && packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
        }
    }

    /**
     * Relative time between last and now with a 10 ms minimum resolution; any Throwable leaves the
     * empty string.
     */
    static CharSequence formatRelativeTime(long last, long now) {
        CharSequence timeDesc = "";
        try {
            timeDesc = DateUtils.getRelativeTimeSpanString(last, now, 10L);
        } catch (Throwable e) {

        }

        return timeDesc;
    }
}
