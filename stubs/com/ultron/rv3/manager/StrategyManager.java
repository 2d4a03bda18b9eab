// Stand-in for the ultron SDK's strategy store (com.ultron.rv3.manager): the root strategy is on once
// root has been granted to the app (pref "root_granted" of the SDK's file "ultron_strategy").
package com.ultron.rv3.manager;

import android.content.Context;

import com.ultron.rv3.model.Strategy;
import com.ultron.rv3.root.RootChecker;

public class StrategyManager {
    public static final String PREFS = "ultron_strategy";

    public static Strategy load(Context context) {
        return new Strategy(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("root_granted", false));
    }

    /** A turbo boost can stop apps without accessibility when the root strategy holds. */
    public static boolean isEnabled(Context context, Strategy strategy) {
        return strategy != null && strategy.useRoot && RootChecker.isDeviceRooted();
    }
}
