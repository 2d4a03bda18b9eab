package com.lib.ads.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** An ad button that can draw a ripple from its centre to draw the eye. */
public class RippledTextView extends TextView {

    public RippledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Presses the button's background for a moment, which plays its ripple. */
    public void startRipple() {
        Drawable background = getBackground();
        if (background == null) {
            return;
        }
        background.setHotspot(getWidth() / 2f, getHeight() / 2f);
        setPressed(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPressed(false);
            }
        }, 300);
    }
}
