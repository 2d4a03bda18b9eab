/*
 * The cleaned-junk card, type 13, with its style number.
 */
package com.lanvavik.tools.booster.widget.result.card;

public class JunkCleanedCard extends ResultCard {
    public int cardStyle;

    @Override
    public int getCardType() {
        return 13;
    }
}
