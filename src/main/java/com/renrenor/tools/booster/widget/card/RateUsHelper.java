package com.renrenor.tools.booster.widget.card;

import android.content.Context;
import android.view.View;

import com.lanvavik.global.utils.Prefs;

import org.obvabex.common.utils.GPUtils;

public class RateUsHelper {

    /** Opens the app's Play Store page; the rate-us card is not offered again afterwards. */
    public static View.OnClickListener createRateUsListener(final Context context, int resultType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefs.putBoolean(context, "key_show_rate_us", true);
                GPUtils.goLinkFromMarket(context, context.getPackageName(), true);
            }
        };
    }
}
