package com.renrenor.tools.booster.widget.model;

/** A card whose type is its view type. */
public abstract class BaseCardModel extends CardItem {

    public abstract int getViewType();

    public abstract boolean isExpandable();

    @Override
    public int getCardType() {
        return getViewType();
    }
}
