/*
 * Binds a SuperBoostCard's title, summary and button text into the plain text layout.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

import com.renrenor.tools.booster.widget.card.model.SuperBoostCard;
import com.renrenor.tools.booster.widget.model.CardItem;

/** The turbo-boost offer: the card and its button run the card's own listeners. */
public final class FeatureCardHolder extends TextCardHolder {

    public FeatureCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);
        SuperBoostCard model = (SuperBoostCard) data;
        show(model.title, model.summary, model.buttonText);
        // Replaces the listener SimpleCardHolder set, so a body tap runs clickListener and
        // onItemClick is not reported.
        itemView.setOnClickListener(model.clickListener);
        // Likewise replaces TextCardHolder's button listener, so onActionClick is not reported.
        actionView.setOnClickListener(model.actionListener);
    }
}
