package com.lanvavik.tools.booster.widget.result;

import android.content.Context;
import android.view.View;

import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.R;
import com.renrenor.tools.booster.sysutil.SystemUtils;

/** The rate-us card: its button opens the app's Play Store page (its web page without the store app); either way the card is not offered again. */
public class RateUsListener implements View.OnClickListener {
    private final Context context;

    public RateUsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Prefs.putBoolean(context, "key_show_rate_us", true);
        if (view.getId() != R.id.card_close) {
            SystemUtils.goToAppMarket(context);
        }
    }
}
