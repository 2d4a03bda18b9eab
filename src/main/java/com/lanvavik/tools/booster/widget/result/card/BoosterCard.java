/*
 * A cross-promotion card of type 1, as BoosterCardFactory returns them.
 */
package com.lanvavik.tools.booster.widget.result.card;

public class BoosterCard extends ResultCard {
    @Override
    public int getCardType() {
        return 1;
    }
}
