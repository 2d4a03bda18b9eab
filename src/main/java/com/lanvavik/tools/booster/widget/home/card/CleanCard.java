package com.lanvavik.tools.booster.widget.home.card;

import com.rubbish.cache.scanner.ScanResultCache;

/** Offers to clean one app's leftover files: remainingSize bytes of cache, cleanedCount files kept. */
public class CleanCard extends BaseCard {
    public String packageName;
    public long remainingSize;
    public int cleanedCount;

    public void update(ScanResultCache.AppCacheInfo info) {
        remainingSize = info.cacheSize;
        cleanedCount = info.fileCount;
    }

    @Override
    public int getType() {
        return 40;
    }
}
