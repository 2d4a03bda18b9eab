/*
 * Shows its layout as inflated; a tap on the card reports the card's onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.content.Context;
import android.view.View;

public final class AppCleanHeaderHolder extends SimpleCardHolder {
    public AppCleanHeaderHolder(Context context, View itemView) {
        super(itemView);
    }
}
