package com.lanvavik.tools.booster.widget.result.listener;

import com.lanvavik.tools.booster.widget.result.card.ResultCard;

/** Taps on a result card: the card itself, or its action button. */
public interface CardClickListener {
    void onCardClick(ResultCard card);

    void onCardAction(ResultCard card);
}
