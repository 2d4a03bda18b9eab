package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.CardItem;

/** A tip to turn accessibility on, drawn by TipsCardHolder. */
public class AccessibilityTipCard extends CardItem {
    public String title;
    public String summary;

    @Override
    public int getCardType() {
        return 5;
    }
}
