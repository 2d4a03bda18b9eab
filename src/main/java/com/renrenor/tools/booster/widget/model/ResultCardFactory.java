/*
 * Turns a RecyclerView view type into a ready holder for result and home cards in two passes. The
 * first switch inflates or builds the item view, and the second wraps that view in the holder
 * class for the same type. Several types share one layout and holder class, and constructor
 * arguments differ per holder. A type with no view, or with a view but no holder case, yields
 * null, so both switches must be extended together when a type is added.
 */
package com.renrenor.tools.booster.widget.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.ads.view.BigAdsView;
import com.lib.ads.view.BigAdsViewBottom;
import com.lib.ads.view.BigAdsViewCompact;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.holder.AdCardHolder;
import com.renrenor.tools.booster.widget.holder.AppCleanHeaderHolder;
import com.renrenor.tools.booster.widget.holder.AppCleanViewHolder;
import com.renrenor.tools.booster.widget.holder.AppLockViewHolder;
import com.renrenor.tools.booster.widget.holder.BigAdCardHolder;
import com.renrenor.tools.booster.widget.holder.BlogCardHolder;
import com.renrenor.tools.booster.widget.holder.BoostCardFourViewHolder;
import com.renrenor.tools.booster.widget.holder.BoostNoneHeaderHolder;
import com.renrenor.tools.booster.widget.holder.FeatureCard2Holder;
import com.renrenor.tools.booster.widget.holder.FeatureCardHolder;
import com.renrenor.tools.booster.widget.holder.HeaderViewHolder;
import com.renrenor.tools.booster.widget.holder.HomeCardFiveViewHolder;
import com.renrenor.tools.booster.widget.holder.HomeListHeaderHolder;
import com.renrenor.tools.booster.widget.card.holder.InnerAd3CardHolder;
import com.renrenor.tools.booster.widget.holder.InnerAdCardHolder;
import com.renrenor.tools.booster.widget.holder.JunkPermissionGuideHolder;
import com.renrenor.tools.booster.widget.holder.MarketCardHolder;
import com.renrenor.tools.booster.widget.holder.NewHomeCardHolder;
import com.renrenor.tools.booster.widget.holder.NewHomeDownCornerHolder;
import com.renrenor.tools.booster.widget.holder.NewHomeUpCornerHolder;
import com.renrenor.tools.booster.widget.holder.RateCardHolder;
import com.renrenor.tools.booster.widget.holder.SafeBroadcastCardHolder;
import com.renrenor.tools.booster.widget.holder.SmartLockerCardHolder;
import com.renrenor.tools.booster.widget.holder.TipsCardHolder;
import com.renrenor.tools.booster.widget.holder.TopPermissionGuideHolder;
import com.cloud.config.prop.CloudConfig;

/**
 * 根据viewType创建结果页卡片的ViewHolder
 */
public final class ResultCardFactory {

