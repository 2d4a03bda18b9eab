package com.lanvavik.tools.booster.widget.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.R;

/** The rate-us card: its button opens the app's Play Store page; either way the card is not offered again. */
public class RateUsListener implements View.OnClickListener {
    private final Context context;

    public RateUsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Prefs.putBoolean(context, "key_show_rate_us", true);
        if (view.getId() != R.id.card_close) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
