/*
 * Binds nothing beyond SimpleCardHolder; a card tap reports the card's onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

public final class NewHomeDownCornerHolder extends SimpleCardHolder {
    public NewHomeDownCornerHolder(View itemView) {
        super(itemView);
    }
}