    /**
     * A null inflater returns null at once. context is passed only to holders whose constructors
     * take it, while views are built through the inflater and its own context.
     */
    public static RecyclerView.ViewHolder createViewHolder(final Context context, final int viewType, final LayoutInflater inflater, final ViewGroup parent) {
        if (inflater == null)
            return null;
        View view = null;
        if (inflater != null) {
            switch (viewType) {
                // Header types 2, 3, 13, 55 and 64 share one result header layout and all map to
                // HeaderViewHolder below.
                case 2:
                case 3:
                case 13:
                case 55:
                case 64:
                    // Passing parent with attachToRoot false gives the item the parent's layout
                    // params without adding it. RecyclerView adds the view itself, and with true
                    // the inflate call would return the parent instead of the item.
                    view = inflater.inflate(R.layout.boost_result_list_showresult_item, parent, false);
                    break;
                // Types 18 and 34 to 39 share one card layout and BoostCardFourViewHolder, which
                // takes all their differences from its model.
                case 18:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                    view = inflater.inflate(R.layout.boost_home_list_item_card_view_4, parent, false);
                    break;

                case 4:
                    view = inflater.inflate(R.layout.boost_result_list_ad_item, parent, false);
                    break;
                // Type 54 is the value AdCardModel reports. The big ad view is built in code, not
                // inflated, and its variant comes from the cloud config key adstyle in
                // bigadsstyle.prop, read each time a holder is made. 1 gives the compact view, 2
                // the bottom view, and any other value, including the default 0, the standard
                // view.
                case 54:
                    int style = CloudConfig.getInt(inflater.getContext(), "bigadsstyle.prop", "adstyle", 0);
                    if (style == 1) {
                        view = new BigAdsViewCompact(inflater.getContext());
                    } else if (style == 2) {
                        view = new BigAdsViewBottom(inflater.getContext());
                    } else {
                        view = new BigAdsView(inflater.getContext());
                    }
                    break;
                // Types 11 and 43 share the inner ad layout but get different holders below,
                // InnerAdCardHolder and InnerAd3CardHolder.
                case 11:
                case 43:
                    view = inflater.inflate(R.layout.boost_result_list_inner_ad_item, parent, false);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.boost_result_list_tips_item, parent, false);
                    break;
                case 6:
                    view = inflater.inflate(R.layout.boost_result_list_market_item, parent, false);
                    break;
                case 9:
                    view = inflater.inflate(R.layout.boost_result_list_blog_item, parent, false);
                    break;
                case 8:
                    view = inflater.inflate(R.layout.boost_result_list_rate_item, parent, false);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.boost_result_list_feature_item, parent, false);
                    break;
                case 10:
                    view = inflater.inflate(R.layout.boost_result_list_feature_item2, parent, false);
                    break;
                case 80:
                    view = inflater.inflate(R.layout.layout_result_card_safe_broadcast, parent, false);
                    break;
				case 12:
                    view = inflater.inflate(R.layout.boost_result_list_mobvista_pagers, parent, false);
                    break;
                case 14:
                    view = inflater.inflate(R.layout.boost_home_list_header_item, parent, false);
                    break;
                case 19:
                    view = inflater.inflate(R.layout.boost_home_list_item_card_view_5, parent, false);
                    break;
                // Types 32 and 65 both use the app-lock layout and AppLockViewHolder, which needs
                // the context for its lock checks and image loader.
                case 32:
                case 65:
                    view = inflater.inflate(R.layout.boost_list_item_applock_result, parent, false);
                    break;
                case 7:
                    view = inflater.inflate(R.layout.boost_result_list_boostnone_header_item, parent, false);
                    break;

                case 40:
                    view = inflater.inflate(R.layout.boost_result_list_app_clean_item, parent, false);
                    break;

                case 41:
                    view = inflater.inflate(R.layout.layout_app_clean_result_item_header, parent, false);
                    break;
                case 42:
                    view = inflater.inflate(R.layout.junk_result_permission_guide_item, parent, false);
                    break;
                case 52:
                    view = inflater.inflate(R.layout.smart_locker_card_layout, parent, false);
                    break;
                // Types 69, 70 and 71 each have their own layout and their own holder class below.
                case 69:
                    view = inflater.inflate(R.layout.layout_result_card_new_home_item, parent, false);
                    break;
                case 70:
                    view = inflater.inflate(R.layout.layout_result_card_new_home_up_corner_item, parent, false);
                    break;
                case 71:
                    view = inflater.inflate(R.layout.layout_result_card_new_home_down_corner_item, parent, false);
                    break;
                // Type 56 inflates the battery layout but is wrapped in HeaderViewHolder below,
                // which looks up the header title, summary and image ids in it.
                case 56:
                    view = inflater.inflate(R.layout.layout_item_result_battery, parent, false);
                    break;
                case 33:
                    view = inflater.inflate(R.layout.boost_result_top_permission_guide_item, parent, false);
                    break;
                // Any other type leaves view null, and the check after this switch returns null.
                default:
                    break;
            }
        }
        // Returns here so that no holder is built around a null view.
        if (view == null)
            return null;

        // Picks the holder by the same viewType. A type with a view but no case here leaves
        // viewHolder null, and that null is returned.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Holders for types 40, 41, 14, 54, 32, 65, 42, 52 and 33 take the context, and all
            // the rest take only the view.
            case 40:
                viewHolder = new AppCleanViewHolder(context, view);
                break;
            case 41:
                viewHolder = new AppCleanHeaderHolder(context,view);
                 break;
            case 4:
                viewHolder = new AdCardHolder(view);
                break;
            case 11:
                viewHolder = new InnerAdCardHolder(view);
                break;
            case 43:
                viewHolder = new InnerAd3CardHolder(view);
                break;
            case 1:
                viewHolder = new FeatureCardHolder(view);
                break;
            case 10:
                viewHolder = new FeatureCard2Holder(view);
                break;
            case 5:
                viewHolder = new TipsCardHolder(view);
                break;
            case 6:
                viewHolder = new MarketCardHolder(view);
                break;
            case 9:
                viewHolder = new BlogCardHolder(view);
                break;
            case 8:
                viewHolder = new RateCardHolder(view);
                break;
            case 7:
                viewHolder = new BoostNoneHeaderHolder(view);
                break;
            case 80:
                viewHolder = new SafeBroadcastCardHolder(view);
                break;
            case 2:
                viewHolder = new HeaderViewHolder(view, 4);
                break;
            case 3:
                viewHolder = new HeaderViewHolder(view, 3);
                break;
            case 13:
                viewHolder = new HeaderViewHolder(view, 13);
                break;
            case 55:
                viewHolder = new HeaderViewHolder(view, 55);
                break;
            case 64:
                viewHolder = new HeaderViewHolder(view, 64);
                break;
            case 56:
                viewHolder = new HeaderViewHolder(view, 56);
                break;
            case 18:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                viewHolder = new BoostCardFourViewHolder(view);
                break;
            case 14:
                viewHolder = new HomeListHeaderHolder(context, view);
                break;
            case 19:
                viewHolder = new HomeCardFiveViewHolder(view);
                break;
            // BigAdCardHolder wraps whichever of the three big ad views the first switch built for
            // type 54.
            case 54:
                viewHolder = new BigAdCardHolder(context, view);
                break;
            case 32:
            case 65:
                viewHolder = new AppLockViewHolder(context, view);
                break;
            case 42:
                viewHolder = new JunkPermissionGuideHolder(context,view);
                break;
            case 52:
                viewHolder = new SmartLockerCardHolder(context,view);
                break;
            case 69:
                viewHolder = new NewHomeCardHolder(view);
                break;
            case 70:
                viewHolder = new NewHomeUpCornerHolder(view);
                break;
            case 71:
                viewHolder = new NewHomeDownCornerHolder(view);
                break;
            case 33:
                viewHolder = new TopPermissionGuideHolder(context, view);
                break;
        }
        return viewHolder;
    }

}
