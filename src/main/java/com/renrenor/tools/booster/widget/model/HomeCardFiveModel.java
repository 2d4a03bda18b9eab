package com.renrenor.tools.booster.widget.model;

/** A card that is only its background, drawn by HomeCardFiveViewHolder. */
public class HomeCardFiveModel extends CardItem {
    public int backgroundRes;

    @Override
    public int getCardType() {
        return 19;
    }
}
