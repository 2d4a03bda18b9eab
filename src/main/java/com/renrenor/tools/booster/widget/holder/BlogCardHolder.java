/*
 * Shows its layout as inflated; card taps report the card's onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;

public final class BlogCardHolder extends SimpleCardHolder {
    public BlogCardHolder(View itemView) {
        super(itemView);
    }
}
