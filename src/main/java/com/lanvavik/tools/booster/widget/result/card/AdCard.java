/*
 * A result card of type 4 holding one loaded native ad and its placement number.
 */
package com.lanvavik.tools.booster.widget.result.card;

import com.pribetix.stark.nativeads.LoadedNativeAd;

public class AdCard extends ResultCard {
    public LoadedNativeAd nativeAd;
    public int adType;

    @Override
    public int getCardType() {
        return 4;
    }
}
