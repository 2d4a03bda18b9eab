/*
 * Type 33 card, which CardAdapter shows with a deep-boost button.
 */
package com.lanvavik.tools.booster.widget.result.card;

public class CleanFinishCard extends ResultCard {
    @Override
    public int getCardType() {
        return 33;
    }
}
