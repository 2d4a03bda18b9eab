// Stand-in for the ad SDK's interstitial loader (com.stark.ads): no ad network is reachable here, so it never holds
// an ad; a request is answered "no fill" through the listeners.
package com.stark.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.lib.ads.AdsLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.openapi.InterstitialAd;

public class InterstitialAdsLoader {
    private static final SparseArray<InterstitialAdsLoader> loaders = new SparseArray<InterstitialAdsLoader>();
    public static final Object LOCK = new Object();

    public Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AdSource adSource = new AdSource();
    public boolean loading;
    public long loadStartTime;
    public final List<AdsLoadListener> listeners = new ArrayList<AdsLoadListener>();

    public static synchronized InterstitialAdsLoader getInstance(Context context, int placement) {
        InterstitialAdsLoader loader = loaders.get(placement);
        if (loader == null) {
            loader = new InterstitialAdsLoader();
            loader.context = context.getApplicationContext();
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

    public void removeListener(AdsLoadListener listener) {
        synchronized (LOCK) {
            listeners.remove(listener);
        }
    }

    /** The network side: a request whose answer, "no fill", reaches the listener on the main thread. */
    public class AdSource {
        private AdsLoadListener listener;
        public final Request request = new Request();

        public void setAdListener(AdsLoadListener listener) {
            this.listener = listener;
        }

        public class Request {
            public void start() {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onLoadEnd(false);
                    }
                });
            }
        }
    }

    // Stand-in for the ad SDK's interstitial loader's request listener (com.stark.ads): ends the load and tells the
    // loader's listeners how it ended.
    public static class RequestListener implements AdsLoadListener {
        private final InterstitialAdsLoader loader;

        public RequestListener(InterstitialAdsLoader loader) {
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

    // Stand-in for the ad SDK's interstitial loader's start notice (com.stark.ads): tells the loader's listeners that a
    // request started.
    public static class StartNotice implements Runnable {
        private final InterstitialAdsLoader loader;

        public StartNotice(InterstitialAdsLoader loader) {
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
}
