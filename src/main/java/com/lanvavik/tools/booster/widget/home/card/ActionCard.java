package com.lanvavik.tools.booster.widget.home.card;

/** A feature card with a button: a boost (game boost) or, when not a boost, an update offer. */
public class ActionCard extends BaseCard {
    public int backgroundRes;
    public String title;
    public String content;
    public String buttonText;
    public boolean isBoostAction;

    @Override
    public int getType() {
        return 15;
    }
}
