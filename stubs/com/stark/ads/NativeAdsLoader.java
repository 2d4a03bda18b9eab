// Stand-in for the ad SDK's native-ad loader (com.stark.ads): no ad network is reachable here, so it has no ads and
// answers each load "no fill".
package com.stark.ads;

import android.os.Handler;
import android.os.Looper;

import com.lib.ads.AdsLoadListener;

import org.galvalor.stark.openapi.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdsLoadListener> listeners = new ArrayList<AdsLoadListener>();

    public List<NativeAd> getAds() {
        return new ArrayList<NativeAd>();
    }

    public int getAdCount() {
        return 0;
    }

    /** The listener hears the start, then the "no fill" end, unless it is removed first. */
    public synchronized void load(final AdsLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        handler.post(() -> {
            if (isListening(listener)) {
                listener.onLoadStart();
                listener.onLoadEnd(false);
            }
        });
    }

    private synchronized boolean isListening(AdsLoadListener listener) {
        return listeners.contains(listener);
    }

    public synchronized void removeListener(AdsLoadListener listener) {
        listeners.remove(listener);
    }
}
