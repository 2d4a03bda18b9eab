/*
 * Builds the shared results screen shown after a clean-up, as a vertical list of cards whose
 * content depends on the subclass's result type. onCreate reads the launch intent, takes a
 * one-time snapshot of usage-access and accessibility state, loads cloud-config thresholds and
 * binds a CardAdapter to the list. Each onResume posts message 100 to uiHandler, which calls the
 * subclass's refreshCards and then hands the cards list to the adapter. The build helpers return
 * one card, or null when it is suppressed, and share the flags freedCardShown, cleanedCardShown
 * and appCleanSkipped, so the order in which they are called changes what appears. Card clicks go
 * through cardClickListener, and the app-clean screen it opens reports back through
 * onActivityResult with request code 100.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.ads.pool.AdPool;
import com.android.commonlib.compat.FeatureCompat;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.accessibility.monitor.MonitorChecker;
import com.pribetix.stark.nativeads.LoadedNativeAd;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.global.utils.ProbabilityUtils;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.feedback.FeedbackActivity;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.lanvavik.tools.booster.widget.CardCacheManager;
import com.lanvavik.tools.booster.widget.result.AdCardFactory;
import com.lanvavik.tools.booster.widget.result.BoosterCardFactory;
import com.lanvavik.tools.booster.widget.result.CardAdapter;
import com.lanvavik.tools.booster.widget.result.RateUsListener;
import com.lanvavik.tools.booster.widget.result.card.AdCard;
import com.lanvavik.tools.booster.widget.result.card.AppCleanCard;
import com.lanvavik.tools.booster.widget.result.card.AppLockCard;
import com.lanvavik.tools.booster.widget.result.card.BoostResultCard;
import com.lanvavik.tools.booster.widget.result.card.BoosterCard;
import com.lanvavik.tools.booster.widget.result.card.CleanFinishCard;
import com.lanvavik.tools.booster.widget.result.card.FeedbackCard;
import com.lanvavik.tools.booster.widget.result.card.JunkCard;
import com.lanvavik.tools.booster.widget.result.card.JunkCleanedCard;
import com.lanvavik.tools.booster.widget.result.card.PermissionGuideCard;
import com.lanvavik.tools.booster.widget.result.card.RateUsCard;
import com.lanvavik.tools.booster.widget.result.card.RecommendCard;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;
import com.lanvavik.tools.booster.widget.result.listener.CardClickListener;
import com.cloud.config.prop.CloudConfig;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.track.AppLockTracker;
import com.doit.aar.applock.utils.AppListCache;
import com.doit.aar.applock.utils.AppLockUtils;
import com.rubbish.cache.AppCleanActivity;
import com.rubbish.cache.scanner.ScanResultCache;
import com.rubbish.cache.stats.CacheStats;
import com.ultron.rv3.api.UltronApi;
import com.ultron.rv3.model.UltronHelper;

import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通用结果页面，显示指定清理项目的清理详情
 */
