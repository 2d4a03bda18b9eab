package com.renrenor.tools.booster.widget.card;

import android.content.Context;

import com.renrenor.tools.booster.widget.model.AdCardModel;
import com.stark.ads.NativeAdsHelper;
import com.stark.ads.NativeAdsLoader;

import org.galvalor.stark.openapi.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdCardFactory {

    /** One big ad card for each native ad loaded for the placement; an empty list when there is none. */
    public static List<AdCardModel> createCards(Context context, int cardType, int adPosition) {
        List<AdCardModel> cards = new ArrayList<AdCardModel>();
        NativeAdsLoader loader = NativeAdsHelper.getLoader(context, adPosition);
        if (loader == null) {
            return cards;
        }
        for (NativeAd ad : loader.getAds()) {
            AdCardModel card = new AdCardModel();
            card.nativeAd = ad;
            card.style = cardType;
            cards.add(card);
        }
        return cards;
    }
}
