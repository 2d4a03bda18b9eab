/*
 * Carries a configurable card's look as public fields that the creator fills before binding;
 * nothing here checks them. FeedbackCard reuses every field and overrides type 18 with 34.
 */
package com.renrenor.tools.booster.widget.model;

/** The configurable card drawn by BoostCardFourViewHolder; 0 means the holder's default. */
public class BoostCardFourModel extends CardItem {
    public int backgroundRes;
    public int imageRes;
    public boolean showImage;
    public CharSequence title;
    public int titleColor;
    public CharSequence content;
    public int contentTextSize;
    public int contentColor;
    public boolean showButton;
    public CharSequence buttonText;
    public int buttonTextColor;
    public int buttonBgRes;
    public int buttonGravity;

    @Override
    public int getCardType() {
        return 18;
    }
}
