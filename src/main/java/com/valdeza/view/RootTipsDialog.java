/*
 * Builds a long, centred Toast and a dark LinearLayout holding a white, padded TextView. They are
 * kept as separate public fields, and the constructor never attaches tipsView to the toast;
 * Toast.show() needs a view set first.
 */
package com.valdeza.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** A long toast with a view of its own, telling that root stops the apps. */
public class RootTipsDialog {
    public final TipsView tipsView;
    public final Toast toast;

    public RootTipsDialog(Context context) {
        tipsView = new TipsView(context);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static class TipsView extends LinearLayout {
        public final TextView textView;

        public TipsView(Context context) {
            super(context);
            // ARGB literal: alpha 0xE0, about 88 percent opaque, over a dark grey.
            setBackgroundColor(0xE0202020);
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            // Converts 16 dp to pixels; for example, density 2.0 gives 32 px, and the cast
            // truncates any fraction.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            addView(textView);
        }
    }
}
