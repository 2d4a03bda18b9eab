package com.lib.ads.view;

import android.content.Context;

/** The compact style of the big ad card (bigadsstyle.prop adstyle 1). */
public class BigAdsViewCompact extends BigAdsView {

    public BigAdsViewCompact(Context context) {
        super(context);
    }
}
