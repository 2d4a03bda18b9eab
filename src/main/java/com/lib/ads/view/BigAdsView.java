/*
 * Full-height ad layout with a large media image. initView sizes the view to the screen height
 * minus the title and status bars, and sizes the image area from the screen width. On the first
 * draw in which the button is shown, it decides once per view whether to start a ripple on the
 * button, using a probability from cloud config. inflateLayout is the hook subclasses override to
 * swap the layout while keeping this sizing and these lookups.
 */
package com.lib.ads.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonlib.utils.DensityUtils;
import com.cloud.config.prop.CloudConfig;
import com.lib.ads.R;

import java.util.Random;

public class BigAdsView extends BaseAdsView {
    /**
     * Public so that other classes, such as BigAdsViewAnimatorListener, can reach imageParent
     * directly.
     */
    public LinearLayout rootView;
    public TextView topTitle;
    public TextView topDesc;
    public BigAdFramelayout imageParent;

    private View imageArea;
    private View clickableArea;

    /**
     * Set in initView during the super constructor; having no initializer is what keeps these
     * values.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Only written in dispatchDraw after construction, so this initializer running after the super
     * constructor does no harm.
     */
    private boolean animShown = false;

    public BigAdsView(Context context) {
        super(context);
    }

    public BigAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initView(Context context) {
        inflateLayout(context);

        Resources resources = getResources();
        screenWidth = resources.getDisplayMetrics().widthPixels;
        screenHeight = resources.getDisplayMetrics().heightPixels;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // When no params are set, AbsListView params are created (match width, wrap height); only
        // their height is then replaced.
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        }
        // Example: a 1920 px screen with a 48 px title bar and a 72 px status bar gives 1800 px;
        // the cast drops any fraction.
        layoutParams.height = (int) (screenHeight - resources.getDimension(R.dimen.title_bar_height) - DensityUtils.getStatusBarHeight(context));
        setLayoutParams(layoutParams);

        // imageArea and imageParent look up the same id, once as a plain View and once as
        // BigAdFramelayout.
        imageArea = findViewById(R.id.big_ads_img_parent);
        clickableArea = findViewById(R.id.big_ads_clickable_parent);
        topTitle = (TextView) findViewById(R.id.big_ads_top_title);
        topDesc = (TextView) findViewById(R.id.big_ads_top_desc);
        rootView = (LinearLayout) findViewById(R.id.big_ads_root_view);
        imageParent = (BigAdFramelayout) findViewById(R.id.big_ads_img_parent);

        ViewGroup.LayoutParams imageLayoutParams = imageArea.getLayoutParams();
        int imgHeight = (int) resources.getDimension(R.dimen.dimen_big_ads_ad_img_height);
        // Twice imgHeight is taken from the width, then the result is scaled by 628/1200. For
        // width 1080 and imgHeight 16: (1080 - 32) * 628 / 1200 = 548 after integer division.
        // Multiplying before dividing keeps precision.
        imageLayoutParams.height = (screenWidth - imgHeight * 2) * 628 / 1200;
        imageArea.setLayoutParams(imageLayoutParams);
    }

    /**
     * Overridden by BigAdsViewBottom; it runs during super construction, so lookups a subclass
     * does here must go into fields without initializers.
     */
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.layout_ads_view_big, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Looked up again in case the constructor found no button.
        if (btn == null) {
            btn = (TextView) findViewById(getBtnId());
        }
        // animShown makes the chance check happen once per view, on the first draw where the
        // button is visible, rather than on every redraw.
        if (btn != null && btn.isShown() && !animShown) {
            animShown = true;
            boolean showAnim = false;
            // The chance comes from cloud config, default 0.3. At or below 0 the ripple never
            // starts and at or above 1 it always does. Otherwise a uniform draw in [0,1) wins when
            // it is at most the chance, about 30% of views for 0.3.
            float showAnimChance = CloudConfig.getFloat(getContext(), "bigadsstyle.prop", "showanim", 0.3f);
            if (showAnimChance <= 0) {
                showAnim = false;
            } else if (showAnimChance >= 1) {
                showAnim = true;
            } else if (new Random().nextFloat() <= showAnimChance) {
                showAnim = true;
            } else {
                showAnim = false;
            }
            if (!showAnim) {
                return;
            }
            // Only a RippledTextView button animates; any other button type still uses up the one
            // check.
            if (btn instanceof RippledTextView) {
                ((RippledTextView) btn).startRipple();
            }
        }
    }

    public void setTopTitle(CharSequence sequence) {
        if (topTitle != null) {
            topTitle.setText(sequence);
        }
    }

    public void setTopDesc(CharSequence sequence) {
        if (topDesc != null) {
            // An empty or null description hides the line rather than leaving a blank gap.
            if (TextUtils.isEmpty(sequence)) {
                topDesc.setVisibility(GONE);
            } else {
                topDesc.setVisibility(VISIBLE);
                topDesc.setText(sequence);
            }
        }
    }

    @Override
    public int getLogoId() {
        return R.id.big_ads_logo;
    }

    @Override
    public int getIconId() {
        return R.id.big_ads_icon;
    }

    @Override
    public int getTitleId() {
        return R.id.big_ads_app_name;
    }

    @Override
    public int getDescId() {
        return R.id.big_ads_desc;
    }

    @Override
    public int getBtnId() {
        return R.id.big_ads_btn;
    }

    @Override
    public int getChoiceId() {
        return R.id.big_ads_ad_choice_view;
    }

    @Override
    public int getImageId() {
        return R.id.big_ads_img;
    }

    public boolean isBottomStyle(){
        return true;
    }
}