public abstract class CommonResultActivity extends ProcessBaseActivity implements View.OnClickListener {
    /**
     * Cloud-configured junk threshold that buildJunkCard applies only while the junk guide has
     * never been clicked (pref still -1); a larger freed size than this is needed to show the
     * card.
     */
    protected long initialMinSysCacheForGuide;
    /**
     * Cloud-configured junk threshold that buildJunkCard applies in every case: a freed size above
     * it always passes the size test.
     */
    protected long minSysCacheForGuide;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; the background app-lock loader posts message 100 here to get its refresh back
     * onto that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    // A message can arrive after finish() was called, for example from the
                    // background loader, and then the cards are left untouched.
                    if (!CommonResultActivity.this.isFinishing()) {
                        CommonResultActivity.this.refreshCards();
                        // refreshCards must run first so that the adapter receives the rebuilt
                        // list rather than the previous one.
                        CommonResultActivity.this.cardAdapter.setCards(CommonResultActivity.this.cards);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    public AccessibilityGuideView accessibilityGuide;
    protected String accessibilityGrantedKey = "accessbility_granted";
    public Context appContext = null;
    /**
     * Set by buildJunkCard; once true, buildJunkCleanedCard returns null, so the junk card and the
     * junk-cleaned card are not both built.
     */
    protected boolean cleanedCardShown;
    public ArrayList<ResultCard> cards;
    public CardAdapter cardAdapter;
    public MonitorChecker accessibilityMonitor = null;
    public RecyclerView resultList = null;
    public UltronHelper ultronHelper = null;
    /**
     * Set once in onCreate together with the next three flags and never refreshed on resume;
     * buildCleanFinishCard and buildJunkCard read these snapshots.
     */
    public boolean isUsageGranted;
    /**
     * Read from the "backToHome" extra, which defaults to true; it stays false only when the
     * activity has no intent.
     */
    private boolean backToHome = false;
    /**
     * Becomes true when the app-clean card shows no cache but some files; after that, acting on
     * the card launches the target app instead of the clean screen.
     */
    private boolean appCleanSkipped = false;
    public boolean isAccessibilityEnabled;
    public boolean isAccessibilityRunning;
    public boolean isMonitorRunning;
    /**
     * Set by buildCleanFinishCard; buildBoostCard reads it and returns null once it is true.
     */
    protected boolean freedCardShown;
    public TextView titleView = null;
    /**
     * Routes clicks by card type: 32 opens app lock, 34 opens feedback, and 40 is forwarded to
     * onCardAction. Any other type, or a null card, does nothing.
     */
    protected CardClickListener cardClickListener = new CardClickListener() {
        @Override
        public final void onCardClick(ResultCard resultCard) {
            if (resultCard != null) {
                switch (resultCard.getCardType()) {
                    case 32:
                        if (CommonResultActivity.this.appContext != null) {
                            // The learned flag is saved before the password screen starts, and
                            // only when appContext exists, which it does only after onCreate has
                            // run.
                            Prefs.putBoolean(CommonResultActivity.this.appContext, "sp_key_is_user_learned_applock_action_or_card", true);
                            AppLockTracker.track(1043);
                            AppLockPasswordActivity.start(CommonResultActivity.this.appContext.getApplicationContext());
                            return;
                        }
                        return;
                    case 34:
                        FeedbackActivity.start(CommonResultActivity.this.appContext);
                        return;
                    case 40:
                        onCardAction(resultCard);
                        return;
                    default:
                        return;
                }
            }
        }

        @Override
        public final void onCardAction(ResultCard resultCard) {
            if (resultCard != null) {
                switch (resultCard.getCardType()) {
                    // Types 33 and 42 store 1 under key_has_clicked_junk_guide. Because that value
                    // is at least 0, later buildJunkCard calls stop using the lower initial
                    // threshold. The subclass hook onResultCleared then runs.
                    case 33:
                    case 42:
                        Prefs.putInt(CommonResultActivity.this.getApplicationContext(), "key_has_clicked_junk_guide", 1);
                        CommonResultActivity.this.onResultCleared();
                        return;
                    case 40:
                        // This package name is only a fallback; for type 40 it is always replaced
                        // by the card's own packageName.
                        String packageName = "com.whatsapp";
                        if (resultCard.getCardType() == 40) {
                            packageName = ((AppCleanCard) resultCard).packageName;
                        }
                        // Either way, the click time is stored in whole minutes since the epoch
                        // under a key suffixed per package; for example, 1,200,000 ms becomes 1200
                        // s, which becomes 20.
                        if (!CommonResultActivity.this.appCleanSkipped) {
                            if ("com.whatsapp".equals(packageName)) {
                                CacheStats.log(10179);
                            } else if ("com.facebook.katana".equals(packageName)) {
                                CacheStats.log(10219);
                            }
                            CacheStats.log(10223);
                            CacheStats.log(10049);
                            CacheStats.log(10137);
                            // Request code 100 is the one onActivityResult checks, so the card's
                            // cache figures are reloaded when this screen returns.
                            AppCleanActivity.startForResult(CommonResultActivity.this, 100, packageName);
                        } else {
                            if ("com.whatsapp".equals(packageName)) {
                                CacheStats.log(10182);
                            } else if ("com.facebook.katana".equals(packageName)) {
                                CacheStats.log(10220);
                            }
                            SystemUtils.launchApp(CommonResultActivity.this.appContext, packageName);
                        }
                        // 记录点击时间（分钟）
                        Prefs.putInt(CommonResultActivity.this.appContext, "sp_key_app_clean_card_click" + AppCleanHelper.getKeySuffix(packageName),
                                (int) ((System.currentTimeMillis() / 1000) / 60));
                        return;
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Called from readIntent even when getIntent() is null, so implementations must accept null.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Expected values are 100, 101 and 102; setTitleByType, buildEmergencyAdCard, buildAdCards and
     * buildBoosterCards map them to titles, ad types and placements.
     */
    public abstract int getResultType();

    /**
     * Runs on the handler's thread before the adapter is given the cards list, so implementations
     * rebuild cards in place.
     */
    public abstract void refreshCards();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The intent is read before isEnabled, so an override of isEnabled can use what
        // handleIntent stored.
        readIntent();
        // When disabled, no layout is set and the views, adapter and cards list stay null.
        if (isEnabled()) {
            setContentView(R.layout.common_result_layout);
            this.titleView = (TextView) findViewById(R.id.commonResultTitle);
            this.appContext = getApplicationContext();
            this.ultronHelper = UltronApi.createHelper(getApplicationContext());
            this.accessibilityMonitor = new MonitorChecker(getApplicationContext());
            // Permission and service state is captured here, before any card is built, and stays
            // fixed for the activity's life.
            this.isUsageGranted = UltronApi.isGranted(this.appContext, this.ultronHelper);
            this.isAccessibilityEnabled = AccessibilityMonitor.isEnabled(this.appContext);
            this.isAccessibilityRunning = AccessibilityMonitor.isServiceRunning();
            this.isMonitorRunning = this.accessibilityMonitor.isRunning();
            findViewById(R.id.back).setOnClickListener(this);
            this.resultList = (RecyclerView) findViewById(R.id.result_list);
            this.cardAdapter = new CardAdapter(this, this.resultList);
            this.cardAdapter.bind();
            this.cards = new ArrayList<>();
            // The literal longs are the defaults used when the "rubbish" group has no such key.
            this.initialMinSysCacheForGuide = CloudConfig.getLong(getApplicationContext(), "rubbish", "initial_min_sys_cache_for_guide", 12582912L);
            this.minSysCacheForGuide = CloudConfig.getLong(getApplicationContext(), "rubbish", "min_sys_cache_for_guide", 26214400L);
            setTitleByType(getResultType());
        }
    }

    /**
     * Returns true here; subclasses may override it to skip building the screen.
     */
    public boolean isEnabled() {
        return true;
    }

    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.backToHome = intent.getBooleanExtra("backToHome", true);
        }
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting rather than calling directly lets the refresh run after onResume returns, and
        // the cards are rebuilt on every resume.
        this.uiHandler.obtainMessage(100).sendToTarget();
    }

    public void setTitleByType(int resultType) {
        // Result types other than 100, 101 and 102 leave whatever title the layout provides.
        switch (resultType) {
            case 100:
                this.titleView.setText(R.string.junk_memory);
                return;
            case 101:
                this.titleView.setText(R.string.cpu_cooler);
                return;
            case 102:
                this.titleView.setText(R.string.junk_files);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.backToHome) {
            // Only when backToHome is set does the home screen open before this activity finishes.
            ActivityRouter.goHome(getApplicationContext());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The card cache held by CardCacheManager is emptied when the screen is destroyed. Any
        // Throwable raised by evictAll is counted in Statistics instead of being thrown.
        CardCacheManager.CacheHolder cacheHolder = CardCacheManager.getInstance(getApplicationContext()).holder;
        try {
            cacheHolder.cache.evictAll();
        } catch (Throwable th) {
            Statistics.addCount(cacheHolder.context, 10116, 1);
        }
    }

    /**
     * Returns null once freedCardShown is set. Otherwise the title comes from the first case that
     * applies: on the result page, the app count if positive; off it, freed RAM, then app count.
     * The fallback is a bold copy of the summary with a no-RAM summary below it.
     */
    protected final ResultCard buildBoostCard(long freedRam, int appCount, boolean fromResultPage) {
        BoostResultCard boostResultCard = null;
        if (!this.freedCardShown) {
            boostResultCard = new BoostResultCard();
            boostResultCard.summary = getString(R.string.boost_finish_title_show_cleaned_app_count);
            if (fromResultPage) {
                if (appCount > 0) {
                    // On the result page freedRam is ignored; only appCount decides between the
                    // count text and the fallback.
                    boostResultCard.title = UiUtils.highlight(this.appContext, R.string.boost_float_window_tips_sleep, R.color.apec_blue, Typeface.BOLD, String.valueOf(appCount));
                } else {
                    SpannableString spannableString = new SpannableString(boostResultCard.summary);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, boostResultCard.summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    boostResultCard.title = spannableString;
                    boostResultCard.summary = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
                }
            } else if (freedRam > 0) {
                // freedRam is multiplied by 1024 before formatting; for example, 2048 becomes
                // 2,097,152 passed to formatByteSize.
                boostResultCard.title = UiUtils.highlight(this.appContext, R.string.boost_freed_ram, R.color.apec_blue, Typeface.BOLD, SystemUtils.formatByteSize(1024 * freedRam));
            } else if (appCount > 0) {
                boostResultCard.title = UiUtils.highlight(this.appContext, R.string.boost_result_app_count, R.color.apec_blue, Typeface.BOLD, String.valueOf(appCount));
            } else {
                SpannableString spannableString = new SpannableString(boostResultCard.summary);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, boostResultCard.summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                boostResultCard.title = spannableString;
                boostResultCard.summary = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
            }
            boostResultCard.cardStyle = CardAdapter.resultCardStyle;
        }
        return boostResultCard;
    }

    /**
     * Returns null after buildJunkCard has set cleanedCardShown; otherwise the title is the
     * highlighted cleaned size, or a plain completion text when the size is 0 or below.
     */
    public final ResultCard buildJunkCleanedCard(long cleanedSize) {
        JunkCleanedCard junkCleanedCard = null;
        if (!this.cleanedCardShown) {
            junkCleanedCard = new JunkCleanedCard();
            junkCleanedCard.summary = getString(R.string.junk_cleaned_summary);
            if (cleanedSize > 0) {
                junkCleanedCard.title = UiUtils.highlight(this, R.string.junk_cleaned2, R.color.apec_blue, Typeface.BOLD, SystemUtils.formatByteSize(cleanedSize));
            } else {
                junkCleanedCard.title = getString(R.string.junk_clean_complete);
            }
            junkCleanedCard.cardStyle = CardAdapter.resultCardStyle;
        }
        return junkCleanedCard;
    }

    /**
     * One listener serves both the button and the whole card.
     */
    public final ResultCard buildPermissionGuideCard() {
        PermissionGuideCard permissionGuideCard = new PermissionGuideCard();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Statistics.addCount(CommonResultActivity.this.getApplicationContext(), 10057, 1);
                // Opens the permission guide only when the permission is required and not yet
                // granted; otherwise it opens the boost screen and finishes this one.
                if (ProcessClearPermission.isRequired() && !ProcessClearPermission.isGranted(CommonResultActivity.this.getApplicationContext())) {
                    Intent intent = new Intent(CommonResultActivity.this.getApplicationContext(), BoostMainPermissionGuideActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    CommonResultActivity.this.startActivity(intent);
                } else {
                    ActivityRouter.startBoostMain(CommonResultActivity.this.getApplicationContext());
                    CommonResultActivity.this.finish();
                }
            }
        };
        permissionGuideCard.buttonText = getString(R.string.permission_guide_card_btn_text);
        permissionGuideCard.title = getString(R.string.permission_guide_card_title);
        permissionGuideCard.content = getString(R.string.permission_guide_card_content);
        permissionGuideCard.buttonListener = onClickListener;
        permissionGuideCard.cardListener = onClickListener;
        return permissionGuideCard;
    }

    public final ResultCard buildAppCleanCard() {
        AppCleanCard appCleanCard = new AppCleanCard();
        ResultCard card = AppCleanHelper.buildCard(this.appContext, appCleanCard, false, true, this.cardClickListener);
        // Zero cache with files present marks the app clean as skipped, which switches later card
        // actions to launching the app.
        if (card != null && card.getCardType() == 40 && ((AppCleanCard) card).cacheSize <= 0 && ((AppCleanCard) card).fileCount > 0) {
            this.appCleanSkipped = true;
        }
        return card;
    }

    /**
     * Returns null when app lock is already in use. Otherwise the card starts unloaded with no
     * apps and is filled from AppListCache.
     */
    public final ResultCard buildAppLockCard() {
        AppLockCard appLockCard = null;
        if (!AppLockUtils.isAppLockUsed(this.appContext)) {
            final AppLockCard card = new AppLockCard();
            card.apps = null;
            card.listener = this.cardClickListener;
            card.loaded = false;
            // With an empty or missing cache, the list loads on the thread pool. The card fields
            // are set there and message 100 is posted so that the list is refreshed on the
            // handler's thread.
            if (AppListCache.apps == null || AppListCache.apps.isEmpty()) {
                // 后台加载应用列表，完成后刷新卡片
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        AppListCache.load(CommonResultActivity.this.appContext.getApplicationContext());
                        ArrayList apps = AppListCache.apps;
                        if (apps != null) {
                            card.apps = HomeCardManager.buildAppList(apps);
                        }
                        card.loaded = true;
                        CommonResultActivity.this.uiHandler.obtainMessage(100).sendToTarget();
                    }
                });
            } else {
                // A cached list is used at once, so the card is returned already loaded.
                card.apps = HomeCardManager.buildAppList(AppListCache.apps);
                card.loaded = true;
            }
            appLockCard = card;
        }
        return appLockCard;
    }

    /**
     * Empty hook that subclasses override; the card actions for types 33 and 42 call it.
     */
    protected void onResultCleared() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the app-clean screen's request code 100 is handled, and only once cards exist.
        if (requestCode == 100 && this.cards != null) {
            Iterator it = this.cards.iterator();
            while (it.hasNext()) {
                ResultCard resultCard = (ResultCard) it.next();
                // Only the first type-40 card is processed: the method returns there whether or
                // not ScanResultCache has data for that package.
                if (resultCard.getCardType() == 40) {
                    AppCleanCard appCleanCard = (AppCleanCard) resultCard;
                    ScanResultCache.AppCacheInfo cacheInfo = ScanResultCache.get(appCleanCard.packageName);
                    if (cacheInfo != null && appCleanCard != null) {
                        appCleanCard.update(cacheInfo);
                        // The same zero-cache, files-present rule as buildAppCleanCard updates
                        // appCleanSkipped after cleaning.
                        if (appCleanCard.cacheSize <= 0 && appCleanCard.fileCount > 0) {
                            this.appCleanSkipped = true;
                        }
                        this.cardAdapter.notifyCardsChanged();
                        return;
                    }
                    return;
                }
            }
        }
    }

    public final ResultCard buildEmergencyAdCard() {
        int resultType = getResultType();
        // For example, result type 101 maps to ad type 1, 102 to 8, and 100 or any other type to
        // 2.
        int adType = resultType == 101 ? 1 : resultType == 102 ? 8 : 2;
        // Returns null unless a random draw hits the cloud-configured probability, which defaults
        // to 0.0f when the key is absent.
        if (!ProbabilityUtils.isHit(CloudConfig.getFloat(getApplicationContext(), "emergency_ads", "ad.showpossibility", 0.0f))) {
            return null;
        }
        return AdCardFactory.create(this.appContext, adType);
    }

    public final List<AdCard> buildAdCards() {
        int adType = 2;
        int resultType = getResultType();
        int eventId = 10086;
        // Type 101 maps to ad type 3 and event 10087, and 102 to 13 and 10109; anything else keeps
        // 2 and 10086.
        switch (resultType) {
            case 101:
                adType = 3;
                eventId = 10087;
                break;
            case 102:
                adType = 13;
                eventId = 10109;
                break;
            default:
                break;
        }
        // The event is logged before the pool is checked, so it is counted even when no ad card
        // results.
        Statistics.logEvent(getApplicationContext(), eventId);
        Context applicationContext = getApplicationContext();
        ArrayList adCards = new ArrayList();
        List ads = AdPool.getInstance(applicationContext).takeAds();
        // At most one card is built, from the first ad taken; an empty pool gives an empty list,
        // never null.
        if (!ads.isEmpty()) {
            AdCard adCard = new AdCard();
            adCard.nativeAd = (LoadedNativeAd) ads.get(0);
            adCard.adType = adType;
            adCards.add(adCard);
        }
        return adCards;
    }

    public final ResultCard buildFeedbackCard() {
        FeedbackCard feedbackCard = null;
        // Built only when the cloud flag equals 1 (default 0). Type 34 is the one onCardClick
        // sends to the feedback screen.
        if (CloudConfig.getInt(this.appContext, "common_prop", "home_is_show_card_feedback", 0) == 1) {
            feedbackCard = new FeedbackCard(34);
            feedbackCard.title = this.appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
            feedbackCard.content = this.appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_content);
            feedbackCard.buttonText = this.appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
            feedbackCard.buttonVisible = false;
            feedbackCard.iconRes = R.drawable.boost_card_list_item_card_1_icon_feedback;
            feedbackCard.iconVisible = true;
            feedbackCard.titleColor = Color.parseColor("#444444");
            feedbackCard.contentColor = Color.parseColor("#88444444");
            feedbackCard.listener = this.cardClickListener;
        }
        return feedbackCard;
    }

    protected final ResultCard buildRecommendCard() {
        RecommendCard recommendCard = new RecommendCard();
        recommendCard.listener = this.cardClickListener;
        return recommendCard;
    }

    public final List<BoosterCard> buildBoosterCards() {
        int placement;
        // Case 100 and unknown types both give placement 2; only 101 (placement 1) and 102
        // (placement 8) differ.
        switch (getResultType()) {
            case 101:
                placement = 1;
                break;
            case 102:
                placement = 8;
                break;
            default:
                placement = 2;
                break;
            case 100:
                placement = 2;
                break;
        }
        return BoosterCardFactory.create(getBaseContext(), placement);
    }

    public final ResultCard buildRateUsCard() {
        Context applicationContext = getApplicationContext();
        RateUsCard rateUsCard = null;
        // All three must hold: the cloud flag equals 1, the key_show_rate_us preference is not
        // true, and the com.android.vending package is installed.
        if (CloudConfig.getInt(applicationContext, "common_prop", "show_rate_us_card", 0) == 1 && !Prefs.getBoolean(applicationContext, "key_show_rate_us", false) && PackageUtils.isInstalled(applicationContext, "com.android.vending")) {
            RateUsListener rateUsListener = new RateUsListener(applicationContext);
            rateUsCard = new RateUsCard();
            // A single RateUsListener handles both the click and the close.
            rateUsCard.clickListener = rateUsListener;
            rateUsCard.closeListener = rateUsListener;
        }
        return rateUsCard;
    }

    protected final ResultCard buildCleanFinishCard(long freedRam, int appCount) {
        // Counts as granted when usage access is granted, or accessibility is enabled while its
        // service is not running.
        boolean permissionGranted = this.isUsageGranted || (!this.isAccessibilityRunning && this.isAccessibilityEnabled);
        CleanFinishCard cleanFinishCard = null;
        // Built only when that test fails and the monitor is not running. Building the card sets
        // freedCardShown, so a later buildBoostCard returns null.
        if (!permissionGranted && !this.isMonitorRunning) {
            cleanFinishCard = new CleanFinishCard();
            if (freedRam > 0) {
                cleanFinishCard.title = UiUtils.highlight(this.appContext, R.string.clean_icon_toast_layout_clean_finish_title, R.color.white, Typeface.BOLD, SystemUtils.formatByteSize(1024 * freedRam));
            } else if (appCount > 0) {
                cleanFinishCard.title = UiUtils.highlight(this.appContext, R.string.boost_result_app_count, R.color.white, Typeface.BOLD, String.valueOf(appCount));
            } else {
                String string = getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
                SpannableString spannableString = new SpannableString(string);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cleanFinishCard.title = spannableString;
            }
            cleanFinishCard.listener = this.cardClickListener;
            this.freedCardShown = true;
        }
        return cleanFinishCard;
    }

    /**
     * Returns null when the feature is unsupported. Unless forceShowGuide is set, the card also
     * needs a first-time, long-press result without usage access or running accessibility, and a
     * freed size that passes the cloud thresholds.
     */
    public final ResultCard buildJunkCard(long junkSize, long freedSize, boolean isFirstTime, boolean isLongPress, boolean forceShowGuide) {
        if (!FeatureCompat.isJunkCardSupported()) {
            return null;
        }
        if (!forceShowGuide) {
            if (!isFirstTime) {
                return null;
            }
            if (!isLongPress || (this.isUsageGranted || (this.isAccessibilityRunning && this.isAccessibilityEnabled))) {
                return null;
            }
            int clickedJunkGuide = Prefs.getInt(getApplicationContext(), "key_has_clicked_junk_guide", -1);
            // For example, with min 200, initial 100 and freed 150, the card appears only if the
            // guide was never clicked (pref -1); after a click, freed must exceed 200.
            if (freedSize <= this.minSysCacheForGuide && (clickedJunkGuide >= 0 || freedSize <= this.initialMinSysCacheForGuide)) {
                return null;
            }
        }
        JunkCard junkCard = new JunkCard();
        // For example, junk 500 and freed 200 give a summary built from ": " plus the formatted
        // 300. When the remainder is 0 or negative, there is no summary.
        long remainingSize = junkSize - freedSize;
        if (remainingSize > 0) {
            junkCard.summary = buildCleanedSummary(this.appContext, ": " + SystemUtils.formatByteSize(remainingSize));
        } else {
            junkCard.summary = null;
        }
        // A freed size of 0 or below falls back to the whole junk size for the card's displayed
        // size.
        if (freedSize <= 0) {
            freedSize = junkSize;
        }
        junkCard.junkSize = freedSize;
        junkCard.listener = this.cardClickListener;
        // Prevents buildJunkCleanedCard from adding a second card for the same clean-up.
        this.cleanedCardShown = true;
        return junkCard;
    }

    /**
     * Formats junk_cleaned2 with the arguments and styles only the first one. The text before it
     * gets 22dip and translucent white, and the argument itself gets white at 24dip.
     */
    private static SpannableStringBuilder buildCleanedSummary(Context context, String... arguments) {
        String text = null;
        try {
            String formatted = context.getString(R.string.junk_cleaned2, (Object[]) arguments);
            text = formatted;
            if (formatted == null) {
                return new SpannableStringBuilder("");
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(formatted);
            int[] argIndexes = new int[1];
            for (int i = 0; i <= 0; i++) {
                // indexOf finds the first occurrence of the argument in the formatted text; if it
                // is absent the index is -1, setSpan throws, and the catch returns the unstyled
                // text.
                argIndexes[0] = formatted.indexOf(arguments[0]);
            }
            for (int i = 0; i <= 0; i++) {
                argIndexes[0] = formatted.indexOf(arguments[0]);
                // The final true flag makes AbsoluteSizeSpan treat 22 as density-independent
                // pixels rather than raw pixels.
                builder.setSpan(new AbsoluteSizeSpan(22, true), 0, argIndexes[0], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#aaffffff")), 0, argIndexes[0], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), argIndexes[0], argIndexes[0] + arguments[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(24, true), argIndexes[0], argIndexes[0] + arguments[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        } catch (Exception e) {
            // The formatted text is kept when the failure came after formatting; only a failure in
            // getString itself yields an empty builder.
            if (text == null) {
                text = "";
            }
            return new SpannableStringBuilder(text);
        }
    }
}
