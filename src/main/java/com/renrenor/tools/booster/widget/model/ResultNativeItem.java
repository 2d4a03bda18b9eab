package com.renrenor.tools.booster.widget.model;

/** A cross-promotion card, drawn by NewHomeCardHolder. */
public class ResultNativeItem extends CardItem {

    @Override
    public int getCardType() {
        return 69;
    }
}
