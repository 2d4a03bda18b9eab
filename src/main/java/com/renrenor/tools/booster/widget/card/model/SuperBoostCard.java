package com.renrenor.tools.booster.widget.card.model;

import android.view.View;

import com.renrenor.tools.booster.widget.model.CardItem;

/** Offers the turbo boost, drawn by FeatureCardHolder: its button and its body have a listener each. */
public class SuperBoostCard extends CardItem {
    public String title;
    public String summary;
    public String buttonText;
    public View.OnClickListener actionListener;
    public View.OnClickListener clickListener;

    @Override
    public int getCardType() {
        return 1;
    }
}
