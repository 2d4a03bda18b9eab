/*
 * Banner ad layout that inflates its own layout in initView and supplies the ids BaseAdsView looks
 * up in its constructor. A click anywhere on the banner is reported to an optional ClickCallback.
 * The banner has no media image, so its image id is 0.
 */
package com.lib.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lib.ads.R;

public class BannerAdsView extends BaseAdsView implements View.OnClickListener {
    private FrameLayout parentLayout;
    private ClickCallback callback;


    public BannerAdsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initView(Context context) {
        // Runs from the BaseAdsView constructor before this class's field initializers, so fields
        // set here must keep having no initializer or they would be reset to null afterwards.
        inflate(context, R.layout.layout_ads_view_banner, this);
        parentLayout = (FrameLayout) findViewById(R.id.layout_banner_ads_parent);
        // The whole banner is its own click target; onClick below forwards the click.
        setOnClickListener(this);
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLogoId() {
        return R.id.layout_banner_ads_logo;
    }

    @Override
    public int getImageId() {
        // There is no media view in this layout; 0 is what BaseAdsView passes to findViewById and
        // to the ViewBinder builder.
        return 0;
    }

    @Override
    public int getIconId() {
        return R.id.layout_banner_ads_icon;
    }

    @Override
    public int getTitleId() {
        return R.id.layout_banner_ads_title;
    }

    @Override
    public int getDescId() {
        return R.id.layout_banner_ads_desc;
    }

    @Override
    public int getBtnId() {
        return R.id.layout_banner_ads_btn;
    }

    @Override
    public int getChoiceId() {
        return R.id.layout_banner_ads_choice;
    }

    public interface ClickCallback {
        void onClick();
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setCallback, or after it is set to null, are dropped.
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public View getRootAdsView() {
        return this;
    }
}
