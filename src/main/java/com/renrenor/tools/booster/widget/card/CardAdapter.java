/*
 * Holds its own copy of the card list and, in init, attaches itself to the RecyclerView with a
 * vertical LinearLayoutManager. ResultCardFactory creates the holders and each holder's CardBinder
 * binds its card. Both setCards and refresh redraw the whole list.
 */
package com.renrenor.tools.booster.widget.card;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renrenor.tools.booster.widget.holder.CardBinder;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.model.ResultCardFactory;

import java.util.ArrayList;
import java.util.List;

/** Shows a result page's cards in its list, in the order given; each card's type picks its holder. */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The style of the result header cards. */
    public static final int HEADER_STYLE = 1;

    private final Activity activity;
    private final RecyclerView list;
    /**
     * A copy, so later edits to the list passed to setCards are not seen, while edits to the cards
     * themselves show after refresh.
     */
    private final List<CardItem> cards = new ArrayList<CardItem>();

    public CardAdapter(Activity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Nothing shows until this runs, since it is what attaches the adapter.
     */
    public void init() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(this);
    }

    public void setCards(List<CardItem> newCards) {
        cards.clear();
        // A null list just empties the page.
        if (newCards != null) {
            cards.addAll(newCards);
        }
        notifyDataSetChanged();
    }

    /** Redraws the cards after one of them changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's type is used as the view type, so holders are reused only among cards of the
        // same type.
        return cards.get(position).getCardType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ResultCardFactory.createViewHolder(activity, viewType, LayoutInflater.from(activity), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardBinder) holder).bind(cards.get(position));
    }
}
