/*
 * Backs the screen shown after a cleaning, boosting or scanning task ends. Subclasses give a
 * result type (the 301–309 codes switched on throughout), read their intent in handleIntent and
 * rebuild the cards list in refreshContent, while this class builds header, ad, guide and
 * promotion cards and hands the list to a CardAdapter on a RecyclerView. A main-thread Handler
 * orders the work: message 102 records usage once from onCreate, message 100 re-runs
 * refreshContent and pushes the cards, and message 101 only pushes them. Flags tie the lifecycle
 * together: closing an ad sets needRefresh, tapping a feature ad card sets returnedFromAd, and
 * onResume and onRestart then leave for home. The memoryCardShown and junkCardShown flags make
 * finish cards and header cards exclude each other, so the order in which a subclass calls the
 * create methods matters.
 */
package com.renrenor.tools.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.cache.IconCache;
import com.android.commonlib.tracker.ActionTracker;
import com.android.commonlib.utils.BatteryTimeUtils;
import com.android.commonlib.compat.FeatureCompat;
import com.augeapps.battery.BatteryLockerUtils;
import com.cloud.config.prop.CloudConfig;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.track.AppLockTracker;
import com.doit.aar.applock.utils.AppListCache;
import com.doit.aar.applock.utils.AppLockUtils;
import com.lanvavik.common.temperature.TemperatureFormatter;
import com.lanvavik.global.utils.ProbabilityUtils;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.launcher.track.Statistics;
import com.renrenor.launcher.stats.action.ActionLogger;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.ui.AppCleanHelper;
import com.lanvavik.tools.booster.ui.BoostMainPermissionGuideActivity;
import com.lanvavik.tools.booster.ui.HomeCardManager;
import com.renrenor.tools.booster.R;
import com.lanvavik.tools.booster.feedback.FeedbackActivity;
import com.lanvavik.tools.booster.widget.result.RateUsListener;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.renrenor.tools.booster.widget.ThumbnailLoader;
import com.renrenor.tools.booster.widget.card.AdCardFactory;
import com.renrenor.tools.booster.widget.card.CardAdapter;
import com.renrenor.tools.booster.widget.card.EmergencyAdCardFactory;
import com.renrenor.tools.booster.widget.card.NativeCardFactory;
import com.renrenor.tools.booster.widget.callback.CardCallback;
import com.renrenor.tools.booster.widget.holder.SmartLockerCardHolder;
import com.renrenor.tools.booster.widget.card.model.AccessibilityBoostCard;
import com.renrenor.tools.booster.widget.card.model.AccessibilityTipCard;
import com.renrenor.tools.booster.widget.card.model.ActionCard;
import com.renrenor.tools.booster.widget.model.AdCardModel;
import com.renrenor.tools.booster.widget.model.AppCleanCardModel;
import com.renrenor.tools.booster.widget.model.AppLockCardModel;
import com.renrenor.tools.booster.widget.card.model.BatteryResultCard;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.card.model.CpuResultCard;
import com.renrenor.tools.booster.widget.card.model.FeedbackCard;
import com.renrenor.tools.booster.widget.card.model.JunkGuideCard;
import com.renrenor.tools.booster.widget.card.model.JunkResultCard;
import com.renrenor.tools.booster.widget.card.model.RamResultCard;
import com.renrenor.tools.booster.widget.model.ResultCardItem;
import com.renrenor.tools.booster.widget.model.ResultNativeItem;
import com.renrenor.tools.booster.widget.model.ResultRateItem;
import com.renrenor.tools.booster.widget.model.ResultSuggestionItem;
import com.renrenor.tools.booster.widget.card.model.SuperBoostCard;
import com.pribetix.accessibility.monitor.MonitorChecker;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;
import com.rubbish.cache.AppCleanActivity;
import com.rubbish.cache.scanner.ScanResultCache;
import com.rubbish.cache.stats.CacheStats;
import com.stark.ads.InterstitialAdsLoader;
import com.stark.ads.NativeAdsHelper;
import com.stark.ads.NativeAdsLoader;
import com.ultron.sdk.core.UltronTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.PackageUtils;
import org.galvalor.stark.openapi.AdEventListener;
import org.galvalor.stark.openapi.InterstitialAd;
import org.galvalor.stark.openapi.NativeAd;

