// Stand-in for the in-house UI library's scroll view (com.ui.lib.customview): tells a callback when it scrolls.
package com.ui.lib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public interface Callback {
        void onScrollChanged(int scrollY, int oldScrollY);
    }

    private Callback callback;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            callback.onScrollChanged(t, oldt);
        }
    }
}
