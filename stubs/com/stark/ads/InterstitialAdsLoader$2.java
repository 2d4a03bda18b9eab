// Stand-in for the ad SDK's interstitial loader's start notice (com.stark.ads): tells the loader's listeners that a
// request started.
package com.stark.ads;

import com.lib.ads.AdsLoadListener;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdsLoader$2 implements Runnable {
    private final InterstitialAdsLoader loader;

    public InterstitialAdsLoader$2(InterstitialAdsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        List<AdsLoadListener> copy;
        synchronized (InterstitialAdsLoader.LOCK) {
            copy = new ArrayList<AdsLoadListener>(loader.listeners);
        }
        for (AdsLoadListener listener : copy) {
            listener.onLoadStart();
        }
    }
}
