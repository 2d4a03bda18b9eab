/*
 * Type 6, which CardAdapter shows as a recommended-apps box instead of the shared layout.
 */
package com.lanvavik.tools.booster.widget.result.card;

public class RecommendCard extends ResultCard {
    @Override
    public int getCardType() {
        return 6;
    }
}
