/*
 * The app-lock offer: package names, read by CardAdapter only once loaded is true.
 */
package com.lanvavik.tools.booster.widget.result.card;

import java.util.List;

public class AppLockCard extends ResultCard {
    public List<String> apps;
    public boolean loaded;

    @Override
    public int getCardType() {
        return 32;
    }
}
