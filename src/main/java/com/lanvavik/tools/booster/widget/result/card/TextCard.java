package com.lanvavik.tools.booster.widget.result.card;

/** A card of plain text: its title and content. */
public class TextCard extends ResultCard {
    public CharSequence content;
    public int style;

    @Override
    public int getCardType() {
        return 3;
    }
}
