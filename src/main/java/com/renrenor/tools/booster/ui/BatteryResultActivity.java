/*
 * Builds the battery-saving result page on top of CommonResultActivity. handleIntent reads the
 * extended minutes, and refreshContent fills the shared cards list through buildItems. If a
 * feature ad card is available, it becomes the only card, titled from the battery summary.
 * Otherwise cards follow in a fixed order: battery stats, an emergency ad or recommendations,
 * rate, locker, app lock, native and feedback. Cloud config probabilities decide whether
 * recommendations and the rate card appear.
 */
package com.renrenor.tools.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.config.prop.CloudConfig;
import com.doit.aar.applock.share.AppLockHelper;
import com.fantasy.core.FantasyCore;
import com.fantasy.manager.FantasyManager;
import com.lanvavik.global.utils.ProbabilityUtils;
import com.lanvavik.launcher.track.Statistics;
import com.renrenor.launcher.stats.action.ActionLogger;
import com.renrenor.tools.booster.widget.holder.NewHomeCardHolder;
import com.renrenor.tools.booster.widget.model.AdCardModel;
import com.renrenor.tools.booster.widget.model.AppLockCardModel;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.model.ResultCardItem;
import com.renrenor.tools.booster.widget.model.ResultNativeItem;
import com.renrenor.tools.booster.widget.model.ResultRateItem;
import com.renrenor.tools.booster.widget.model.ResultSuggestionItem;

import java.util.ArrayList;
import java.util.List;

public class BatteryResultActivity extends CommonResultActivity {
    /**
     * Taken from EXTRA_MINUTES_EXTENDED, -1 when the extra is missing, and passed unchanged to the
     * summary and battery card builders.
     */
    private int extendedMinutes;
    /**
     * Set when buildItems stops at the single feature card; it blocks the receiver's rebuild and
     * is one of the conditions for intercepting back.
     */
    private boolean nativeAdShown;
    private boolean exitAdShown;
    private boolean receiverRegistered = false;
    private boolean showedExitAd;
    private boolean isSkipped;

