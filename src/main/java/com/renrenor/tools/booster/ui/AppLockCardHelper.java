package com.renrenor.tools.booster.ui;

import java.util.ArrayList;
import java.util.List;

public class AppLockCardHelper {

    /** The apps the app-lock card names: the first four of the lockable apps. */
    public static List<String> toAppNames(List<String> apps) {
        return new ArrayList<String>(apps.subList(0, Math.min(4, apps.size())));
    }
}
