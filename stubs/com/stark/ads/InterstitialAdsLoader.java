// Stand-in for the ad SDK's interstitial loader (com.stark.ads): no ad network is reachable here, so it never holds an ad.
package com.stark.ads;

import android.content.Context;
import android.util.SparseArray;

import org.galvalor.stark.openapi.InterstitialAd;

public class InterstitialAdsLoader {
    private static final SparseArray<InterstitialAdsLoader> loaders = new SparseArray<InterstitialAdsLoader>();

    public static synchronized InterstitialAdsLoader getInstance(Context context, int placement) {
        InterstitialAdsLoader loader = loaders.get(placement);
        if (loader == null) {
            loader = new InterstitialAdsLoader();
            loaders.put(placement, loader);
        }
        return loader;
    }

    /** Drops the loaders of every placement. */
    public static synchronized void release() {
        loaders.clear();
    }

    public InterstitialAd getAd() {
        return null;
    }

    public int getAdCount() {
        return 0;
    }
}
