// Stand-in for the ad SDK's native-ad loader factory (com.stark.ads): one card loader and one big-ad loader per
// placement.
package com.stark.ads;

import android.content.Context;
import android.util.SparseArray;

public class AdsLoaderFactory {
    private static final SparseArray<NativeAdsLoader> adsLoaders = new SparseArray<NativeAdsLoader>();
    private static final SparseArray<NativeAdsLoader> bigAdsLoaders = new SparseArray<NativeAdsLoader>();

    public static NativeAdsLoader getAdsLoader(Context context, int placement) {
        return get(adsLoaders, placement);
    }

    public static NativeAdsLoader getBigAdsLoader(Context context, int placement) {
        return get(bigAdsLoaders, placement);
    }

    private static synchronized NativeAdsLoader get(SparseArray<NativeAdsLoader> loaders, int placement) {
        NativeAdsLoader loader = loaders.get(placement);
        if (loader == null) {
            loader = new NativeAdsLoader();
            loaders.put(placement, loader);
        }
        return loader;
    }
}
