/*
 * A RecyclerView adapter over a copied list of cards, where each card's type picks both its layout
 * and the view id given to its root. Binding tags the root and the button with the card and gives
 * both the card's click listener. The header, info cards and all other cards then fill the shared
 * Holder views in their own ways. The header's root reports its bottom edge to the header card's
 * callback after each layout, and the first header bind starts the bird once through
 * birdAnimListener.
 */
package com.lanvavik.tools.booster.widget.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.widget.CardCacheManager;
import com.lanvavik.tools.booster.widget.home.card.ActionCard;
import com.lanvavik.tools.booster.widget.home.card.AppListItem;
import com.lanvavik.tools.booster.widget.home.card.AppLockCard;
import com.lanvavik.tools.booster.widget.home.card.BannerCard;
import com.lanvavik.tools.booster.widget.home.card.BaseCard;
import com.lanvavik.tools.booster.widget.home.card.CleanCard;
import com.lanvavik.tools.booster.widget.home.card.InfoCard;
import com.lanvavik.tools.booster.widget.home.card.SystemInfoCard;
import com.lanvavik.tools.booster.widget.home.card.TipCard;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.rubbish.utils.app.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/** Shows the home cards: the device-status header (type 14), the feature cards and the app rows. */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.Holder> {

    /** Drives the bird that sits on the header: shown, placed above y, flown off on a boost. */
    public interface BirdAnimListener {
        void onStart();

        void onLayout(int y);

        void onFly();
    }

    /**
     * onStart is sent on the first header bind that finds this set, and never again for this
     * adapter.
     */
    public BirdAnimListener birdAnimListener;
    /**
     * Once set, this stays true for the adapter's lifetime, even when the data is replaced.
     */
    private boolean birdStarted;
    private final Context context;
    private final List<BaseCard> cards = new ArrayList<BaseCard>();

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BaseCard> data) {
        // Copies the given list, so later changes to it do not reach the adapter without another
        // setData.
        cards.clear();
        cards.addAll(data);
        notifyDataSetChanged();
    }

    public void notifyCardsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's type doubles as the view type, so cards of one type share recycled holders.
        return cards.get(position).getType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.result_card_item;
        // Type 14 gets the header layout, types 34 to 39 the small card layout, and every other
        // type the result card layout.
        if (viewType == 14) {
            layout = R.layout.booster_home_header;
        } else if (viewType >= 34 && viewType <= 39) {
            layout = R.layout.boost_home_list_item_card_view_4;
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // The id follows the type, giving some cards a fixed id, while unlisted types get NO_ID.
        view.setId(idOf(viewType));
        if (viewType == 14) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, int l, int t, int r, final int b, int ol, int ot, int or, int ob) {
                    // The tag is the card set in onBindViewHolder, so a layout before the first
                    // bind finds no card and reports nothing.
                    final SystemInfoCard card = (SystemInfoCard) v.getTag();
                    if (card != null && card.callback != null) {
                        // After the whole pass, so that the views placed from it are measured.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                // b is the header's bottom edge relative to its parent.
                                card.callback.onHeaderLayout(b);
                            }
                        });
                    }
                }
            });
        }
        return new Holder(view);
    }

    private static int idOf(int type) {
        switch (type) {
            case 14:
                return R.id.home_header;
            case 5:
                return R.id.card_tip;
            case 19:
                return R.id.card_app;
            case 32:
                return R.id.card_app_lock;
            case 34:
                return R.id.card_feedback;
            case 35:
                return R.id.card_power_save;
            case 39:
                return R.id.card_cpu_cool;
            case 40:
                return R.id.card_app_clean;
            default:
                return View.NO_ID;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseCard card = cards.get(position);
        holder.itemView.setTag(card);
        // This is set for every card; bindHeader then replaces the button's listener with the
        // boost listener.
        holder.itemView.setOnClickListener(card.clickListener);
        holder.button.setTag(card);
        holder.button.setOnClickListener(card.clickListener);
        // Anything that is neither a header nor an info card goes through the type switch in
        // bindCard.
        if (card instanceof SystemInfoCard) {
            bindHeader(holder, (SystemInfoCard) card);
        } else if (card instanceof InfoCard) {
            bindInfo(holder, (InfoCard) card);
        } else {
            bindCard(holder, card);
        }
    }

    private void bindHeader(Holder holder, SystemInfoCard card) {
        holder.title.setText(context.getString(R.string.home_ram,
                SystemUtils.formatByteSize(card.usedMemory), SystemUtils.formatByteSize(card.totalMemory)));
        holder.summary.setText(context.getString(R.string.home_storage,
                SystemUtils.formatByteSize(card.usedSpace), SystemUtils.formatByteSize(card.totalSpace)));
        // The label follows isBoosting only when the header is bound again, so a change there
        // needs notifyCardsChanged to appear.
        holder.button.setText(card.isBoosting ? R.string.one_tap_boosting : R.string.boost_btn);
        holder.button.setOnClickListener(card.boostListener);
        holder.itemView.findViewById(R.id.home_header_detail).setOnClickListener(card.detailListener);
        // The detail and shortcut areas are looked up here because only the header layout has
        // them.
        holder.itemView.findViewById(R.id.home_header_shortcuts).setOnClickListener(card.shortcutsListener);
        // This runs on the first header bind only, so a rebind after a boost does not restart the
        // bird.
        if (birdAnimListener != null && !birdStarted) {
            birdStarted = true;
            birdAnimListener.onStart();
        }
    }

    private void bindInfo(Holder holder, InfoCard card) {
        holder.itemView.setBackgroundResource(card.backgroundRes);
        holder.title.setText(card.title);
        // A zero color, size or gravity in an info card means the default: white title and button
        // text, the fixed summary color, 14 sp summary and centered button text.
        holder.title.setTextColor(card.titleColor == 0 ? Color.WHITE : card.titleColor);
        holder.summary.setText(card.content);
        holder.summary.setTextColor(card.contentColor == 0 ? Color.parseColor("#ccffffff") : card.contentColor);
        holder.summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, card.contentTextSize == 0 ? 14 : card.contentTextSize);
        holder.button.setVisibility(card.showButton ? View.VISIBLE : View.GONE);
        holder.button.setText(card.buttonText);
        holder.button.setTextColor(card.buttonTextColor == 0 ? Color.WHITE : card.buttonTextColor);
        holder.button.setBackgroundResource(card.buttonBackgroundRes);
        holder.button.setGravity(card.gravity == 0 ? Gravity.CENTER : card.gravity);
        holder.icon.setVisibility(card.showImage ? View.VISIBLE : View.GONE);
        holder.icon.setImageResource(card.imageRes);
    }

    private void bindCard(Holder holder, BaseCard card) {
        CharSequence title = null;
        CharSequence summary = null;
        String button = null;
        String iconPackage = null;
        // Dark text is used unless a case with a colored background picks another color.
        int textColor = 0xff222222;
        // Holders are recycled, so the icon and close views are hidden first and shown again only
        // by the cases that need them.
        holder.icon.setVisibility(View.GONE);
        holder.close.setVisibility(View.GONE);
        switch (card.getType()) {
            case 5:
                TipCard tip = (TipCard) card;
                title = tip.title;
                summary = tip.summary;
                button = tip.buttonText;
                holder.icon.setImageResource(tip.iconRes);
                holder.icon.setVisibility(View.VISIBLE);
                break;
            case 15:
                ActionCard action = (ActionCard) card;
                holder.itemView.setBackgroundResource(action.backgroundRes);
                textColor = Color.WHITE;
                title = action.title;
                summary = action.content;
                button = action.buttonText;
                break;
            case 16:
                BannerCard banner = (BannerCard) card;
                holder.itemView.setBackgroundResource(banner.backgroundRes);
                textColor = banner.textColor == 0 ? Color.WHITE : banner.textColor;
                // A banner's title is the rate-us string when isFiveStar is set, else the download
                // string; with summary and button left null, both stay hidden.
                title = context.getString(banner.isFiveStar ? R.string.result_card_rate_us_title : R.string.update_dialog_download);
                break;
            case 19:
                AppListItem app = (AppListItem) card;
                iconPackage = app.packageName;
                title = app.label;
                button = context.getString(R.string.boost_btn);
                break;
            case 20:
            case 21:
                // Types 20 and 21 show only a fixed ranking title.
                title = context.getString(R.string.home_ranking_title);
                break;
            case 32:
                AppLockCard appLock = (AppLockCard) card;
                title = context.getString(R.string.result_card_app_lock_title);
                button = context.getString(R.string.card_applock_btn);
                // The summary joins the locked apps' labels, so labels Alpha and Beta read "Alpha,
                // Beta", and the icon is the first app's. Until the card is loaded, only the title
                // and button show.
                if (appLock.isLoaded && appLock.appItems != null && !appLock.appItems.isEmpty()) {
                    List<String> labels = new ArrayList<String>();
                    for (String pkg : appLock.appItems) {
                        labels.add(labelOf(pkg));
                    }
                    summary = TextUtils.join(", ", labels);
                    iconPackage = appLock.appItems.get(0);
                }
                break;
            case 40:
                CleanCard clean = (CleanCard) card;
                iconPackage = clean.packageName;
                // The title is built from the app's label and its formatted remaining size.
                title = context.getString(R.string.result_card_app_clean_title, labelOf(clean.packageName),
                        SystemUtils.formatByteSize(clean.remainingSize));
                button = context.getString(R.string.result_card_clean);
                break;
            default:
                break;
        }
        if (iconPackage != null) {
            // CardCacheManager returns null for an app that is not installed, which leaves the
            // icon view shown but empty.
            holder.icon.setImageDrawable(CardCacheManager.getInstance(context).getIcon(iconPackage));
            holder.icon.setVisibility(View.VISIBLE);
        }
        holder.title.setText(title);
        holder.title.setTextColor(textColor);
        holder.summary.setText(summary);
        holder.summary.setTextColor(textColor);
        // An empty or null summary hides its view, and a null button text hides the button.
        holder.summary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        holder.button.setText(button);
        holder.button.setVisibility(button == null ? View.GONE : View.VISIBLE);
    }

    private String labelOf(String packageName) {
        String label = AppInfoUtils.getAppName(context, packageName);
        // An app with no label shows its package name.
        return label == null ? packageName : label;
    }

    /** The views of a card; the header and the info cards keep their texts in title and summary. */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView summary;
        final TextView button;
        final View close;

        Holder(View view) {
            super(view);
            // find tries the result card ids, then the small card ids, then the header ids, so one
            // Holder class serves all three layouts.
            icon = (ImageView) find(view, R.id.card_icon, R.id.boost_card_list_item_card_4_image);
            title = (TextView) find(view, R.id.card_title, R.id.boost_card_list_item_card_4_title, R.id.home_header_ram);
            summary = (TextView) find(view, R.id.card_summary, R.id.boost_card_list_item_card_4_content, R.id.home_header_storage);
            button = (TextView) find(view, R.id.card_button, R.id.boost_card_list_item_card_4_btn, R.id.home_header_boost);
            close = view.findViewById(R.id.card_close);
        }

        private static View find(View view, int... ids) {
            for (int id : ids) {
                View found = view.findViewById(id);
                if (found != null) {
                    return found;
                }
            }
            // This is null when the layout has none of the ids.
            return null;
        }
    }
}