public abstract class CommonResultActivity extends ProcessBaseActivity implements View.OnClickListener{
    /**
     * Holds the interstitial shown from onBackPressed so that onDestroy can detach adListener from
     * it.
     */
    private InterstitialAd interstitialAd;
    protected CardAdapter cardAdapter;
    protected RecyclerView recyclerView = null;
    protected UltronTracker ultronTracker = null;
    protected MonitorChecker accessibilityMonitor = null;
    private ImageView closeIcon = null;
    protected Context context = null;
    protected TextView titleView = null;
    protected String accessibilityGrantedKey = "accessbility_granted";
    protected ArrayList<CardItem> cards;
    /**
     * Freed-bytes threshold for the junk guide, read from cloud config in onCreate; the default
     * 200 * 1024 * 1024 / 8 gives 26,214,400 bytes (25 MiB).
     */
    protected long minSysCache;
    /**
     * Lower threshold that shouldShowJunkGuide applies only while the junk guide has never been
     * clicked; the default is 12 * 1024 * 1024 = 12,582,912 bytes.
     */
    protected long initialMinSysCache;
    private ImageView whitelistIcon;
    private ImageView settingIcon;
    /**
     * Set to false in onCreate and changed only by subclasses; when true it suppresses both the
     * accessibility finish cards and the unforced junk guide.
     */
    protected boolean hasAccessibilityGuide;
    protected boolean isAccessibilityEnabled;
    protected boolean isAccessibilitySupported;
    protected boolean isAccessibilityMonitored;
    /**
     * Set through markNeedRefresh, including when an interstitial closes; once true, the next
     * onResume or onRestart sends the user home instead of refreshing.
     */
    protected boolean needRefresh;
    /**
     * Set by createCleanFinishCard and createBoostFinishCard; once true, createRamCard and
     * createRamCardAlt return null, so a subclass must build the finish card first to replace the
     * header.
     */
    protected boolean memoryCardShown;
    /**
     * Set by createJunkCleanedCard; once true, createJunkCard returns null.
     */
    protected boolean junkCardShown;

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that created
     * the activity; the app-list loader in createAppLockCard posts message 100 from a pool thread
     * to get its refresh back onto this thread.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // cardAdapter stays null when shouldInitContent returned false, and a
                    // finishing activity must not rebuild its list, so the message is dropped in
                    // both cases.
                    if (!isFinishing() && cardAdapter != null) {
                        refreshContent();
                        cardAdapter.setCards(cards);
                    }
                    break;
                case 101:
                    if (!isFinishing() && cardAdapter != null) {
                        cardAdapter.setCards(cards);
                    }
                    break;
                case 102:
                    // Every result page adds to the overall counter first; the switch then stores
                    // the last action code and a millisecond timestamp under a per-feature key.
                    ActionTracker.track(getApplicationContext(), "track_count_func_all");
                    long time = System.currentTimeMillis();
                    switch (getResultType()) {
                        case 301:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 301);
                            ActionTracker.track(getApplicationContext(), "track_count_memory_boost");
                            Prefs.putLong(getApplicationContext(), "track_time_memory_boost", time);
                            break;
                        case 302:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 302);
                            ActionTracker.track(getApplicationContext(), "track_count_cpu_cooler");
                            Prefs.putLong(getApplicationContext(), "track_time_cpu_cooler", time);
                            break;
                        case 303:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 303);
                            ActionTracker.track(getApplicationContext(), "track_count_junk_files");
                            Prefs.putLong(getApplicationContext(), "track_time_junk_files", time);
                            break;
                        case 304:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 304);
                            ActionTracker.track(getApplicationContext(), "track_count_battery_saver");
                            Prefs.putLong(getApplicationContext(), "track_time_battery_saver", time);
                            break;
                        case 305:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 305);
                            ActionTracker.track(getApplicationContext(), "track_count_anti_virus");
                            Prefs.putLong(getApplicationContext(), "track_time_anti_virus", time);
                            break;
                        case 306:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 306);
                            ActionTracker.track(getApplicationContext(), "track_count_special_clean");
                            Prefs.putLong(getApplicationContext(), "track_time_special_clean", time);
                            break;
                        // Type 307 is recorded as 301 and shares the memory-boost counter and
                        // timestamp key, so these stored values cannot tell the two apart.
                        case 307:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 301);
                            ActionTracker.track(getApplicationContext(), "track_count_memory_boost");
                            Prefs.putLong(getApplicationContext(), "track_time_memory_boost", time);
                            break;
                        case 308:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 308);
                            ActionTracker.track(getApplicationContext(), "track_count_notification_clean");
                            Prefs.putLong(getApplicationContext(), "track_time_notification_clean", time);
                            break;
                        case 309:
                            Prefs.putInt(getApplicationContext(), "SP_KEY_LAST_USER_ACTION", 309);
                            ActionTracker.track(getApplicationContext(), "track_count_notification_security");
                            Prefs.putLong(getApplicationContext(), "track_time_notification_security", time);
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Read from the "backToHome" extra with a default of true; the field default of false only
     * holds when getIntent() returns null. When false, back simply finishes.
     */
    private boolean backToHome = false;
    /**
     * Becomes true in onActivityResult once the app clean card reports no junk left and at least
     * one cleaned item; it switches that card's tap from cleaning to launching the app.
     */
    private boolean isAppCleaned = false;
    /**
     * Shared by every card this class builds; taps on the whole card go to onItemClick, taps on a
     * card's button go to onActionClick.
     */
    protected CardCallback cardCallback = new CardCallback() {
        @Override
        public final void onItemClick(final int position, final CardItem cardItem) {
            if (cardItem == null) {
                return;
            }
            switch (cardItem.getCardType()) {
                // Types 32 and 65 open the app lock password screen and store a flag that the user
                // has acted on an app lock entry; the per-page click is only logged for result
                // types 301, 302, 303, 305 and 306.
                case 32:
                case 65:
                    if (context != null) {
                        Prefs.putBoolean(context, "sp_key_is_user_learned_applock_action_or_card", true);
                        AppLockTracker.track(1043);
                        AppLockPasswordActivity.start(CommonResultActivity.this);
                    }
                    switch (getResultType()) {
                        case 301:
                            ActionLogger.logClick("MemoryBoostResultPage", "App Lock", "Card");
                            Statistics.addCount(getApplicationContext(), 10375, 1);
                            break;
                        case 302:
                            ActionLogger.logClick("CpuCoolerResultPage", "App Lock", "Card");
                            Statistics.addCount(getApplicationContext(), 10376, 1);
                            break;
                        case 303:
                            ActionLogger.logClick("JunkFilesResultPage", "App Lock", "Card");
                            Statistics.addCount(getApplicationContext(), 10377, 1);
                            break;
                        case 305:
                            ActionLogger.logClick("VirusResultPage", "App Lock", "Card");
                            Statistics.addCount(getApplicationContext(), 10379, 1);
                            break;
                        case 306:
                            ActionLogger.logClick("WhatsappCleanResultPage", "App Lock", "Card");
                            Statistics.addCount(getApplicationContext(), 10378, 1);
                            break;
                    }
                    break;
                case 34:
                    FeedbackActivity.start(context);
                    break;
                // Whole-card taps on app clean (40) and smart locker (52) cards behave exactly
                // like a tap on their button.
                case 40:
                case 52:
                    onActionClick(position, cardItem);
                    break;
            }
        }

        @Override
        public final void onActionClick(int position, CardItem cardItem) {
            if (cardItem == null) {
                return;
            }
            switch (cardItem.getCardType()) {
                // Storing 1 under key_has_clicked_junk_guide removes the lower initial threshold
                // in shouldShowJunkGuide for later results; onGuideDismissed then lets the
                // subclass drop the guide.
                case 33:
                case 42:
                    Prefs.putInt(getApplicationContext(), "key_has_clicked_junk_guide", 1);
                    onGuideDismissed();
                    break;
                case 40:
                    // Within case 40 the package always comes from the AppCleanCardModel; the
                    // literal only initialises the variable.
                    String pkgName = "com.whatsapp";
                    if (cardItem.getCardType() == 40) {
                        pkgName = ((AppCleanCardModel) cardItem).packageName;
                    }
                    // The first tap starts the clean screen for result with request code 100,
                    // which onActivityResult matches; once isAppCleaned is true, taps launch the
                    // cleaned app instead.
                    if (!isAppCleaned) {
                        if ("com.whatsapp".equals(pkgName)) {
                            CacheStats.log(10179);
                        } else if ("com.facebook.katana".equals(pkgName)) {
                            CacheStats.log(10219);
                        }
                        CacheStats.log(10223);
                        CacheStats.log(10049);
                        CacheStats.log(10137);
                        //清理
                        AppCleanActivity.startForResult(CommonResultActivity.this, 100, pkgName);
                    } else {
                        if ("com.whatsapp".equals(pkgName)) {
                            CacheStats.log(10182);
                        } else if ("com.facebook.katana".equals(pkgName)) {
                            CacheStats.log(10220);
                        }
                        //启动app
                        SystemUtils.launchApp(context, pkgName);
                    }
                    // Stores the tap time in whole minutes since the epoch (milliseconds / 60,000,
                    // e.g. 180,000 ms gives 3), so the int holds about 4,085 years of minutes;
                    // getKeySuffix keeps a separate value per package.
                    Prefs.putInt(context, "sp_key_app_clean_card_click" + AppCleanHelper.getKeySuffix(pkgName), (int) (System.currentTimeMillis() / 1000 / 60));
                    switch (getResultType()) {
                        case 301:
                            Statistics.addCount(getApplicationContext(), 10370, 1);
                            break;
                        case 302:
                            Statistics.addCount(getApplicationContext(), 10371, 1);
                            break;
                        case 303:
                            Statistics.addCount(getApplicationContext(), 10372, 1);
                            break;
                        case 305:
                            Statistics.addCount(getApplicationContext(), 10374, 1);
                            break;
                    }
                    // This counter is added on every clean card tap, on top of the per-type
                    // counter chosen above.
                    Statistics.addCount(getApplicationContext(), 10373, 1);
                    break;
                case 52:
                    // An already enabled smart locker card sends the action.create.locker.main
                    // broadcast; any Throwable from sending is swallowed so the tap cannot crash
                    // the page.
                    if (((ResultCardItem) cardItem).enabled) {
                        try {
                            getApplicationContext().sendBroadcast(new Intent("action.create.locker.main"));
                        } catch (Throwable ignored) {
                        }
                    } else if (recyclerView != null) {
                        // switch the visible smart locker card to its enabled state
                        SmartLockerCardHolder holder = (SmartLockerCardHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null && !holder.card.enabled) {
                            holder.card.enabled = true;
                            holder.iconView.setImageResource(R.drawable.blue_check_icon);
                            holder.titleView.setText(holder.context.getString(R.string.smart_locker_enabled_title));
                            holder.descView.setText(holder.context.getString(R.string.smart_locker_enabled_desc));
                            holder.buttonView.setText(holder.context.getString(R.string.smart_locker_enabled_btn_text));
                        }
                        SmartLockerHelper.enable(CommonResultActivity.this.getApplicationContext());
                    }
                    break;
            }
        }
    };
    /**
     * Set by feature ad card taps in setCardClickListener and consumed once in onRestart.
     */
    private boolean returnedFromAd = false;
    protected AdEventListener adListener = new AdEventListener() {
        @Override
        public final void onAdClosed() {
            // Marking a refresh means the activity leaves for home the next time it restarts or
            // resumes after the ad.
            markNeedRefresh();
        }

        @Override
        public final void onAdClicked() {
        }

        @Override
        public final void onAdImpressed() {
        }

        @Override
        public final void onAdShown() {
        }
    };
    /**
     * Guards finishWithInterstitial, because onRestart and the following onResume can both reach
     * it on the same return.
     */
    private boolean finishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the shouldInitContent check, so handleIntent sees the intent even when a
        // subclass skips the layout.
        initIntentState();
        if (handler != null) {
            // Sent before the content check so that usage is recorded for every result, including
            // ones that skip the layout.
            handler.sendEmptyMessage(102);
        }
        // Returning false leaves every view, cardAdapter and cards null; the handler and
        // updateTitle check for this, while onResume still posts message 100.
        if (!shouldInitContent()) {
            return;
        }


        setContentView(R.layout.common_result_layout);

        setStatusBarColor(getResources().getColor(R.color.color_common_status_bar));

        titleView = findViewById(R.id.common_result_title);
        closeIcon = findViewById(R.id.common_result_close);
        whitelistIcon = findViewById(R.id.common_result_boost_whitelist);
        settingIcon = findViewById(R.id.iv_setting);
        context = getApplicationContext();
        getApplicationContext();
        ultronTracker = null;
        accessibilityMonitor = new MonitorChecker(getApplicationContext());
        hasAccessibilityGuide = false;
        // Accessibility state is read once here and not again on resume, so
        // shouldShowAccessibilityCard and shouldShowJunkGuide work from the values at creation.
        isAccessibilityEnabled = AccessibilityMonitor.isEnabled(context);
        isAccessibilitySupported = AccessibilityMonitor.isSupported();
        isAccessibilityMonitored = accessibilityMonitor.isRunning();
        findViewById(R.id.common_result_back_btn).setOnClickListener(this);
        findViewById(R.id.common_result_close).setOnClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.common_result_list);
        // Adds 5 dp below the last row only: with 4 rows, position 3 gets the gap; a single row is
        // position 0 and gets none; rows without an adapter position are skipped.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                int itemCount = state.getItemCount();
                if (itemPosition == 0 || itemCount <= 0) {
                    return;
                }
                if (itemPosition == (itemCount - 1)) {
                    outRect.set(0, 0, 0, UiUtils.dpToPx(context,
                            5.0F));
                }
            }
        });
        // init() runs before any cards are set, and cards starts empty until refreshContent fills
        // it.
        cardAdapter = new CardAdapter(this, recyclerView);
        cardAdapter.init();
        cards = new ArrayList<CardItem>();
        // 200 * 1024 * 1024 / 8 is evaluated in int arithmetic (26,214,400) and then widened by
        // the L suffix; it stays well inside the int range.
        initialMinSysCache = CloudConfig.getLong(getApplicationContext(), "rubbish_module.prop", "initial_min_sys_cache_for_guide", 12 * 1024 * 1024L);
        minSysCache = CloudConfig.getLong(getApplicationContext(), "rubbish_module.prop", "min_sys_cache_for_guide", 200 * 1024 * 1024 / 8L);
        // Needs titleView, so it runs after the views are bound.
        updateTitle(getResultType());
    }

    protected void initIntentState() {
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without the extra counts as backToHome = true.
            backToHome = intent.getBooleanExtra("backToHome", true);
        }
        handleIntent(intent);
    }

    @Override
    protected final boolean isProcessProtected() {
        return false;
    }

    @Override
    protected final boolean isProcessMonitored() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh wins over a normal refresh: after an ad has closed, the page is left rather
        // than rebuilt.
        if (needRefresh) {
            finishWithInterstitial();
            return;
        }

        if (shouldRefreshOnResume()) {
            // Posting message 100 defers refreshContent and setCards until after onResume returns.
            handler.obtainMessage(100).sendToTarget();
        }
    }

    /**
     * Receives getIntent(), which may be null, and is called before setContentView, so it must not
     * touch views.
     */
    protected abstract void handleIntent(Intent intent);

    public abstract int getResultType();

    /**
     * Must rebuild the cards field; the handler pushes cards to the adapter right after this
     * returns.
     */
    public abstract void refreshContent();

    /**
     * Subclasses override this to skip the refresh message that onResume posts.
     */
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    /**
     * Hook called after a junk guide card (type 33 or 42) is tapped.
     */
    protected void onGuideDismissed() {
    }

    public boolean shouldInitContent() {
        return true;
    }

    /**
     * 301 and 307 share a title; 305, 306 and 309 leave the text from the layout unchanged.
     */
    public void updateTitle(int resultType) {
        if (titleView == null) {
            return;
        }
        switch (resultType) {
            case 301:
            case 307:
                titleView.setText(R.string.junk_memory);
                break;
            case 302:
                titleView.setText(R.string.cpu_cooler);
                break;
            case 303:
                titleView.setText(R.string.junk_files);
                break;
            case 308:
                titleView.setText(R.string.string_notification_clean);
                break;
            case 304:
                titleView.setText(R.string.name_battery_save);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back button and the close icon both run the same back-press path.
        switch (viewId) {
            case R.id.common_result_back_btn:
                onBackPressed();
                break;
            case R.id.common_result_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Without backToHome the page just closes; no ad and no home screen.
        if (!backToHome) {
            finish();
            return;
        }

        // The interstitial is only tried when the activity is not finishing, the cloud flag equals
        // 1 (the default -1 turns it off) and the loader for this result type holds at least one
        // ad.
        boolean showAd = !isFinishing()
                && (CloudConfig.getInt(getApplicationContext(), "result_interstitial_ads_config.prop", "show_interstitial_ad_in_result_back_btn", -1) == 1)
                && (hasInterstitialAds());

        if (showAd) {
            InterstitialAdsLoader adsLoader = InterstitialAdsLoader.getInstance(getApplicationContext(), getResultType());
            if (adsLoader != null) {
                interstitialAd = adsLoader.getAd();
                if (interstitialAd != null) {
                    interstitialAd.setEventListener(adListener);
                    // Showing an ad returns without finishing; when the ad closes, adListener sets
                    // needRefresh and the next onRestart or onResume goes home through
                    // finishWithInterstitial.
                    interstitialAd.show();
                    ActionLogger.logShow("Ads Interstitial Result On Back", "Activity", getPageName(getResultType()));
                    return;
                }
            }
            // A missing loader or ad falls back to the same home navigation as the no-ad branch.
            ResultNavigator.startHome(getApplicationContext(), getResultType());
        } else {
            ResultNavigator.startHome(getApplicationContext(), getResultType());
        }

        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after a feature ad card tap runs the full back-press path, which may itself
        // show an interstitial; the flag is cleared afterwards so it fires once.
        if (returnedFromAd) {
            onBackPressed();
            // Cleared after onBackPressed, so the back-press path runs with the flag still set.
            returnedFromAd = false;
        } else if (needRefresh) {
            finishWithInterstitial();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail and icon caches are emptied when the page is destroyed; a failure while
        // evicting is only counted.
        ThumbnailLoader.ThumbnailCache thumbnailCache =
                ThumbnailLoader
                        .getInstance(getApplicationContext()).cache;
        try {
            thumbnailCache.lruCache.evictAll();
        } catch (Throwable e) {
            Statistics.addCount(thumbnailCache.context, 10116, 1);
        }

        IconCache.getInstance(getApplicationContext()).clear();
        // Detaching the listener and dropping both references stops the ad from holding
        // adListener, which in turn reaches this activity.
        if (interstitialAd != null) {
            interstitialAd.setEventListener(null);
            interstitialAd = null;
        }
        if (adListener != null) {
            adListener = null;
        }
    }

    /**
     * Returns null once a finish card has set memoryCardShown. With CPU data, the title is the
     * hibernated-app count and the summary the no-RAM title; otherwise buildRamSummary treats
     * maxAvailableMem as kilobytes.
     */
    protected final CardItem createRamCard(long maxAvailableMem,
                                           int numBoostedApps, boolean hasCpuData) {
        if (memoryCardShown) {
            return null;
        }
        RamResultCard ramCard = new RamResultCard();
        ramCard.backgroundResId = R.drawable.bg_header_img_boost;
        String title = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
        if (hasCpuData) {
            if (numBoostedApps > 0) {
                // getQuantityString only chooses the plural form; String.format then puts
                // numBoostedApps into its placeholder.
                String text1 = getResources().getQuantityString(R.plurals.hibernated_x_apps, numBoostedApps);
                ramCard.title = (String.format(Locale.US, text1, numBoostedApps));
                ramCard.summary = (title);
            } else {
                ramCard.title = (title);
                ramCard.summary = (getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary));
            }
        } else {
            String[] texts = buildRamSummary(getApplicationContext(), maxAvailableMem, numBoostedApps);
            ramCard.title = (texts[0]);
            ramCard.summary = (texts[1]);
        }

        ramCard.headerStyle = CardAdapter.HEADER_STYLE;
        return ramCard;
    }

    /**
     * Same as createRamCard, except that without CPU data maxAvailableMem is a percentage: 35
     * becomes "35%" in boost_freed_ram. A positive value takes priority over the app count.
     */
    protected final CardItem createRamCardAlt(long maxAvailableMem,
                                              int numBoostedApps, boolean hasCpuData) {
        if (memoryCardShown) {
            return null;
        }
        String[] texts = null;
        RamResultCard ramCard = new RamResultCard();
        ramCard.backgroundResId = R.drawable.bg_header_img_boost;
        String title = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
        if (hasCpuData) {
            if (numBoostedApps > 0) {
                String text1 = getResources().getQuantityString(R.plurals.hibernated_x_apps, numBoostedApps);
                ramCard.title = (String.format(Locale.US, text1, numBoostedApps));
                ramCard.summary = (title);
            } else {
                ramCard.title = (title);
                ramCard.summary = (getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary));
            }
        } else {
            Context appContext = getApplicationContext();
            if (appContext != null) {
                String appTitle = appContext.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
                texts = new String[2];
                if (maxAvailableMem > 0) {
                    // here the freed amount is a percentage
                    texts[0] = String.format(Locale.US, appContext.getString(R.string.boost_freed_ram), maxAvailableMem + "%");
                    texts[1] = appTitle;
                } else if (numBoostedApps > 0) {
                    String text1 = appContext.getResources().getQuantityString(R.plurals.x_apps_boosted, numBoostedApps);
                    texts[0] = String.format(Locale.US, text1, numBoostedApps);
                    texts[1] = appTitle;
                } else {
                    texts[0] = appTitle;
                    texts[1] = appContext.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
                }
            }
            ramCard.title = (texts[0]);
            ramCard.summary = (texts[1]);
        }

        ramCard.headerStyle = CardAdapter.HEADER_STYLE;
        return ramCard;
    }

    /**
     * Always returns a card; unlike the RAM and junk cards, no flag suppresses it.
     */
    protected final CardItem createCpuCard(float coolDownTem) {
        CpuResultCard cpuCard = new CpuResultCard();
        String[] texts = buildCpuSummary(coolDownTem);
        cpuCard.title = (texts[0]);
        cpuCard.summary = (texts[1]);
        cpuCard.backgroundResId = R.drawable.bg_header_img_cpu;
        cpuCard.headerStyle = (CardAdapter.HEADER_STYLE);
        return cpuCard;
    }

    /**
     * Returns null once createJunkCleanedCard has set junkCardShown.
     */
    protected final CardItem createJunkCard(long maxAvailableMem) {
        if (junkCardShown) {
            return null;
        }
        JunkResultCard junkCard = new JunkResultCard();
        junkCard.backgroundResId = R.drawable.bg_header_img_junk_empty;
        // buildJunkSummary later sets the summary to the same junk_cleaned_summary string.
        junkCard.summary = (getString(R.string.junk_cleaned_summary));
        String[] texts = buildJunkSummary(maxAvailableMem);
        junkCard.title = (texts[0]);
        junkCard.summary = (texts[1]);
        junkCard.headerStyle = (CardAdapter.HEADER_STYLE);
        return junkCard;
    }

    /**
     * When BatteryTimeUtils gives no text, title and summary stay unset; otherwise the summary is
     * set to null from buildBatterySummary.
     */
    protected final CardItem createBatteryCard(int battery) {
        BatteryResultCard card = new BatteryResultCard();
        String[] texts = buildBatterySummary(battery);
        // No time to show leaves the header's own text.
        if (texts != null) {
            card.title = (texts[0]);
            card.summary = (texts[1]);
        }
        card.iconRes = R.drawable.result_battery_icon;
        card.actionText = null;
        return card;
    }

    /**
     * One listener serves both the button and the whole card. It logs the tap per result type,
     * then either asks for process-clear permission or starts turbo boost.
     */
    protected final SuperBoostCard createSuperBoostCard() {
        SuperBoostCard card = new SuperBoostCard();
        View.OnClickListener boostNowActionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Statistics.addCount(getApplicationContext(), 10057, 1);
                switch (getResultType()) {
                    case 302:
                        ActionLogger.logClick("CpuCoolerResultPage", "Turbo Boost", "Card");
                        Statistics.addCount(getApplicationContext(), 10366, 1);
                        break;
                    case 303:
                        ActionLogger.logClick("MemoryBoostResultPage", "Turbo Boost", "Card");
                        Statistics.addCount(getApplicationContext(), 10367, 1);
                        break;
                    case 305:
                        ActionLogger.logClick("AntivirusResultPage", "Turbo Boost", "Card");
                        Statistics.addCount(getApplicationContext(), 10369, 1);
                        break;
                    case 306:
                        ActionLogger.logClick("WhatsappCleanResultPage", "Turbo Boost", "Card");
                        Statistics.addCount(getApplicationContext(), 10368, 1);
                        break;
                }
                Statistics.addCount(getApplicationContext(), 10365, 1);

                // VERSION_CODES.N is API 24; below it, the permission check is skipped.
                boolean sdkSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

                // Without the permission on API 24 and above, the guide opens and this page stays;
                // otherwise turbo boost starts and the page finishes.
                if (sdkSupported && !ProcessClearPermission.isGranted(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    //start turbo boost
                    ResultNavigator.startTurboBoost(getApplicationContext());
                    finish();
                }
            }
        };

        card.buttonText = (getString(R.string.boost_now));

        card.title = (getString(R.string.super_boost));
        card.summary = (getString(R.string.super_boost_description));
        card.actionListener = boostNowActionListener;
        card.clickListener = boostNowActionListener;
        // The show event is logged when the card is created, not when its row is displayed.
        ActionLogger.logShow("Card Memory Boost", "Card", getPageName(getResultType()));
        return card;
    }

    /**
     * Returns null when app lock is already used. In GDPR mode only the title and callback are set
     * and appNames stays null.
     */
    protected final AppLockCardModel createAppLockCard() {
        if (AppLockUtils.isAppLockUsed(context)) {
            return null;
        }
        final AppLockCardModel model = new AppLockCardModel();
        if (GdprUtils.shouldShowGdpr(getApplicationContext())) {
            model.isGdprMode = true;
            model.title = getString(R.string.gdpr_applock_title);
            model.callback = cardCallback;
        } else {
            model.isGdprMode = false;
            model.appNames = null;
            model.callback = (cardCallback);
            model.isReady = false;
            // Uses the cached app list when present; otherwise it shows four "unknown"
            // placeholders marked ready so the card renders at once, and loads the list on a pool
            // thread.
            final List<String> apps = AppListCache.apps;
            if (apps != null && !apps.isEmpty()) {
                model.appNames = (HomeCardManager.buildAppList(apps));
                model.isReady = true;
            } else {
                model.appNames = new ArrayList<String>();
                for (int i = 0; i < 4; i++) {
                    model.appNames.add("unknown");
                }
                model.isReady = (true);
                ThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public final void run() {
                        AppListCache.load(context.getApplicationContext());
                        List<String> list = AppListCache.apps;
                        // An empty load leaves the placeholders in place; a successful one
                        // replaces the names and posts message 100, which re-runs refreshContent
                        // on the handler thread.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        model.appNames = (HomeCardManager.buildAppList(list));
                        model.isReady = (true);
                        handler.obtainMessage(100).sendToTarget();
                    }
                });
            }
        }
        return model;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the AppCleanActivity.startForResult call in onActionClick.
        if (requestCode == 100) {
            if (cards != null) {
                // Only the first type-40 card is considered: without cache info the loop breaks,
                // with it the card is updated, refreshed and the method returns.
                for (CardItem card : cards) {
                    if (card.getCardType() == 40) {
                        AppCleanCardModel appCleanCardModel = (AppCleanCardModel) card;
                        ScanResultCache.AppCacheInfo appItem = ScanResultCache.get(appCleanCardModel.packageName);
                        if (appItem != null && appCleanCardModel != null) {
                            appCleanCardModel.update(appItem);
                            // For example, junkSize 0 and cleanedCount 5 set isAppCleaned, so the
                            // next tap on the card launches the app.
                            if (appCleanCardModel.junkSize <= 0 && appCleanCardModel.cleanedCount > 0) {
                                isAppCleaned = true;
                            }
                            cardAdapter.refresh();
                            return;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Maps 302 to type 1, 303 to type 8 and every other result to type 2, then returns null unless
     * ProbabilityUtils.isHit accepts the cloud probability, which is 0.0 when not configured.
     */
    protected final CardItem createEmergencyAdCard() {
        int type = 2;
        switch (getResultType()) {
            case 302:
                type = 1;
                break;
            case 303:
                type = 8;
                break;
        }

        if (!ProbabilityUtils.isHit(CloudConfig.getFloat(getApplicationContext(), "emergency_ads.prop", "ad.showpossibility", 0.0F))) {
            return null;
        }
        return EmergencyAdCardFactory.createCard(context, type);
    }

    /**
     * Maps the result type to a card type, event id and ad position; 306 and 307 fall to position
     * -1 with card type 2 and event 10086. Returns at most one item, built from the first loaded
     * native ad.
     */
    protected final List<ResultSuggestionItem> createRecommendCards() {
        int cardType = 2;
        int eventId = 10086;
        int adPosition;
        int resultType = getResultType();
        switch (resultType) {
            case 301:
                adPosition = 301;
                break;
            case 302:
                cardType = 3;
                eventId = 10087;
                adPosition = 302;
                break;
            case 303:
                cardType = 13;
                eventId = 10109;
                adPosition = 303;
                break;
            case 304:
                cardType = 16;
                eventId = 10455;
                adPosition = 304;
                break;
            case 305:
                cardType = 14;
                eventId = 10408;
                adPosition = 305;
                break;
            case 308:
                cardType = 18;
                eventId = 10515;
                adPosition = 308;
                break;
            case 309:
                cardType = 19;
                eventId = 10543;
                adPosition = 309;
                break;
            default:
                adPosition = -1;
                break;
        }
        Context context = getApplicationContext();
        List<ResultSuggestionItem> items = new ArrayList<>();

        NativeAdsLoader adsLoader = NativeAdsHelper.getLoader(context, adPosition);
        List<NativeAd> nativeAds = null;
        if (adsLoader != null) {
            nativeAds = adsLoader.getAds();
        }
        if (nativeAds != null && !nativeAds.isEmpty()) {
            ResultSuggestionItem item = new ResultSuggestionItem();
            item.nativeAd = nativeAds.get(0);
            item.cardType = cardType;
            items.add(item);
        }
        // The event and the show log are only sent when an ad item was actually added.
        if (!items.isEmpty()) {
            Statistics.logEvent(getApplicationContext(), eventId);
            ActionLogger.logShow("Ads Native Card Result", "Card", getPageName(getResultType()));
        }
        return items;
    }

    /**
     * Returns null for 307 and any type not listed; callers pass that null on to ActionLogger.
     */
    private static String getPageName(int resultType) {
        switch (resultType) {
            case 301:
                return "MemoryBoostResultPage";
            case 302:
                return "CpuCoolerResultPage";
            case 303:
                return "JunkFilesResultPage";
            case 306:
                return "WhatsappCleanResultPage";
            case 304:
                return "PowerSaveResultPage";
            case 305:
                return "VirusResultPage";
            case 308:
                return "NotifyCleanerResultPage";
            case 309:
                return "MessageSecurityResultPage";
            default:
                return null;
        }
    }

    /**
     * Builds ad cards for the result type from AdCardFactory; a non-empty result shows the close
     * icon unless the setting icon is visible, and logs the per-type event.
     */
    protected final List<AdCardModel> createFeatureCards() {
        int cardType = 2;
        int eventId = 10410;
        int adPosition;
        switch (getResultType()) {
            case 301:
                adPosition = 301;
                break;
            case 302:
                cardType = 3;
                eventId = 10411;
                adPosition = 302;
                break;
            case 303:
                cardType = 13;
                eventId = 10412;
                adPosition = 303;
                break;
            case 304:
                cardType = 16;
                eventId = 10454;
                adPosition = 304;
                break;
            case 305:
                cardType = 14;
                eventId = 10413;
                adPosition = 305;
                break;
            case 307:
                cardType = 15;
                eventId = 10433;
                adPosition = 307;
                break;
            case 308:
                cardType = 18;
                eventId = 10514;
                adPosition = 308;
                break;
            case 309:
                cardType = 19;
                eventId = 10542;
                adPosition = 309;
                break;
            default:
                adPosition = -1;
                break;
        }
        List<AdCardModel> cards = AdCardFactory.createCards(getApplicationContext(), cardType, adPosition);
        if (!cards.isEmpty()) {
            if (closeIcon != null && settingIcon != null) {
                if (settingIcon.getVisibility() != View.VISIBLE) {
                    closeIcon.setVisibility(View.VISIBLE);
                }
            }
            Statistics.logEvent(getApplicationContext(), eventId);
        }
        // Every returned card flags returnedFromAd when tapped, so onRestart later runs the
        // back-press path.
        setCardClickListener(cards);
        // Only type 305 has a fallback: when no cards came back, it asks the factory for card type
        // 17 at position 4 and logs its own event.
        if (getResultType() != 305) {
            return cards;
        }
        if (cards.isEmpty()) {
            cards = AdCardFactory.createCards(getApplicationContext(), 17, 4);
            if (!cards.isEmpty()) {
                setCardClickListener(cards);
                Statistics.logEvent(getApplicationContext(), 10493);
            }
        }
        return cards;
    }

    /**
     * The listener only sets the flag; it is assigned to each card's clickListener and replaces
     * whatever was there.
     */
    private void setCardClickListener(List<AdCardModel> cards) {
        final View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnedFromAd = true;
            }
        };
        if (cards != null && !cards.isEmpty()) {
            for (AdCardModel card : cards) {
                card.clickListener = (cl);
            }
        }
    }

    /**
     * Treats maxAvailableMem as kilobytes: 2048 becomes formatByteSize(2,097,152). A positive
     * amount beats the app count, and with neither the title and summary fall back to the no-RAM
     * strings. Returns null for a null context.
     */
    public static String[] buildRamSummary(Context context, long maxAvailableMem,
                                           int numBoostedApps) {
        if (context == null) {
            return null;
        }

        String title = context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
        String[] result = new String[2];
        if (maxAvailableMem > 0) {
            String memoryFreed = SystemUtils.formatByteSize(maxAvailableMem * 1024);
            result[0] = String.format(Locale.US, context.getString(R.string.boost_freed_ram), memoryFreed);
            result[1] = (title);
        } else {
            if (numBoostedApps > 0) {
                String text1 = context.getResources().getQuantityString(R.plurals.x_apps_boosted, numBoostedApps);
                result[0] = (String.format(Locale.US, text1, numBoostedApps));
                result[1] = (title);
            } else {
                result[0] = (title);
                result[1] = (context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary));
            }
        }

        return result;
    }

    /**
     * Unlike the RAM summary, maxAvailableMem is passed to SystemUtils.formatByteSize as is. A value of
     * 0 or less gives the "complete" text. The summary is always the same.
     */
    protected final String[] buildJunkSummary(long maxAvailableMem) {
        String title = getString(R.string.junk_cleaned_summary);
        String[] result = new String[2];
        if (maxAvailableMem > 0) {
            String memoryFreed = SystemUtils.formatByteSize(maxAvailableMem);
            result[0] = (String.format(Locale.US, getString(R.string.junk_cleaned2), memoryFreed));
        } else {
            result[0] = (getString(R.string.junk_clean_complete));
        }
        result[1] = (title);
        return result;
    }

    /**
     * A value of zero or less gives the "dropping" text; otherwise TemperatureFormatter formats
     * the value for the title. The summary is always the same.
     */
    protected final String[] buildCpuSummary(float maxCoolDownTem) {
        String[] result = new String[2];

        if (maxCoolDownTem <= 0) {
            result[0] = getString(R.string.cpu_temperature_is_dropping);
        } else {
            String temString = TemperatureFormatter.format(getApplicationContext(), maxCoolDownTem);
            String text = String.format(Locale.US, getString(R.string.cpu_temperature_dropped_title), temString);
            result[0] = text;
        }
        result[1] = getString(R.string.cpu_temperature_dropped_summary);

        return result;
    }

    /**
     * Returns null when BatteryTimeUtils has no extended time to show; otherwise only the title is
     * filled and the summary slot is null.
     */
    protected final String[] buildBatterySummary(int battery) {
        String[] result = new String[2];
        String content = BatteryTimeUtils.formatExtendedTime(getApplicationContext(), battery);
        if (content == null) {
            return null;
        }

        result[0] = String.format(Locale.US, getString(R.string.string_extend_battery_life), content);
        result[1] = null;
        return result;
    }

    /**
     * Hidden unless the cloud flag equals 1 (default 0). The card cannot be closed, and its title
     * and button share one string.
     */
    protected final CardItem createFeedbackCard() {
        if (CloudConfig.getInt(context,
                "common_prop.prop",
                "home_is_show_card_feedback", 0) != 1) {
            return null;
        }

        FeedbackCard cardItem = new FeedbackCard();
        cardItem.title = context.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
        cardItem.content = context.getString(R.string.string_boost_card_list_item_card_1_feedback_content);
        cardItem.buttonText = context.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
        cardItem.closable = (false);
        cardItem.imageRes = R.drawable.boost_card_list_item_card_1_icon_feedback;
        cardItem.showImage = (true);
        // The content colour is the same grey as the title with an alpha byte of 0x88 in front.
        cardItem.titleColor = Color.parseColor("#444444");
        cardItem.contentColor = Color.parseColor("#88444444");
        cardItem.callback = cardCallback;
        return cardItem;
    }

    /**
     * Always returns null to callers.
     */
    protected final CardItem attachCardCallbackCard() {
        ActionCard card = new ActionCard();
        card.callback = cardCallback;
        return null;
    }

    /**
     * Always returns null to callers.
     */
    protected final CardItem createAccessibilityTipCard() {
        AccessibilityTipCard card = new AccessibilityTipCard();
        card.title = (null);
        getApplicationContext();
        if (card.title == null) {
            card.title = (getString(R.string.boost_result_tip_title_for_accessibility));
            card.summary = (getString(R.string.boost_result_tip_summary_for_accessibility));
        }

        return null;
    }

    /**
     * Uses the same type mapping as createEmergencyAdCard but passes the base context to the
     * factory.
     */
    protected final List<ResultNativeItem> createNativeCards() {
        int type = 2;
        switch (getResultType()) {
            case 302:
                type = 1;
                break;
            case 303:
                type = 8;
                break;
            default:
                type = 2;
        }
        return NativeCardFactory.createCards(getBaseContext(), type);
    }

    /**
     * Needs the cloud flag set to 1 (default 0), key_show_rate_us still false and the
     * com.android.vending package installed; RateUsListener handles both the button and the whole
     * card.
     */
    protected final ResultRateItem createRateUsCard() {
        Context context = getApplicationContext();
        int resultType = getResultType();
        boolean enable = CloudConfig.getInt(context,
                "common_prop.prop",
                "show_rate_us_card",
                0) == 1;
        if (!enable || Prefs.getBoolean(context, "key_show_rate_us", false)) {
            return null;
        }
        boolean installed = PackageUtils.isInstalled(context, "com.android.vending");
        if (!installed) {
            return null;
        }

        View.OnClickListener rateUsActionListener = new RateUsListener(context);
        ResultRateItem item = new ResultRateItem();
        item.actionListener = (rateUsActionListener);
        item.clickListener = (rateUsActionListener);
        return item;
    }

    /**
     * Shown only when shouldShowAccessibilityCard allows it. maxAvailableMem is in kilobytes and
     * multiplied by 1024; setting memoryCardShown makes later RAM header cards return null, and a
     * null return here leaves the flag unset.
     */
    protected final CardItem createCleanFinishCard(long maxAvailableMem,
                                                   int numBoostedApps, List<String> names) {
        if (!shouldShowAccessibilityCard()) {
            return null;
        }

        AccessibilityBoostCard card = new AccessibilityBoostCard();

        if (maxAvailableMem > 0) {

            card.title = (String.format(Locale.US,
                    getString(R.string.clean_icon_toast_layout_clean_finish_title),
                    SystemUtils.formatByteSize(maxAvailableMem * 1024)));
        } else if (numBoostedApps > 0) {
            String text = context.getResources().getQuantityString(R.plurals.x_apps_boosted, numBoostedApps);
            card.title = (String.format(Locale.US, text, numBoostedApps));
        } else {
            card.title = (getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary));
        }
        card.appNames = (names);
        card.callback = cardCallback;
        memoryCardShown = (true);
        return card;
    }

    /**
     * Same as createCleanFinishCard, but maxAvailableMem is a percentage: 40 gives "40%" in
     * boost_freed_ram.
     */
    protected final CardItem createBoostFinishCard(long maxAvailableMem,
                                                   int numBoostedApps, List<String> names) {
        if (!shouldShowAccessibilityCard()) {
            return null;
        }

        AccessibilityBoostCard card = new AccessibilityBoostCard();

        if (maxAvailableMem > 0) {
            card.title = (String.format(Locale.US, getString(R.string.boost_freed_ram),
                    maxAvailableMem + "%"));
        } else if (numBoostedApps > 0) {
            String text = context.getResources().getQuantityString(R.plurals.x_apps_boosted, numBoostedApps);
            card.title = (String.format(Locale.US, text, numBoostedApps));
        } else {
            card.title = (getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary));
        }
        card.appNames = (names);
        card.callback = cardCallback;
        memoryCardShown = (true);
        return card;
    }

    protected final CardItem createJunkCleanedCard(long junkSize, long freedSize,
                                                   boolean isFirstTime , boolean isLongPress, boolean forceShowGuide) {
        if (!shouldShowJunkGuide(freedSize, isFirstTime, isLongPress, forceShowGuide)) {
            return null;
        }

        JunkGuideCard card = new JunkGuideCard();

        // Example: 314,572,800 bytes found and 209,715,200 freed leave 104,857,600 bytes, shown as
        // ": " plus the formatted size; if freed is at least junkSize, the title is null.
        long remainingSize = junkSize - freedSize;
        if (remainingSize > 0) {
            String remaining = ": " + SystemUtils.formatByteSize(remainingSize);
            card.title = (String.format(Locale.US, getString(R.string.junk_cleaned2), remaining));
        } else {
            card.title = (null);
        }

        // Uses the freed size when positive, otherwise the total found.
        card.junkSize = (freedSize > 0 ? freedSize : junkSize);
        card.callback = cardCallback;
        card.forceShow = forceShowGuide;
        // Suppresses createJunkCard for the rest of this page.
        junkCardShown = true;

        return card;
    }

    /**
     * FeatureCompat.isJunkCardSupported() gates the guide even when it is forced. Without forcing, the
     * guide needs a first-time, long-press result with no accessibility guide or enabled service,
     * and a large enough freed size.
     */
    protected final boolean shouldShowJunkGuide(long freedSize, boolean isFirstTime, boolean isLongPress, boolean forceShowGuide) {
        if (!FeatureCompat.isJunkCardSupported()) {
            return false;
        }

        if (!forceShowGuide) {
            if (!isFirstTime) {
                return false;
            }

            if (!isLongPress) {
                return false;
            }

            boolean guideShown = hasAccessibilityGuide || (isAccessibilitySupported && isAccessibilityEnabled);
            if (guideShown) {
                return false;
            }

            // a lower threshold applies while the guide has never been clicked
            int shownTimes = Prefs.getInt(getApplicationContext(), "key_has_clicked_junk_guide", -1);
            boolean validSize = (freedSize > minSysCache)
                    || (shownTimes < 0 && freedSize > initialMinSysCache);
            if (!validSize) {
                return false;
            }
        }

        return true;
    }

    /**
     * The cloud flag defaults to 1, so the card shows unless turned off, and never while the
     * battery locker is already enabled.
     */
    public final ResultCardItem createSmartLockerCard() {
        final Context context = this.context;
        int val = CloudConfig.getInt(context,
                "common_prop.prop",
                "should_show_smart_locker_card",
                1);
        if (val != 1) {
            return null;
        }

        if (BatteryLockerUtils.isLockerEnabled(context)) {
            return null;
        }

        ResultCardItem item = new ResultCardItem();
        String title = getString(R.string.charginglocker_dialog_smart_charge_title);
        String desc = getString(R.string.smart_locker_card_desc);
        String buttonText = getString(R.string.string_open);

        item.title = (title);
        item.desc = (desc);
        item.buttonText = (buttonText);
        item.callback = (cardCallback);
        return item;
    }

    /**
     * True only when no accessibility guide is set, accessibility is supported but not enabled,
     * and the monitor was not running, all as read in onCreate.
     */
    protected final boolean shouldShowAccessibilityCard() {
        if (hasAccessibilityGuide) {
            return false;
        }

        if (!isAccessibilitySupported || isAccessibilityEnabled) {
            return false;
        }

        if (isAccessibilityMonitored) {
            return false;
        }

        return true;
    }

    protected final void markNeedRefresh() {
        needRefresh = (true);
    }

    /**
     * Runs at most once per activity: it releases the interstitial loader when one exists for this
     * type, then goes home and finishes without showing an ad.
     */
    private void finishWithInterstitial() {
        if (finishing) {
            return;
        }
        finishing = (true);

        InterstitialAdsLoader adsLoader = InterstitialAdsLoader.getInstance(getApplicationContext(), getResultType());
        if (adsLoader != null) {
            InterstitialAdsLoader.release();
        }
        // Starts home with the activity context, while onBackPressed passes the application
        // context.
        ResultNavigator.startHome(this, getResultType());
        finish();
    }

    /**
     * True only when a loader exists for this result type and reports at least one ad.
     */
    private boolean hasInterstitialAds() {
        Context context = getApplicationContext();
        InterstitialAdsLoader adsLoader = InterstitialAdsLoader.getInstance(context, getResultType());
        return adsLoader != null && adsLoader.getAdCount() > 0;
    }

}
