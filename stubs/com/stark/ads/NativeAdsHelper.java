// Stand-in for the ad SDK's native-ad entry (com.stark.ads): one loader per placement.
package com.stark.ads;

import android.content.Context;

public class NativeAdsHelper {

    public static NativeAdsLoader getLoader(Context context, int placement) {
        return new NativeAdsLoader();
    }
}
