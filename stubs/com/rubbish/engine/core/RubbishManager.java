// Stand-in for the junk engine's entry (com.rubbish.engine.core): it keeps the support the app gives it.
package com.rubbish.engine.core;

import com.rubbish.cache.support.RubbishCacheSupport;

public class RubbishManager {
    private static RubbishCacheSupport support;

    public static void setSupport(RubbishCacheSupport s) {
        support = s;
    }
}
