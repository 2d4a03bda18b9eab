/*
 * Stops an outer ScrollView from taking over a gesture that starts on this list. It sets the
 * disallow-intercept flag on touch down and clears it on up or cancel. With no parent set, touches
 * pass through unchanged.
 */
package com.lanvavik.tools.booster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/** A list inside a ScrollView that scrolls itself: while a finger is on it, the parent lets go. */
public class InnerScrollableListView extends ListView {
    private ScrollView parentScrollView;

    public InnerScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The flag is set before the list handles the event, so the parent does not
                // intercept this gesture's moves.
                parentScrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
