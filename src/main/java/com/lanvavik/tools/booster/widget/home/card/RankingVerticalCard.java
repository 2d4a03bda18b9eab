package com.lanvavik.tools.booster.widget.home.card;

/** The power-consumption ranking, listed top to bottom. */
public class RankingVerticalCard extends BaseCard {
    @Override
    public int getType() {
        return 20;
    }
}
