package com.renrenor.tools.booster.widget.holder;

import android.view.View;

import com.renrenor.tools.booster.widget.model.CardItem;

/** A card shown by its layout alone: a tap on it goes to the card's callback. */
public class SimpleCardHolder extends BaseViewHolder implements View.OnClickListener {
    protected CardItem card;

    public SimpleCardHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(CardItem data) {
        card = data;
    }

    @Override
    public void onClick(View v) {
        if (card != null && card.callback != null) {
            card.callback.onItemClick(getAdapterPosition(), card);
        }
    }
}