    @Override
    protected final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        extendedMinutes = intent.getIntExtra("EXTRA_MINUTES_EXTENDED", -1);
    }

    @Override
    public final int getResultType() {
        return 304;
    }

    @Override
    public final void refreshContent() {
        // Builds only when no cards exist yet, so a repeated refresh keeps the current list.
        if (cards != null && !cards.isEmpty()) {
            return;
        }

        buildItems();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted at most once, when the feature card was shown and showedExitAd is
        // set. The first such press sets exitAdShown and rebuilds the cards instead of leaving;
        // later presses leave normally.
        if (nativeAdShown && !exitAdShown && showedExitAd) {
            exitAdShown = true;
            finishWithInterstitial();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final boolean shouldRefreshOnResume() {
        // Refresh on resume is requested only while the inherited needRefresh flag is false.
        return !needRefresh;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void finishWithInterstitial() {
        // Rebuilds the list, then hands the same list to the adapter, which may still be null.
        buildItems();
        if (cardAdapter != null) {
            cardAdapter.setCards(cards);
        }
    }

    private void buildItems() {

        // Reuses the existing list object, so any holder of it sees the cleared and refilled
        // items.
        if (cards == null) {
            cards = new ArrayList<CardItem>();
        } else {
            cards.clear();
        }

        // 大图卡片
        List<AdCardModel> nativeAds = createFeatureCards();
        AdCardModel nativeAdModel = null;
        // Only the first feature card is used.
        if (nativeAds != null && !nativeAds.isEmpty()) {
            nativeAdModel = nativeAds.get(0);
        }
        if (nativeAdModel != null) {
            // The summary's first string replaces the card title when a summary exists.
            String[] texts = buildBatterySummary(extendedMinutes);
            if (texts != null) {
                nativeAdModel.title = texts[0];
            }
            cards.add(nativeAdModel);
            nativeAdShown = true;
            Statistics.addCount(context, 10489, 1);
            ActionLogger.logShow("Ads Native Big Result", "Activity", "PowerSaveResultPage");
            // Returning here makes the feature card the whole page.
            return;
        }
        Statistics.addCount(context, 10490, 1);
        // 统计卡片
        CardItem cardStatistics = createBatteryCard(extendedMinutes);
        cards.add(cardStatistics);

        // 广告卡片
        CardItem emergencyAdCard = createEmergencyAdCard();
        if (emergencyAdCard != null) {
            cards.add(emergencyAdCard);
        }

        boolean showRecommendAds = ProbabilityUtils.isHit(CloudConfig.getFloat(
                getApplicationContext(),
                "config.prop",
                "battery_saver_ads_possibility",
                1.0f
        ));
        // Recommendations are added only when no emergency ad card was added and the probability
        // check hits; the cloud value defaults to 1.0.
        if (emergencyAdCard == null && showRecommendAds) {
            List<ResultSuggestionItem> adCardItems = createRecommendCards();
            if (adCardItems.size() > 0) {
                cards.addAll(adCardItems);
            }
        }

        // 评价卡片
        boolean willRateUs = ProbabilityUtils.isHit(CloudConfig.getFloat(
                getApplicationContext(),
                "show_rate_position.prop",
                "possibility", 0.5f));
        // Rate card needs three things: a positive isshow value, the shared static flag still
        // unset, and a hit with a default possibility of 0.5. Setting the flag first stops later
        // result pages in this process from adding it again.
        int freq = CloudConfig.getInt(getApplicationContext(), "show_rate_position.prop", "isshow", 0);
        if (freq > 0 && !CommonTransitionActivity.rateCardShown && willRateUs) {
            CommonTransitionActivity.rateCardShown = true;
            ResultRateItem rateUsItem = createRateUsCard();
            if (rateUsItem != null) {
                cards.add(rateUsItem);
            }
        }

        //  智能锁屏
        ResultCardItem smartLockerCardItem = createSmartLockerCard();
        if (smartLockerCardItem != null) {
            cards.add(smartLockerCardItem);
        }

        // 应用锁
        AppLockCardModel applockCardItem = createAppLockCard();
        if (applockCardItem != null) {
            cards.add(applockCardItem);
        }

        // 无障碍
        createAccessibilityTipCard();
        attachCardCallbackCard();

        List<ResultNativeItem> nativeItemList = createNativeCards();
        if (nativeItemList != null) {
            cards.addAll(nativeItemList);
        }

        //意见反馈卡片
        CardItem cardFeedback = createFeedbackCard();
        if (cardFeedback != null) {
            cards.add(cardFeedback);
        }

        // Fallback rate card at the end of the list, for when the probability missed above; this
        // path leaves the flag unset.
        if (freq > 0 && !CommonTransitionActivity.rateCardShown) {
            ResultRateItem rateUsItem = createRateUsCard();
            if (rateUsItem != null) {
                cards.add(rateUsItem);
            }
        }

    }

    private NewHomeCardHolder.ResultAdListener powerSaveListener = new NewHomeCardHolder.ResultAdListener() {
        @Override
        public final void onAdClicked() {
            Statistics.addCount(context, 10825, 1);
        }
    };

    @Override
    public void finish() {
        // Runs whenever finish is called on this activity; the gated path in onCreate calls
        // super.finish and so skips this reset.
        AppLockHelper.resetPackageLock("com.android.settings");
        super.finish();
    }

    private BroadcastReceiver powerSaveReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Ignored while finishing; the window-removed action rebuilds the cards only when the
            // feature card is not already shown.
            if (!isFinishing() && "action_powersave_window_removed".equals(intent.getAction())) {
                if (!nativeAdShown) {
                    finishWithInterstitial();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean canShowFullScreenAd = FantasyManager.isEnabled(getApplicationContext());
        if (!FantasyManager.checkActivity(this, getIntent(), canShowFullScreenAd, getClass().getName())) {
            isSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        FantasyManager.onActivityCreate(canShowFullScreenAd, getClass().getName());
        if (FantasyCore.getBlockState(this) != 0) {
            isSkipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (isSkipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }
}
