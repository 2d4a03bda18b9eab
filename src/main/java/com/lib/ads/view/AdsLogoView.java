package com.lib.ads.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** The small "Ad" badge of an ad view; its colours can be set from the ad view's XML. */
public class AdsLogoView extends TextView {

    public AdsLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLogoTextColor() {
        return getCurrentTextColor();
    }

    public int getLogoBgColor() {
        return getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : 0;
    }
}
