package com.lib.ads;

/** Told when an ad loader starts a request and when it ends, with whether an ad came. */
public interface AdsLoadListener {
    void onLoadStart();

    void onLoadEnd(boolean loadSuccess);
}
