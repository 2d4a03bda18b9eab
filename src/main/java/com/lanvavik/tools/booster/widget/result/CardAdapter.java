/*
 * Adapts a result page's ResultCard list to a RecyclerView, using each card's type number as the
 * view type. Type 6 gets a RecommendGroupAppsBox, and every other type shares one inflated card
 * layout whose title, summary, icon, button and close view are filled per type in
 * onBindViewHolder. Taps go to a card's own View listeners for permission-guide and rate-us cards,
 * or else to its CardClickListener. Call bind once to attach the adapter to the list, then
 * setCards to show cards; notifyCardsChanged redraws after cards are edited in place.
 */
package com.lanvavik.tools.booster.widget.result;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.widget.CardCacheManager;
import com.lanvavik.tools.booster.widget.RecommendGroupAppsBox;
import com.lanvavik.tools.booster.widget.result.card.AppCleanCard;
import com.lanvavik.tools.booster.widget.result.card.AppLockCard;
import com.lanvavik.tools.booster.widget.result.card.FeedbackCard;
import com.lanvavik.tools.booster.widget.result.card.JunkCard;
import com.lanvavik.tools.booster.widget.result.card.PermissionGuideCard;
import com.lanvavik.tools.booster.widget.result.card.RateUsCard;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;
import com.lanvavik.tools.booster.widget.result.card.TextCard;

import java.util.ArrayList;
import java.util.List;

