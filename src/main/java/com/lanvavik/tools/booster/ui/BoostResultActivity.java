/*
 * Shows the result page after a memory boost and, when the user asks to clean again, either runs
 * another boost or first sends the user to the accessibility settings. handleIntent stores the
 * freed RAM, process count and running-process list from the launch intent, and refreshCards
 * builds the result card list from those values. onResultCleared opens accessibility settings and
 * registers a receiver when the permission is missing but supported. Otherwise it hands the stored
 * package list and boostCallback to BoostService on a pool thread. Both the receiver and the
 * callback relaunch this activity with fresh extras, and a relaunch carrying the grant flag calls
 * onResultCleared straight from onCreate.
 */
package com.lanvavik.tools.booster.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.global.utils.ProbabilityUtils;
import com.lanvavik.global.utils.ShortcutUtils;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.service.BoostService;
import com.lanvavik.tools.booster.service.ProcessCleaner;
import com.lanvavik.tools.booster.widget.result.card.AdCard;
import com.lanvavik.tools.booster.widget.result.card.AppCleanCard;
import com.lanvavik.tools.booster.widget.result.card.BoosterCard;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;
import com.lanvavik.tools.booster.widget.result.card.TipCard;

import java.util.ArrayList;
import java.util.List;

public class BoostResultActivity extends CommonResultActivity implements View.OnClickListener {

    /**
     * Amount read from the "ramfree" extra; the clean-finish card and the boost card show it, and
     * onFinished forwards it unchanged to the relaunched page.
     */
    private long freedRam = 0;

    private int processCount = 0;

    /**
     * Created in onCreate and passed to BoostService in onResultCleared, so a boost must not start
     * before onCreate has run.
     */
    BoostService.BoostCallback boostCallback = null;

    /**
     * Taken from the "extra_process_running_info" extra. onProcessKilled treats its order as the
     * kill order and sums memory by position in it.
     */
    private ArrayList<ProcessRunningInfo> runningProcesses;

    private ArrayList<String> processPackages;

    private Toast shortcutToast;

    /**
     * Blocks a second boost task from being queued while one is pending or running on the pool
     * thread.
     */
    boolean cleanScheduled = false;

    private ResultCard secondaryCard;
    private ResultCard memoryCard;

    /**
     * Keeps registration and unregistration paired, so the receiver is registered at most once and
     * unregistered at most once.
     */
    private boolean receiverRegistered;
    /**
     * True only on a page relaunched by boostCallback, which sets the marker extra; buildBoostCard
     * receives it.
     */
    private boolean fromResultPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once, so a shortcut already created on an earlier visit is never created again.
        final boolean everCreatedShortcut = Prefs
                .getBoolean(getApplicationContext(), "sp_key_ever_created_shortcut", false);

        // The setting defaults to 1, so auto-creation stays on unless the stored value is 0 or
        // less.
        if (Prefs.getInt(getApplicationContext(),
                "sp_key_auto_create_hibernate_shortcut", 1) > 0) {
            // && binds tighter than ||, so either usage access or accessibility both running and
            // enabled qualifies. For example, usage granted with accessibility off still passes.
            if ((isUsageGranted || isAccessibilityRunning && isAccessibilityEnabled) &&
                    !everCreatedShortcut) {
                ShortcutUtils.createShortcut(getApplicationContext(),
                        getString(R.string.string_setting_list_item_sleep_and_screenoff),
                        R.drawable.onetap_turbo_boost, new ComponentName(getApplicationContext(),
                                OneTapTurboCleanWithoutLockActivity.class),
                        "one_tap_turbo_boost_shortcut", false);

                showShortcutCreatedToast(getApplicationContext(),
                        getString(R.string.one_tap_hibernate_shortcut_created));
                // Saving the flag only after the shortcut and toast keeps a skipped or unreached
                // branch from marking the shortcut as created.
                Prefs.putBoolean(getApplicationContext(),
                        "sp_key_ever_created_shortcut", true);
            }
        }


        // Most overrides only delegate to the base callback; only onFinished and onProcessKilled
        // leave this page.
        boostCallback = new BoostService.BoostCallback(getApplicationContext()) {

            @Override
            public void onProcessProgress(String curProcName, int pos, int lastTotalCount, List<String> restPkgs) {
                super.onProcessProgress(curProcName, pos, lastTotalCount, restPkgs);

            }

            @Override
            public void onCleanItem(ProcessCleaner.CleanItem item, List<String> restPkgs) {
                super.onCleanItem(item, restPkgs);
            }

            @Override
            public void onProcessChanged(String pkg) {
                super.onProcessChanged(pkg);
            }

            @Override
            public void onStopped() {
                super.onStopped();
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
            }

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // A full boost reopens the page in a fresh task with the counts this page was
                // opened with. The marker extra makes the new instance set fromResultPage, and
                // finishing here keeps two result pages from stacking.
                Intent activityIntent = new Intent(getApplicationContext(), BoostResultActivity.class);
                activityIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activityIntent.putExtra("ramfree", freedRam);
                activityIntent.putExtra("count", processCount);
                activityIntent.putExtra("extra_boost_from_result_page", true);
                ActivityRouter.start(BoostResultActivity.this, activityIntent.getComponent(), activityIntent.getExtras());
                BoostResultActivity.this.finish();

            }

