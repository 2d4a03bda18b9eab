package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.CardItem;

import java.util.List;

/** What a boost freed, with the apps a deep boost could still stop; drawn by BoostNoneHeaderHolder. */
public class AccessibilityBoostCard extends CardItem {
    public String title;
    public List<String> appNames;

    @Override
    public int getCardType() {
        return 7;
    }
}
