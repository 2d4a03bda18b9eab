package com.lanvavik.tools.booster.widget.home.card;

import java.util.List;

/** Offers the app lock, with a few of the apps it could lock (loaded in the background). */
public class AppLockCard extends BaseCard {
    public List<String> appItems;
    public boolean isLoaded;

    @Override
    public int getType() {
        return 32;
    }
}
