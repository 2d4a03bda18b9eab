/*
 * A permission guide whose own listeners take taps: buttonListener for its button, cardListener
 * for the rest of the card.
 */
package com.lanvavik.tools.booster.widget.result.card;

import android.view.View;

public class PermissionGuideCard extends ResultCard {
    public String buttonText;
    public String content;
    public View.OnClickListener buttonListener;
    public View.OnClickListener cardListener;

    @Override
    public int getCardType() {
        return 7;
    }
}
