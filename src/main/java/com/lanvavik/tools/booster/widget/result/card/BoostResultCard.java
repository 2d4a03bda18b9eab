/*
 * The boost result card, type 2, with its style number.
 */
package com.lanvavik.tools.booster.widget.result.card;

public class BoostResultCard extends ResultCard {
    public int cardStyle;

    @Override
    public int getCardType() {
        return 2;
    }
}
