package com.lanvavik.tools.booster.ui;

import java.util.ArrayList;
import java.util.List;

/** The home screen's cards. */
public class HomeCardManager {
    /** How many apps an app-lock card shows. */
    private static final int APP_LOCK_ITEMS = 4;

    /** The first apps of the list, for an app-lock card. */
    public static List<String> buildAppList(List<String> apps) {
        return new ArrayList<String>(apps.subList(0, Math.min(APP_LOCK_ITEMS, apps.size())));
    }
}
