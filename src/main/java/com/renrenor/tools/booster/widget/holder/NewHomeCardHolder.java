package com.renrenor.tools.booster.widget.holder;

import android.view.View;

public final class NewHomeCardHolder extends SimpleCardHolder {

    /** Told when the ad a card shows is tapped. */
    public interface ResultAdListener {
        void onAdClicked();
    }

    public NewHomeCardHolder(View itemView) {
        super(itemView);
    }
}
