package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.CardItem;

/** Offers the junk clean after a boost, drawn by JunkPermissionGuideHolder; junkSize is in bytes. */
public class JunkGuideCard extends CardItem {
    public String title;
    public long junkSize;
    public boolean forceShow;

    @Override
    public int getCardType() {
        return 42;
    }
}
