// Stand-in for the ad SDK's native-ad loader (com.stark.ads): no ad network is reachable here, so it has no ads.
package com.stark.ads;

import org.galvalor.stark.openapi.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsLoader {

    public List<NativeAd> getAds() {
        return new ArrayList<NativeAd>();
    }
}