/** Shows a result page's cards in its list, one view per card, in the order given. */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {
    /** The style of the result (freed memory, cleaned junk) cards. */
    public static int resultCardStyle = 1;
    /** The style of the other cards (text, tip). */
    public static int defaultStyle = 0;

    private final Activity activity;
    private final RecyclerView list;
    /**
     * The adapter's own list: setCards replaces its contents, so later changes to the caller's
     * list do not reach it.
     */
    private final List<ResultCard> cards = new ArrayList<ResultCard>();

    public CardAdapter(Activity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Gives the list a vertical linear layout and attaches this adapter; no card shows until this
     * has run.
     */
    public void bind() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(this);
    }

    /**
     * A null list clears the page rather than failing, and the whole list is redrawn.
     */
    public void setCards(ArrayList<ResultCard> newCards) {
        cards.clear();
        if (newCards != null) {
            cards.addAll(newCards);
        }
        notifyDataSetChanged();
    }

    /**
     * For cards whose fields changed while the list itself stayed the same, so every visible card
     * is bound again.
     */
    public void notifyCardsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Card types double as view types, so holders are only reused between cards of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return cards.get(position).getCardType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 6 skips the shared layout; any other type, handled or not, gets result_card_item.
        if (viewType == 6) {
            // The recommend card is the app's own recommended-apps box, showing its next app.
            RecommendGroupAppsBox box = new RecommendGroupAppsBox(activity);
            box.refresh();
            view = box;
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.result_card_item, parent, false);
        }
        // Cards of one type share an id, and types idOf does not list, such as the ad card's 4,
        // get no id.
        view.setId(idOf(viewType));
        return new Holder(view);
    }

    /**
     * Maps a card type to its view id, for example 42 (junk) to card_junk.
     */
    private static int idOf(int type) {
        switch (type) {
            case 2:
                return R.id.card_boost_result;
            case 3:
                return R.id.card_text;
            case 5:
                return R.id.card_tip;
            case 6:
                return R.id.card_recommend;
            case 7:
                return R.id.card_permission_guide;
            case 8:
                return R.id.card_rate_us;
            case 13:
                return R.id.card_junk_cleaned;
            case 32:
                return R.id.card_app_lock;
            case 33:
                return R.id.card_clean_finish;
            case 34:
                return R.id.card_feedback;
            case 40:
                return R.id.card_app_clean;
            case 42:
                return R.id.card_junk;
            default:
                return View.NO_ID;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ResultCard card = cards.get(position);
        // The recommend box fills itself when created, so binding leaves it untouched and its
        // holder fields are never used.
        if (holder.itemView instanceof RecommendGroupAppsBox) {
            return;
        }
        Context context = activity;
        CharSequence title = card.title;
        CharSequence summary = card.summary;
        String button = null;
        // Holders are recycled, so the icon, close view and text colours are reset first;
        // otherwise a previous card's icon or feedback colours would stay.
        holder.icon.setVisibility(View.GONE);
        holder.close.setVisibility(View.GONE);
        holder.title.setTextColor(0xff222222);
        holder.summary.setTextColor(0xff666666);
        // Title and summary start from the card's own fields and the button from null; each case
        // overrides only what its type needs.
        switch (card.getCardType()) {
            case 33:
                button = context.getString(R.string.result_card_deep_boost);
                break;
            case 42:
                title = context.getString(R.string.result_card_junk_title,
                        Formatter.formatFileSize(context, ((JunkCard) card).junkSize));
                button = context.getString(R.string.result_card_clean);
                break;
            case 40:
                AppCleanCard appClean = (AppCleanCard) card;
                showIcon(holder, appClean.packageName);
                title = context.getString(R.string.result_card_app_clean_title, labelOf(appClean.packageName),
                        Formatter.formatFileSize(context, appClean.cacheSize));
                // A cache of 0 bytes gives an Open button, anything larger a Clean button, with
                // the size, for example 2048 bytes, formatted into the title.
                button = context.getString(appClean.cacheSize > 0 ? R.string.result_card_clean : R.string.result_card_open);
                break;
            case 32:
                AppLockCard appLock = (AppLockCard) card;
                title = context.getString(R.string.result_card_app_lock_title);
                // Until the apps are loaded, or when there are none, the card keeps its own
                // summary and shows no icon.
                if (appLock.loaded && appLock.apps != null && !appLock.apps.isEmpty()) {
                    List<CharSequence> labels = new ArrayList<CharSequence>();
                    for (String pkg : appLock.apps) {
                        labels.add(labelOf(pkg));
                    }
                    // For example apps ["a.b", "c.d"] give "A, C" from their labels, and the icon
                    // is the first app's.
                    summary = TextUtils.join(", ", labels);
                    showIcon(holder, appLock.apps.get(0));
                }
                break;
            case 7:
                PermissionGuideCard guide = (PermissionGuideCard) card;
                summary = guide.content;
                button = guide.buttonText;
                break;
            case 8:
                title = context.getString(R.string.result_card_rate_us_title);
                button = context.getString(R.string.result_card_rate);
                holder.close.setVisibility(View.VISIBLE);
                break;
            case 3:
                summary = ((TextCard) card).content;
                break;
            // A FeedbackCard is styled here only when its given type matches none of the cases
            // above; other unhandled types just show title and summary.
            default:
                if (card instanceof FeedbackCard) {
                    FeedbackCard feedback = (FeedbackCard) card;
                    summary = feedback.content;
                    button = feedback.buttonVisible ? feedback.buttonText : null;
                    holder.title.setTextColor(feedback.titleColor);
                    holder.summary.setTextColor(feedback.contentColor);
                    if (feedback.iconVisible) {
                        holder.icon.setImageResource(feedback.iconRes);
                        holder.icon.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        holder.title.setText(title);
        holder.summary.setText(summary);
        // A null or empty summary hides its line, but only a null button text hides the button, so
        // an empty string shows an empty button.
        holder.summary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        holder.button.setText(button);
        holder.button.setVisibility(button == null ? View.GONE : View.VISIBLE);
        // New listeners replace the recycled holder's old ones on each bind; they capture this
        // card.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission-guide and rate-us cards take the tapped view through their own
                // listeners; other cards tell their CardClickListener, and nothing happens when it
                // is null.
                if (card instanceof PermissionGuideCard) {
                    ((PermissionGuideCard) card).cardListener.onClick(v);
                } else if (card instanceof RateUsCard) {
                    ((RateUsCard) card).clickListener.onClick(v);
                } else if (card.listener != null) {
                    card.listener.onCardClick(card);
                }
            }
        });
        // The button reports onCardAction rather than onCardClick, so a listener can tell a button
        // tap from a card tap.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card instanceof PermissionGuideCard) {
                    ((PermissionGuideCard) card).buttonListener.onClick(v);
                } else if (card instanceof RateUsCard) {
                    ((RateUsCard) card).clickListener.onClick(v);
                } else if (card.listener != null) {
                    card.listener.onCardAction(card);
                }
            }
        });
        // Other cards keep the close view hidden, so a close listener left from an earlier rate-us
        // card on a recycled holder cannot be tapped.
        if (card instanceof RateUsCard) {
            holder.close.setOnClickListener(((RateUsCard) card).closeListener);
        }
    }

    /**
     * The icon comes from CardCacheManager by package name and is made visible.
     */
    private void showIcon(Holder holder, String packageName) {
        holder.icon.setImageDrawable(CardCacheManager.getInstance(activity).getIcon(packageName));
        holder.icon.setVisibility(View.VISIBLE);
    }

    /**
     * Falls back to the package name itself when the app is not installed, so titles and summaries
     * still read.
     */
    private CharSequence labelOf(String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Looks up the shared layout's child views once, when the holder is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView summary;
        final Button button;
        final View close;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.card_icon);
            title = (TextView) view.findViewById(R.id.card_title);
            summary = (TextView) view.findViewById(R.id.card_summary);
            button = (Button) view.findViewById(R.id.card_button);
            close = view.findViewById(R.id.card_close);
        }
    }
}
