/*
 * The rate-us card: clickListener handles the card and its button, closeListener the close view.
 */
package com.lanvavik.tools.booster.widget.result.card;

import android.view.View;

public class RateUsCard extends ResultCard {
    public View.OnClickListener clickListener;
    public View.OnClickListener closeListener;

    @Override
    public int getCardType() {
        return 8;
    }
}
