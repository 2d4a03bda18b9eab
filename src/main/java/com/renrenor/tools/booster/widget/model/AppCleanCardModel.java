package com.renrenor.tools.booster.widget.model;

import com.rubbish.cache.scanner.ScanResultCache;

/** Offers to clean one app's cache (bytes), drawn by AppCleanViewHolder. */
public class AppCleanCardModel extends CardItem {
    public String packageName;
    public String summary;
    public int iconRes;
    public long junkSize;
    public long cacheSize;
    public int junkCount;
    public int cleanedCount;

    /** Takes a new scan of the app; a cache smaller than before counts as one clean. */
    public void update(ScanResultCache.AppCacheInfo info) {
        if (info.cacheSize < junkSize) {
            cleanedCount++;
        }
        junkSize = info.cacheSize;
        cacheSize = info.cacheSize;
        junkCount = info.fileCount;
    }

    @Override
    public int getCardType() {
        return 40;
    }
}
