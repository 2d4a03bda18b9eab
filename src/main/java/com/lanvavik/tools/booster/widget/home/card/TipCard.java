package com.lanvavik.tools.booster.widget.home.card;

import android.view.View;

/** A tip with an icon and a button. */
public class TipCard extends BaseCard {
    public String title;
    public String summary;
    public String buttonText;
    public View.OnClickListener buttonClickListener;
    public int iconRes;

    @Override
    public int getType() {
        return 5;
    }
}
