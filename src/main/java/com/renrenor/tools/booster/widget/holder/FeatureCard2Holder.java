/*
 * Binds nothing beyond SimpleCardHolder; card taps report the card's onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

public final class FeatureCard2Holder extends SimpleCardHolder {
    public FeatureCard2Holder(View itemView) {
        super(itemView);
    }
}
