package com.renrenor.tools.booster.widget.holder;

import com.renrenor.tools.booster.widget.model.CardItem;

/** Fills a card holder's views from its card. */
public interface CardBinder {
    void bind(CardItem data);
}
