/*
 * Binds nothing beyond SimpleCardHolder; a tap on the card reports onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

public final class AdCardHolder extends SimpleCardHolder {
    public AdCardHolder(View itemView) {
        super(itemView);
    }
}
