package com.lanvavik.tools.booster.widget.result.card;

import com.rubbish.cache.scanner.ScanResultCache;

/** Offers to clean one app's cache (bytes); fileCount counts the files it keeps beside it. */
public class AppCleanCard extends ResultCard {
    public String packageName;
    public long cacheSize;
    public int fileCount;

    public void update(ScanResultCache.AppCacheInfo info) {
        cacheSize = info.cacheSize;
        fileCount = info.fileCount;
    }

    @Override
    public int getCardType() {
        return 40;
    }
}
