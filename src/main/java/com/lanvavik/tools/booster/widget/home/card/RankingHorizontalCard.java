package com.lanvavik.tools.booster.widget.home.card;

/** The power-consumption ranking, listed side by side. */
public class RankingHorizontalCard extends BaseCard {
    @Override
    public int getType() {
        return 21;
    }
}
