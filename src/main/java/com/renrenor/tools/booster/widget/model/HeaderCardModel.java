package com.renrenor.tools.booster.widget.model;

/** A result header: what the feature did and an icon, drawn by HeaderViewHolder. */
public abstract class HeaderCardModel extends CardItem {
    public String title;
    public String summary;
    public int iconRes;
    public int backgroundResId;
    public int headerStyle;
}
