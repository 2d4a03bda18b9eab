package com.renrenor.tools.booster.widget.model;

import java.util.List;

/** Offers the app lock, drawn by AppLockViewHolder. */
public class AppLockCardModel extends CardItem {
    public boolean isGdprMode;
    public boolean isReady;
    public String title;
    public List<String> appNames;
    public int backgroundRes;
    /** Paths of the app icons to show. */
    public List<String> icons;

    @Override
    public int getCardType() {
        return 32;
    }
}
