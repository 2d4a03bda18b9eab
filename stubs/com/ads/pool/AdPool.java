// Stand-in for the in-house native-ad pool (com.ads.pool): no ad network is reachable here, so the pool never fills.
package com.ads.pool;

import android.content.Context;

import com.pribetix.stark.nativeads.LoadedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdPool {
    private static AdPool instance;
    private final List<LoadedNativeAd> ads = new ArrayList<LoadedNativeAd>();

    public static synchronized AdPool getInstance(Context context) {
        if (instance == null) {
            instance = new AdPool();
        }
        return instance;
    }

    /** Hands out the loaded ads and empties the pool. */
    public synchronized List<LoadedNativeAd> takeAds() {
        List<LoadedNativeAd> taken = new ArrayList<LoadedNativeAd>(ads);
        ads.clear();
        return taken;
    }
}
