// Stand-in for the junk SDK's in-memory store of scan data (com.rubbish.cache.data): the scans here keep
// no data in it (ScanResultCache measures each time), so releasing it has nothing to free.
package com.rubbish.cache.data;

public class CacheRepository {
    private static final CacheRepository INSTANCE = new CacheRepository();

    public static CacheRepository getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
