package com.lanvavik.tools.booster.widget.home.card;

/** A picture banner: the five-star rating request, or else the upgrade offer. */
public class BannerCard extends BaseCard {
    public int backgroundRes;
    public int maskColor;
    public int textColor;
    public boolean isFiveStar;

    @Override
    public int getType() {
        return 16;
    }
}
