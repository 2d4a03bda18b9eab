package com.lanvavik.tools.booster.widget.home.card;

/** One app that runs in the background, offered for boosting. */
public class AppListItem extends BaseCard {
    public String packageName;
    public String label;

    @Override
    public int getType() {
        return 19;
    }
}
