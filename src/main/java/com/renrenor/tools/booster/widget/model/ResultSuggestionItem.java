package com.renrenor.tools.booster.widget.model;

import org.galvalor.stark.openapi.NativeAd;

/** A native ad card, drawn by AdCardHolder; cardType is the ad placement's card style. */
public class ResultSuggestionItem extends CardItem {
    public NativeAd nativeAd;
    public int cardType;

    @Override
    public int getCardType() {
        return 4;
    }
}
