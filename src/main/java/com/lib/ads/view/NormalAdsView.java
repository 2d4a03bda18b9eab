/*
 * Standard ad card. initView inflates the card and keeps its bottom, logo and root containers. The
 * constructor then applies two optional NormalAdsView styleable attributes: a bottom background
 * and a logo background colour. The binder is rooted at the inner root view, and the card has no
 * media image, so its image id is 0.
 */
package com.lib.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lib.ads.R;

public class NormalAdsView extends BaseAdsView {

    /**
     * Assigned in initView from the super constructor; these fields must stay without initializers
     * or Java would reset them after initView.
     */
    private View bottomParent;
    private View logoParent;

    private View rootView;

    private Drawable bottomBgDrawable;
    private int logoBgColor2;

    public NormalAdsView(Context context) {
        this(context, null);
    }


    public NormalAdsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NormalAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after BaseAdsView's constructor, so the containers found in initView are already
        // available here.
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalAdsView, defStyleAttr, 0);
            if (typedArray != null) {
                // A resource id of 0 means the attribute is absent, and the bottom background is
                // left as inflated.
                int bottomBgResId = typedArray.getResourceId(R.styleable.NormalAdsView_bottomParentBackground, 0);
                if (bottomBgResId != 0) {
                    bottomBgDrawable = getResources().getDrawable(bottomBgResId);
                }
                // Defaults to 0, a fully transparent colour.
                logoBgColor2 = typedArray.getColor(R.styleable.NormalAdsView_logoParentBgColor, 0);
                typedArray.recycle();
            }
        }
        if (bottomBgDrawable != null) {
            setBottomParentBgDrawable(bottomBgDrawable);
        }
        // Applied even when the attribute or attrs was absent, so in those cases the logo
        // container's background becomes colour 0, which is transparent.
        if (logoParent != null) {
            logoParent.setBackgroundColor(logoBgColor2);
        }
    }

    @Override
    protected final void initView(Context context) {
        inflate(context, R.layout.layout_ads_view_normal, this);
        bottomParent = findViewById(R.id.ads_view_normal_bottom_parent);
        logoParent = findViewById(R.id.ads_view_normal_logo_parent);
        rootView = findViewById(R.id.normal_ads_root_view);
    }

    public View getRootAdsView() {
        return rootView;
    }

    @Override
    public int getLogoId() {
        return R.id.ads_view_normal_logo;
    }

    @Override
    public int getImageId() {
        return 0;
    }

    @Override
    public int getIconId() {
        return R.id.ads_view_normal_icon;
    }

    @Override
    public int getTitleId() {
        return R.id.ads_view_normal_title;
    }

    @Override
    public int getDescId() {
        return R.id.ads_view_normal_desc;
    }

    @Override
    public int getBtnId() {
        return R.id.ads_view_normal_btn;
    }

    @Override
    public int getChoiceId() {
        return R.id.ads_view_normal_choice;
    }

    /**
     * Both setters do nothing when the layout has no bottom container.
     */
    public void setBottomParentBgResource(int resId) {
        if (bottomParent != null) {
            bottomParent.setBackgroundResource(resId);
        }
    }

    public void setBottomParentBgDrawable(Drawable background) {
        if (bottomParent != null) {
            bottomParent.setBackgroundDrawable(background);
        }
    }
}