            @Override
            public void onProcessKilled(String killedPkg, int pos, int lastTotalCount, List<String> restPkgs, boolean hasSystemApp) {
                super.onProcessKilled(killedPkg, pos, lastTotalCount, restPkgs, hasSystemApp);

                // With no system app involved, freed RAM is recomputed from the first pos + 1
                // processes. For example, pos 2 with memories 50, 30 and 20 gives 100 with a count
                // of 3.
                if (!hasSystemApp) {
                    long realFreedRam = 0;
                    // The size check stops the loop at the list end when pos runs past it, so the
                    // count can exceed the number of entries summed.
                    for (int i = 0; i <= pos && i < runningProcesses.size(); i++) {
                        ProcessRunningInfo info = runningProcesses.get(i);

                        // Null entries add nothing but still count toward pos + 1.
                        if (info != null) {
                            realFreedRam += info.memory;
                        }
                    }


                    Intent activityIntent = new Intent(getApplicationContext(), BoostResultActivity.class);
                    activityIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    activityIntent.putExtra("ramfree", realFreedRam);
                    activityIntent.putExtra("count", pos + 1);
                    activityIntent.putExtra("extra_boost_from_result_page", true);
                    ActivityRouter.start(BoostResultActivity.this, activityIntent.getComponent(), activityIntent.getExtras());
                    BoostResultActivity.this.finish();
                }
            }
        };

        // The page reopened once accessibility is granted runs the deep boost it was granted for.
        if (getIntent().getBooleanExtra(accessibilityGrantedKey, false)) {
            onResultCleared();
        }
    }

    /**
     * One Toast is reused and its text replaced, so repeated calls update a single toast instead
     * of queueing several.
     */
    private void showShortcutCreatedToast(Context context, String text) {
        if (shortcutToast == null) {
            shortcutToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        shortcutToast.setText(text);
        shortcutToast.setDuration(Toast.LENGTH_SHORT);
        com.android.commonlib.util.ToastUtils.show(shortcutToast);
    }

    /**
     * Reacts only to the custom "BROADCAST_ACCESSIBILITY_ENABLED" action. It hides the guide
     * overlay and reopens this page with the grant flag, and the reopened page then starts the
     * boost.
     */
    private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && "BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                Statistics.logEvent(appContext, 10155);

                if (accessibilityGuide != null && accessibilityGuide.isShown()) {
                    accessibilityGuide.hide();
                    accessibilityGuide = null;
                }

                ComponentName activityComponent = new ComponentName(context, BoostResultActivity.class);
                // Copying the extras leaves the current intent untouched, and falling back to an
                // empty Bundle covers an intent launched without extras.
                Bundle boosterInfo = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
                boosterInfo.putBoolean(accessibilityGrantedKey, true);

                ActivityRouter.start(context, activityComponent, boosterInfo);

                // Unregistering after the first matching broadcast means a later broadcast cannot
                // reopen the page again.
                unregisterAccessibilityReceiver();
            }
        }
    };

    /**
     * The flag is cleared before the call, so any exception from unregisterReceiver is ignored and
     * later calls do nothing.
     */
    private void unregisterAccessibilityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected final void readIntent() {
        super.readIntent();
        final Intent intent = getIntent();
        if (intent != null) {
            fromResultPage = intent.getBooleanExtra("extra_boost_from_result_page", false);
        }
    }

    @Override
    protected final void handleIntent(Intent intent) {
        if (intent != null) {
            // Missing extras default to 0, so the cards then show zero freed memory and zero
            // processes.
            freedRam = intent.getLongExtra("ramfree", 0);
            processCount = intent.getIntExtra("count", 0);

            runningProcesses = intent.getParcelableArrayListExtra("extra_process_running_info");

            // The package list follows runningProcesses order and becomes empty, not null, when
            // the extra is absent. The local variable shadows the field until it is assigned.
            ArrayList<String> processPackages = new ArrayList<>();
            if (runningProcesses != null) {
                for (ProcessRunningInfo runningInfo : runningProcesses) {
                    processPackages.add(runningInfo.packageName);
                }
            }
            this.processPackages = processPackages;
        }
    }

    @Override
    public final int getResultType() {
        return 100;
    }

    @Override
    public final void refreshCards() {
        // Cards are built only while the list is null or empty, so later refreshes keep the
        // existing cards and their order.
        if (cards == null || cards.isEmpty()) {
            cards = new ArrayList<>();

            memoryCard = buildCleanFinishCard(freedRam, processCount);
            if (memoryCard != null) {
                Statistics.logEvent(appContext, 10153);
                cards.add(memoryCard);
            }

            secondaryCard = buildBoostCard(freedRam, processCount, fromResultPage);
            if (secondaryCard != null) {
                cards.add(secondaryCard);
            }

            // 紧急广告
            final ResultCard emergencyAdCard = buildEmergencyAdCard();
            if (emergencyAdCard != null) {
                cards.add(emergencyAdCard);
            }

            // The probability comes from cloud config with a default of 1.0. Regular ad cards are
            // added only when there is no emergency ad card and ProbabilityUtils.isHit succeeds.
            final float showAdPossibility = com.cloud.config.prop.CloudConfig.getFloat(getApplicationContext(),
                    "config", "show_ads_in_boost_result_possibility", 1.0F);
            final boolean showAd = ProbabilityUtils.isHit(showAdPossibility);

            if (emergencyAdCard == null && showAd) {
                final List<AdCard> adCards = buildAdCards();
                if (adCards.size() > 0) {
                    cards.addAll(adCards);
                }
            }

            // 清理应用推荐
            final ResultCard appClean = buildAppCleanCard();
            if (appClean != null) {
                cards.add(appClean);
                // The cast relies on buildAppCleanCard returning an AppCleanCard. Two specific
                // package names each log their own cache-stats event.
                final String packageName = ((AppCleanCard) appClean).packageName;
                if ("com.whatsapp".equals(packageName)) {
                    com.rubbish.cache.stats.CacheStats.log(10216);
                } else if ("com.facebook.katana".equals(packageName)) {
                    com.rubbish.cache.stats.CacheStats.log(10217);
                }
            }

            // Root tip when root is granted, on half of the rooted devices otherwise; else the accessibility tip
            final TipCard tipCard = new TipCard();
            // A null title marks that no root tip was chosen, and the check below then fills in
            // the accessibility tip.
            tipCard.title = null;
            if (com.ultron.rv3.root.RootChecker.isRootGranted(getApplicationContext(), com.ultron.rv3.manager.StrategyManager.load(getApplicationContext()))) {
                tipCard.title = getString(R.string.boost_result_tip_title_for_root);
                tipCard.summary = getString(R.string.boost_result_tip_summary_for_root);
            } else if (com.ultron.rv3.root.RootChecker.isDeviceRooted() && SystemClock.elapsedRealtime() % 2L == 0L) {
                tipCard.title = getString(R.string.boost_result_tip_title_for_root);
                tipCard.summary = getString(R.string.boost_result_tip_summary_for_root);
            }
            if (tipCard.title == null) {
                tipCard.title = getString(R.string.boost_result_tip_title_for_accessibility);
                tipCard.summary = getString(R.string.boost_result_tip_summary_for_accessibility);
            }
            cards.add(tipCard);

            // AppLock
            final ResultCard appLockCard = buildAppLockCard();
            if (appLockCard != null) {
                cards.add(appLockCard);
            }

            // app推荐
            final ResultCard appRecCard = buildRecommendCard();
            // The recommend card is added as returned, with no null check.
            cards.add(appRecCard);

            // 乐园推荐
            final List<BoosterCard> recommendCards = buildBoosterCards();
            if (recommendCards != null) {
                cards.addAll(recommendCards);
            }

            // rate us card
            final ResultCard rateCard = buildRateUsCard();
            if (rateCard != null) {
                cards.add(rateCard);
            }

            // 反馈卡片
            final ResultCard feedbackCard = buildFeedbackCard();
            if (feedbackCard != null) {
                cards.add(feedbackCard);
            }

            // The header title is hidden when the clean-finish card is on the page and shown when
            // buildCleanFinishCard returned null.
            final boolean hasCleanCard = cards.contains(memoryCard);
            titleView.setVisibility(hasCleanCard ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A receiver still waiting for the permission goes with the page.
        unregisterAccessibilityReceiver();
    }

    @Override
    protected final void onResultCleared() {
        // The permission is requested only when accessibility is off and AccessibilityMonitor
        // reports support; otherwise the boost runs directly.
        final boolean hasAccessibilityPermission = AccessibilityMonitor.isEnabled(this);
        boolean requestAccessibilityPermission = !hasAccessibilityPermission &&
                AccessibilityMonitor.isSupported();

        if (requestAccessibilityPermission) {
            Statistics.logEvent(appContext, 10154);

            // Repeated clean requests while waiting for the permission reuse the one registered
            // receiver.
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                registerReceiver(accessibilityReceiver, filter);
                receiverRegistered = true;
            }

            Intent intent = AccessibilityMonitor.getSettingsIntent();
            // 打开辅助功能设置界面
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // A failure to launch settings is ignored, and the guide overlay below is still shown.
            try {
                com.ultron.era.keepalive.KeepAliveManager.keepAlive(getApplicationContext());
                startActivity(intent);
            } catch(Exception ignored) {
            }

            if (accessibilityGuide == null) {
                accessibilityGuide = new AccessibilityGuideView(BoostResultActivity.this);
            }
            accessibilityGuide.show();
        } else {
            Statistics.logEvent(appContext, 10169);
            // Captures the package list as it is now, so the task uses the list from this call.
            final ArrayList<String> pkgs = processPackages;
            if (!cleanScheduled) {
                cleanScheduled = true;
                org.obvabex.common.thread.ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // cleanScheduled resets only after startBoost returns on the pool thread,
                        // and progress then arrives through boostCallback.
                        BoostService.getInstance(appContext).startBoost(pkgs, boostCallback);
                        cleanScheduled = false;
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
