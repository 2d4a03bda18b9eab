// Stand-in for the ad SDK's native-ad entry (com.stark.ads): a new loader on every call, which never holds an ad.
package com.stark.ads;

import android.content.Context;

public class NativeAdsHelper {

    public static NativeAdsLoader getLoader(Context context, int placement) {
        return new NativeAdsLoader();
    }
}
