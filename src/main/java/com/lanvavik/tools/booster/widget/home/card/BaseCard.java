package com.lanvavik.tools.booster.widget.home.card;

import android.view.View;

/** One card of the home list; its type picks the view that shows it. */
public abstract class BaseCard {
    /** Told when the card or its button is tapped, with the tapped view (its tag is the card). */
    public View.OnClickListener clickListener;

    public abstract int getType();
}
