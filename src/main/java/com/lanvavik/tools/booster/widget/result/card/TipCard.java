/*
 * A result card that reports card type 5, with a style field.
 */
package com.lanvavik.tools.booster.widget.result.card;

public class TipCard extends ResultCard {
    public int style;

    @Override
    public int getCardType() {
        return 5;
    }
}
