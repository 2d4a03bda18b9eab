/*
 * Base of the toast's lines. A subclass gives the text and may change the colour, and render turns
 * them into a TextView that it does not attach; the caller adds it.
 */
package com.lanvavik.launcher.clean.render;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.commonlib.utils.DensityUtils;

/** One line of the one-tap clean's toast. */
public abstract class CleanRender {
    protected final Context context;

    protected CleanRender(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getText();

    /** The line's text colour: it tells the kinds of line apart. */
    protected int getTextColor() {
        return 0xFFFFFFFF;
    }

    public View render(ViewGroup parent) {
        TextView view = new TextView(context);
        // 12 dp on the sides and half of that above and below: at density 2 that is 24 px and 12
        // px.
        int padding = DensityUtils.dpToPx(context, 12);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(getTextColor());
        view.setText(getText());
        return view;
    }
}
