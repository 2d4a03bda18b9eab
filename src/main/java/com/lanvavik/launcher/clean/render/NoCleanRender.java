/*
 * A toast line for a clean that found nothing to stop, drawn in its own colour in place of the
 * base white.
 */
package com.lanvavik.launcher.clean.render;

import android.content.Context;

import com.lanvavik.tools.booster.R;

/** Nothing was running that the clean could stop. */
public class NoCleanRender extends CleanRender {

    public NoCleanRender(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText() {
        return context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
    }

    @Override
    protected int getTextColor() {
        return 0xFFA5D6A7;
    }
}
