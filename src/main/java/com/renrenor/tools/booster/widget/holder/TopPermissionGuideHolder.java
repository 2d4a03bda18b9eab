/*
 * Takes a context but shows only its inflated layout; card taps report onItemClick.
 */
package com.renrenor.tools.booster.widget.holder;

import android.content.Context;
import android.view.View;

public final class TopPermissionGuideHolder extends SimpleCardHolder {
    public TopPermissionGuideHolder(Context context, View itemView) {
        super(itemView);
    }
}
