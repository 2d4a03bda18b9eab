/*
 * Binds nothing beyond SimpleCardHolder; a card tap reports the card's onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

public final class SafeBroadcastCardHolder extends SimpleCardHolder {
    public SafeBroadcastCardHolder(View itemView) {
        super(itemView);
    }
}
