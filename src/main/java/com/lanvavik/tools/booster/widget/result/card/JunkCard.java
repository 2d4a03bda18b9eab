/*
 * Offers junk cleaning; CardAdapter formats junkSize bytes into the title.
 */
package com.lanvavik.tools.booster.widget.result.card;

public class JunkCard extends ResultCard {
    public long junkSize;

    @Override
    public int getCardType() {
        return 42;
    }
}
