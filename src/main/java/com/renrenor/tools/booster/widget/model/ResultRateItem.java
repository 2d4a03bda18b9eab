package com.renrenor.tools.booster.widget.model;

import android.view.View;

/** The rate-us card, drawn by RateCardHolder: its button and its body have a listener each. */
public class ResultRateItem extends CardItem {
    public View.OnClickListener actionListener;
    public View.OnClickListener clickListener;

    @Override
    public int getCardType() {
        return 8;
    }
}
