/*
 * A custom title bar that inflates its own child layout and configures it once, in the
 * constructor, from XML attributes: title text, background color, back button, a right text button
 * and two optional icon buttons. The constructor caches the child views in fields. The public
 * setters later change those same views at run time, and each setter skips its work when the field
 * is null. A setter called after construction overrides what the attributes chose.
 */
package com.lanvavik.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;
import com.renrenor.tools.booster.sysutil.UiUtils;

public class Titlebar extends LinearLayout {
    /**
     * Containers for the two optional icon buttons. The constructor shows them only when a
     * matching icon attribute is set; otherwise they keep whatever visibility the inflated layout
     * gives them.
     */
    private LinearLayout settingLayout;
    private LinearLayout moreLayout;
    private LinearLayout titlebarLayout;

    private TextView titleView;
    private ImageView backIconView;
    private TextView rightButton;

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes are read before inflating but applied only once the child views exist.
        // The array is recycled at the end of the constructor, so any new exit path added before
        // that must also recycle it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, defStyle, 0);
        // Inflates the title bar layout as children of this view, so the findViewById calls below
        // search that layout.
        inflate(getContext(), R.layout.layout_titlebar, this);

        //init view
        titleView = (TextView) findViewById(R.id.title);
        backIconView = (ImageView) findViewById(R.id.back_icon);
        titlebarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        rightButton = (TextView) findViewById(R.id.right_btn);
        settingLayout = (LinearLayout) findViewById(R.id.setting);
        moreLayout = (LinearLayout) findViewById(R.id.more);
        //set title text
        String titleText = a.getString(R.styleable.Titlebar_tb_title);
        // A missing or empty title uses INVISIBLE rather than GONE, so the title keeps its space;
        // setTitle makes it visible again.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        //set background
        int bgColor = a.getColor(R.styleable.Titlebar_tb_background, 0);
        // Zero is read as "attribute absent", so a fully transparent color cannot be set this way.
        // The color goes to the inner layout, not to this view.
        if (bgColor != 0) {
            titlebarLayout.setBackgroundColor(bgColor);
        }
        boolean hideBack = a.getBoolean(R.styleable.Titlebar_tb_hideBack, false);
        // Hiding removes the whole back container. The title's left padding is then 16dp; when the
        // back button is shown it is 5dp.
        findViewById(R.id.back).setVisibility(hideBack ? View.GONE : View.VISIBLE);
        if (hideBack) {
            titleView.setPadding(UiUtils.dpToPx(context, 16), 0, 0, 0);
        } else {
            titleView.setPadding(UiUtils.dpToPx(context, 5), 0, 0, 0);
        }
        //初始化右边按钮
        String buttonText = a.getString(R.styleable.Titlebar_tb_rightText);
        // The right button shows only when text is given; otherwise GONE frees its width.
        if (!TextUtils.isEmpty(buttonText)) {
            rightButton.setVisibility(VISIBLE);
            rightButton.setText(buttonText);
        } else {
            rightButton.setVisibility(GONE);
        }
        //设置按钮图标
        int settingImgRes = a.getResourceId(R.styleable.Titlebar_tb_settingIcon, 0);
        // getResourceId returns 0 when the attribute is unset, so only a real resource id shows
        // this container and sets its image.
        if (settingImgRes > 0) {
            settingLayout.setVisibility(VISIBLE);
            ((ImageView) findViewById(R.id.setting_img)).setImageResource(settingImgRes);
        }
        //设置第二个按钮图标
        int moreImgRes = a.getResourceId(R.styleable.Titlebar_tb_moreIcon, 0);
        if (moreImgRes > 0) {
            moreLayout.setVisibility(VISIBLE);
            ((ImageView) findViewById(R.id.more_img)).setImageResource(moreImgRes);
        }

        a.recycle();
    }

    /**
     * ViewGroup.setEnabled does not propagate, so the child views keep their own enabled state.
     */
    public void setSettingEnable(boolean enabled) {
        if (settingLayout != null) {
            settingLayout.setEnabled(enabled);
        }
    }

    public void setMoreEnable(boolean enabled) {
        if (moreLayout != null) {
            moreLayout.setEnabled(enabled);
        }
    }

    /**
     * Only turns single-line ellipsizing on. Passing false leaves the current settings as they
     * are, and any exception is swallowed.
     */
    public void setSingleLineFlag(boolean singleLine) {
        try {
            if (singleLine && titleView != null) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (Exception e) {
        }
    }

    public void setTitleGravity(int gravity) {
        try {
            if (titleView != null) {
                titleView.setGravity(gravity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles only the icon, not the back container that the constructor hides. The title's left
     * padding becomes 16dp when the icon is shown and 5dp when it is hidden.
     */
    public void setBackIconVisible(boolean value) {
        if (backIconView != null) {
            backIconView.setVisibility(value ? View.VISIBLE : View.GONE);
            if (value) {
                titleView.setPadding(UiUtils.dpToPx(getContext(), 16), 0, 0, 0);
            } else {
                titleView.setPadding(UiUtils.dpToPx(getContext(), 5), 0, 0, 0);
            }
        }
    }

    /**
     * Also forces the title visible, which undoes the INVISIBLE state set for an empty title
     * attribute.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleVisible(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setBackIcon(int resId) {
        if (backIconView != null) {
            backIconView.setImageResource(resId);
        }
    }

    public void setBackIconColorFilter(int color) {
        if (backIconView != null) {
            backIconView.setColorFilter(color);
        }
    }

    /**
     * Colors the inner layout rather than this view. Any call made before the constructor assigns
     * titlebarLayout is ignored.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (titlebarLayout != null) {
            titlebarLayout.setBackgroundColor(color);
        }
    }

    /**
     * 设置右边按钮是否显示
     */
    public void setRightSettingBtnVisible(boolean value) {
        // Toggles the setting icon container; the right text button is not affected.
        if (settingLayout != null) {
            settingLayout.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }
}
