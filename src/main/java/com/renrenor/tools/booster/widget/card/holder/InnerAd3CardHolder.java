/*
 * Adds nothing to SimpleCardHolder: the layout shows as inflated, and taps reach the card's
 * onItemClick.
 */
package com.renrenor.tools.booster.widget.card.holder;

import android.view.View;

import com.renrenor.tools.booster.widget.holder.SimpleCardHolder;

public final class InnerAd3CardHolder extends SimpleCardHolder {
    public InnerAd3CardHolder(View itemView) {
        super(itemView);
    }
}
