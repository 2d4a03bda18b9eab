package com.renrenor.tools.booster.widget.model;

import com.renrenor.tools.booster.widget.callback.CardCallback;

/** One card of a result page; CardAdapter picks its holder by its type. */
public abstract class CardItem {
    /** Where the card's holder reports taps; null for a card that takes none. */
    public CardCallback callback;

    public abstract int getCardType();
}
