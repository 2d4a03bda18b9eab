package com.lanvavik.launcher.clean.render;

import android.content.Context;

import com.lanvavik.tools.booster.R;

/** Apps in use still hold much memory: a turbo boost can stop them. */
public class CleanTipRender extends CleanRender {

    public CleanTipRender(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText() {
        return context.getString(R.string.one_tap_clean_tip);
    }

    @Override
    protected int getTextColor() {
        return 0xFFFFC107;
    }
}
