// Stand-in for the ad SDK's interstitial loader's request listener (com.stark.ads): ends the load and tells the
// loader's listeners how it ended.
package com.stark.ads;

import com.lib.ads.AdsLoadListener;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdsLoader$1 implements AdsLoadListener {
    private final InterstitialAdsLoader loader;

    public InterstitialAdsLoader$1(InterstitialAdsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd(boolean loadSuccess) {
        List<AdsLoadListener> copy;
        synchronized (InterstitialAdsLoader.LOCK) {
            loader.loading = false;
            copy = new ArrayList<AdsLoadListener>(loader.listeners);
        }
        for (AdsLoadListener listener : copy) {
            listener.onLoadEnd(loadSuccess);
        }
    }
}
