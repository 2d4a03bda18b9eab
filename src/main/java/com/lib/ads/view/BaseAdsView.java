/*
 * Base for ad layouts. The constructor calls the subclass's initView to inflate content, then
 * resolves each standard child by the id the subclass returns, and applies optional logo colours
 * from the AdsView styleable. getViewBinder builds an SDK ViewBinder once from the same ids,
 * rooted at getRootAdsView. The text setters skip any child the layout lacks.
 */
package com.lib.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.ads.R;

import org.galvalor.stark.openapi.NativeMediaView;
import org.galvalor.stark.openapi.ViewBinder;

/**
 * AD 填充view
 */
public abstract class BaseAdsView extends FrameLayout implements AdsContentView {
    /**
     * Each of these may be null when the layout has no view with the returned id, which is why
     * every setter below checks first.
     */
    protected AdsLogoView logo;
    protected ImageView icon;
    protected NativeMediaView image;
    protected TextView title;
    protected TextView desc;
    protected TextView btn;
    protected FrameLayout choice;

    /**
     * Logo colours read from XML; they are applied only when hasLogoStyle was set.
     */
    protected int logoBgColor;
    protected int logoTextColor;
    private boolean hasLogoStyle;

    protected ViewBinder viewBinder;

    public BaseAdsView(Context context) {
        this(context, null);
    }

    public BaseAdsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before any subclass constructor body or field initializer, so it cannot
        // rely on subclass state set there; the id getters are called right after it.
        initView(context);
        logo = (AdsLogoView) findViewById(getLogoId());
        icon = (ImageView) findViewById(getIconId());
        image = (NativeMediaView) findViewById(getImageId());
        title = (TextView) findViewById(getTitleId());
        desc = (TextView) findViewById(getDescId());
        btn = (TextView) findViewById(getBtnId());
        choice = (FrameLayout) findViewById(getChoiceId());

        // Without attributes the logo keeps its own colours.
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdsView, defStyleAttr, 0);
            if (typedArray != null) {
                if (logo != null) {
                    hasLogoStyle = true;
                    // A missing attribute falls back to the logo's current colour, so re-applying
                    // that colour below changes nothing.
                    logoTextColor = typedArray.getColor(R.styleable.AdsView_logo_text_color, logo.getLogoTextColor());
                    logoBgColor = typedArray.getColor(R.styleable.AdsView_logo_bg_color, logo.getLogoBgColor());
                }
                // A TypedArray must be recycled once read so the framework can reuse it.
                typedArray.recycle();
            }
        }
        if (logo != null && hasLogoStyle) {
            logo.setTextColor(logoTextColor);
            logo.setBackgroundColor(logoBgColor);
        }
    }

    protected abstract void initView(Context context);

    public AdsLogoView getLogo() {
        return logo;
    }

    public NativeMediaView getImage() {
        return image;
    }

    public ImageView getIcon() {
        return icon;
    }

    public FrameLayout getChoice() {
        return choice;
    }

    @Override
    public void setTitle(CharSequence sequence) {
        if (title != null) {
            title.setText(sequence);
        }
    }

    @Override
    public void setDesc(CharSequence sequence) {
        if (desc != null) {
            desc.setText(sequence);
        }
    }

    @Override
    public void setBtnText(CharSequence sequence) {
        if (btn != null) {
            btn.setText(sequence);
        }
    }

    public void setLogoVisible(boolean isVisible) {
        if (logo != null) {
            logo.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public ViewBinder getViewBinder() {
        // Built lazily on first call and cached, so later changes to the ids or the root view are
        // not reflected.
        if (viewBinder == null) {
            // Subclasses may root the binder at an inner view instead of this frame, as
            // NormalAdsView and BigAdsViewBottom do.
            ViewBinder.Builder builder = new ViewBinder.Builder(getRootAdsView());
            builder.titleId = getTitleId();
            builder.descId = getDescId();
            builder.iconId = getIconId();
            builder.imageId = getImageId();
            builder.buttonId = getBtnId();
            builder.adChoiceId = getChoiceId();
            viewBinder = builder.build();
        }
        return viewBinder;
    }

    /**
     * The default root is the frame itself; subclasses override this to bind from an inner view.
     */
    public View getRootAdsView() {
        return this;
    }
}
