package com.lanvavik.tools.booster.widget.result.card;

import com.lanvavik.tools.booster.widget.result.listener.CardClickListener;

/** One card of a result page; CardAdapter shows it by its type. */
public abstract class ResultCard {
    public CharSequence title;
    public CharSequence summary;
    public CardClickListener listener;

    public abstract int getCardType();
}
