/*
 * Shows the result screen after a CPU cool-down as an ordered list of cards. handleIntent copies
 * the drop, the turbo-boost flag and the ignore flag from the progress screen's intent into
 * fields, and refreshCards reads them, so the cards reflect the intent only if handleIntent ran
 * first. refreshCards builds a text card with the drop, then adds junk, ad, app-clean, guide, tip,
 * app-lock, booster, rate and feedback cards, each when its condition or builder allows.
 */
package com.lanvavik.tools.booster.cpu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.lanvavik.global.utils.ProbabilityUtils;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.ui.CommonResultActivity;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.lanvavik.tools.booster.widget.result.CardAdapter;
import com.lanvavik.tools.booster.widget.result.card.AdCard;
import com.lanvavik.tools.booster.widget.result.card.AppCleanCard;
import com.lanvavik.tools.booster.widget.result.card.BoosterCard;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;
import com.lanvavik.tools.booster.widget.result.card.TextCard;
import com.lanvavik.tools.booster.widget.result.card.TipCard;
import com.cloud.config.prop.CloudConfig;

import java.util.ArrayList;
import java.util.List;

public class CpuCoolResultActivity extends CommonResultActivity implements View.OnClickListener {
    /**
     * -1 both by default and when "dropped" is missing; any value at or below zero gives the
     * generic title.
     */
    private float droppedTemperature = -1;
    private boolean showTurboBoost = false;
    private boolean ignoreCooldown = false;
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Statistics.addCount(getApplicationContext(), 10051, 1);
    }

    @Override
    protected final void handleIntent(Intent intent) {
        if (intent != null) {
            droppedTemperature = intent.getFloatExtra("dropped", -1);
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
            // The defaults match what the sender does when it leaves an extra out.
            ignoreCooldown = intent.getBooleanExtra("ignorecd", false);
        }
    }

    @Override
    public final int getResultType() {
        return 101;
    }

    @Override
    public final void refreshCards() {
        // Cards are built only while the list is null or empty; a filled list is kept, so a repeat
        // call neither duplicates cards nor draws a new ad outcome.
        if (cards == null || cards.isEmpty()) {
            cards = new ArrayList<>();
            float dropped = droppedTemperature;
            CharSequence strTitle;
            // A drop of 2.5 is formatted and shown bold and highlighted inside the dropped
            // template; 0 or -1 gives the generic text.
            if (dropped <= 0) {
                strTitle = getString(R.string.cpu_temperature_is_dropping);
            } else {
                String[] formatArgs = new String[1];
                formatArgs[0] = com.lanvavik.common.temperature.TemperatureFormatter.format(getApplicationContext(), dropped);
                strTitle = UiUtils
                        .highlight(this, R.string.cpu_temperature_dropped_title, R.color.apec_blue,
                                Typeface.BOLD, formatArgs);
            }
            TextCard txtCard = new TextCard();
            txtCard.title = getString(R.string.result_cpucooler);
            txtCard.content = strTitle;
            txtCard.style = CardAdapter.defaultStyle;
            cards.add(txtCard);

            ResultCard junkCleanCard = buildJunkCleanedCard(0);
            if (junkCleanCard != null) {
                cards.add(junkCleanCard);
            }

            // The chance comes from the remote config key, with 1.0 passed as the fallback. Ads
            // are added only when there is no junk card, so the two never appear together.
            boolean showAdCard = ProbabilityUtils
                    .isHit(CloudConfig.getFloat(getApplicationContext(), "config",
                            "show_ads_in_cpucooldown_result_possibility", 1.0F));
            if (junkCleanCard == null && showAdCard) {
                List<AdCard> tmpCards = buildAdCards();
                if (tmpCards.size() > 0) {
                    cards.addAll(tmpCards);
                }
            }

            ResultCard appCleanExecutedCard = buildAppCleanCard();
            if (appCleanExecutedCard != null) {
                cards.add(appCleanExecutedCard);
                // The cast depends on buildAppCleanCard returning an AppCleanCard; two specific
                // package names each log their own stats event.
                String pkg = ((AppCleanCard) appCleanExecutedCard).packageName;
                if ("com.whatsapp".equals(pkg)) {
                    com.rubbish.cache.stats.CacheStats.log(10216);
                } else if ("com.facebook.katana".equals(pkg)) {
                    com.rubbish.cache.stats.CacheStats.log(10217);
                }
            }

            boolean showGuideCard = com.lanvavik.global.utils.CpuCoolUtils.shouldShowGuide(getApplicationContext());

            // The guide card is shown either when processes were killed with turbo boost
            // requested, or when the stored guide check says so.
            if ((ignoreCooldown && showTurboBoost)
                    || showGuideCard) {
                ResultCard guideCard = buildPermissionGuideCard();
                cards.add(guideCard);
                Statistics.addCount(getApplicationContext(), 10058, 1);
            }

            // The tip card is always added; each later card is added only when its builder returns
            // one.
            TipCard tip = new TipCard();
            tip.style = CardAdapter.defaultStyle;
            cards.add(tip);

            ResultCard appLockCard = buildAppLockCard();
            if (appLockCard != null) {
                cards.add(appLockCard);
            }

            List<BoosterCard> tmprepeatCards = buildBoosterCards();
            if (tmprepeatCards != null && !tmprepeatCards.isEmpty()) {
                cards.addAll(tmprepeatCards);
            }

            ResultCard rateCard = buildRateUsCard();
            if (rateCard != null) {
                cards.add(rateCard);
            }

            ResultCard feedBackCard = buildFeedbackCard();
            if (feedBackCard != null) {
                cards.add(feedBackCard);
            }
        }
    }
}
