package com.renrenor.tools.booster.widget.card;

import android.content.Context;

import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.model.ResultSuggestionItem;
import com.stark.ads.NativeAdsHelper;
import com.stark.ads.NativeAdsLoader;

import org.galvalor.stark.openapi.NativeAd;

import java.util.List;

public class EmergencyAdCardFactory {

    /** A card for the first native ad loaded for the placement, or null when there is none. */
    public static CardItem createCard(Context context, int type) {
        NativeAdsLoader loader = NativeAdsHelper.getLoader(context, type);
        List<NativeAd> ads = loader == null ? null : loader.getAds();
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        ResultSuggestionItem item = new ResultSuggestionItem();
        item.nativeAd = ads.get(0);
        item.cardType = type;
        return item;
    }
}
