/*
 * Binds a ResultRateItem, whose only data are listeners: title and button text come from fixed
 * string resources.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.model.ResultRateItem;

/** The rate-us card: the card and its button run the card's own listeners. */
public final class RateCardHolder extends TextCardHolder {

    public RateCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);
        ResultRateItem model = (ResultRateItem) data;
        // Passing no summary hides the summary view.
        show(itemView.getContext().getString(R.string.result_card_rate_us_title), null,
                itemView.getContext().getString(R.string.result_card_rate));
        // Both listeners replace the holder's own, so taps run the item's listeners and the card
        // callback is not told.
        itemView.setOnClickListener(model.clickListener);
        actionView.setOnClickListener(model.actionListener);
    }
}
