/*
 * Bottom-style variant of BigAdsView that swaps in its own layout through inflateLayout, keeping
 * BigAdsView's sizing and view lookups, and roots the ad binder at an inner view.
 */
package com.lib.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lib.ads.R;

public class BigAdsViewBottom extends BigAdsView {
    private ImageView iconBg;

    public BigAdsViewBottom(Context context) {
        super(context);
    }

    public BigAdsViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigAdsViewBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void inflateLayout(Context context) {
        inflate(context, R.layout.layout_ads_view_big_bottom, this);
        // Runs during the super constructor; iconBg has no initializer, so this assignment is
        // kept.
        iconBg = (ImageView) findViewById(R.id.big_ads_icon_bg);
    }

    public ImageView getIconBg() {
        return iconBg;
    }

    @Override
    public View getRootAdsView() {
        // Used as the ViewBinder root, which BaseAdsView caches after the first call, so the root
        // is fixed from then on.
        return findViewById(R.id.pop_ad_root);
    }
    
    @Override
    public final boolean isBottomStyle(){
        return true;
    }
}
