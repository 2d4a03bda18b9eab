package com.valdeza.view;

import android.view.MotionEvent;
import android.view.View;

/** Keeps a drag on the tips to the tips' own scrolling. */
public final class BatteryHeaderView$1 implements View.OnTouchListener {
    final BatteryHeaderView header;

    public BatteryHeaderView$1(BatteryHeaderView header) {
        this.header = header;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (header.getParent() != null) {
            header.getParent().requestDisallowInterceptTouchEvent(
                    event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
