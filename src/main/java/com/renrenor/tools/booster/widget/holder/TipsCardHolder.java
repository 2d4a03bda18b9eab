/*
 * Binds an AccessibilityTipCard's title and summary into the plain text layout; a null action
 * hides the button, so only body taps reach the callback.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

import com.renrenor.tools.booster.widget.card.model.AccessibilityTipCard;
import com.renrenor.tools.booster.widget.model.CardItem;

public final class TipsCardHolder extends TextCardHolder {

    public TipsCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);
        AccessibilityTipCard model = (AccessibilityTipCard) data;
        show(model.title, model.summary, null);
    }
}
