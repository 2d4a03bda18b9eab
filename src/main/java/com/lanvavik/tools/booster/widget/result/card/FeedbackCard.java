package com.lanvavik.tools.booster.widget.result.card;

/** A card with an icon, a title, a content line and an optional button; its type is given. */
public class FeedbackCard extends ResultCard {
    private final int type;
    public String content;
    public String buttonText;
    public boolean buttonVisible;
    public boolean iconVisible;
    public int iconRes;
    public int titleColor;
    public int contentColor;

    public FeedbackCard(int type) {
        this.type = type;
    }

    @Override
    public int getCardType() {
        return type;
    }
}
