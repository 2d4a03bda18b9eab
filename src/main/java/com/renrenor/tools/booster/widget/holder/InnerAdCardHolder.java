/*
 * Binds nothing beyond SimpleCardHolder; card taps report the card's onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

public final class InnerAdCardHolder extends SimpleCardHolder {
    public InnerAdCardHolder(View itemView) {
        super(itemView);
    }
}
