package com.lanvavik.tools.booster.widget.result;

import android.content.Context;

import com.ads.pool.AdPool;
import com.pribetix.stark.nativeads.LoadedNativeAd;
import com.lanvavik.tools.booster.widget.result.card.AdCard;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;

import java.util.List;

public class AdCardFactory {

    /** An ad card of the given placement from the ad pool, or null when the pool has none. */
    public static ResultCard create(Context context, int adType) {
        List<LoadedNativeAd> ads = AdPool.getInstance(context).takeAds();
        if (ads.isEmpty()) {
            return null;
        }
        AdCard card = new AdCard();
        card.nativeAd = ads.get(0);
        card.adType = adType;
        return card;
    }
}
