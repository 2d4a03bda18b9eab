package com.lanvavik.tools.booster.widget.home.card;

/**
 * A card with title, content, an optional image and button, over a background; its type (34 to 39)
 * tells which feature it offers. Zero colours, sizes and gravity mean the view's defaults.
 */
public class InfoCard extends BaseCard {
    private final int type;
    public String title;
    public int titleColor;
    public CharSequence content;
    public int contentColor;
    public int contentTextSize;
    public boolean showButton;
    public String buttonText;
    public int buttonBackgroundRes;
    public int buttonTextColor;
    public int imageRes;
    public boolean showImage;
    public int backgroundRes;
    public int gravity;

    public InfoCard(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
