package com.lib.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The image frame of the big ad card; animating is set while its shine animation runs. */
public class BigAdFramelayout extends FrameLayout {
    public boolean animating;

    public BigAdFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
