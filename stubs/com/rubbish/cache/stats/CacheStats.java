// Stand-in for the junk SDK's event log (com.rubbish.cache.stats): events go nowhere here.
package com.rubbish.cache.stats;

public class CacheStats {

    public static void log(int event) {
    }
}
