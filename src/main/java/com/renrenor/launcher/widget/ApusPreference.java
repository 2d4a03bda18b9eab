/*
 * A settings row inflated from the preference layout. The constructor reads the Preference
 * styleable and changes the title, summary, switch, divider, icon and arrow only as their
 * attributes say. After that, callers drive the switch state, its listener, the summary text and
 * the enabled state through the methods below.
 */
package com.renrenor.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenor.tools.booster.R;

public class ApusPreference extends LinearLayout {
    private TextView titleView;
    private TextView summaryView;
    private Switch switchView;
    private ImageView rightArrowView;
    private ImageView iconView;
    private View dividerView;
    private View spinnerView;
    private PopupHolder popup;

    public ApusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This TypedArray is recycled at the end of the constructor, and every attribute read has
        // to happen before that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);
        inflate(context, R.layout.preference, this);
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        switchView = (Switch) findViewById(R.id.switch1);
        rightArrowView = (ImageView) findViewById(R.id.right_arrow);
        iconView = (ImageView) findViewById(R.id.icon);
        dividerView = findViewById(R.id.divider);
        spinnerView = findViewById(R.id.spinner);
        int titleId = a.getResourceId(R.styleable.Preference_android_title, 0);
        // An absent title attribute yields 0, which leaves the layout's own text in place.
        if (titleId > 0) {
            titleView.setText(titleId);
        }
        int titleColor = a.getColor(R.styleable.Preference_titleTextColor, 0);
        // A colour of 0 counts as unset, so a fully transparent colour cannot be applied this way.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        int summaryId = a.getResourceId(R.styleable.Preference_android_summary, 0);
        if (summaryId > 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summaryId);
        }
        int summaryColor = a.getColor(R.styleable.Preference_summaryTextColor, 0);
        if (summaryColor != 0) {
            summaryView.setTextColor(summaryColor);
        }
        // The switch is hidden unless showSwitch is true.
        if (a.getBoolean(R.styleable.Preference_showSwitch, false)) {
            switchView.setVisibility(View.VISIBLE);
        } else {
            switchView.setVisibility(View.GONE);
        }
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the row marked isLast drops its divider.
        if (a.getBoolean(R.styleable.Preference_isLast, false)) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        Drawable icon = a.getDrawable(R.styleable.Preference_icon);
        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon);
        }
        // The showArrow attribute is read as a drawable, and that drawable becomes the arrow
        // image.
        icon = a.getDrawable(R.styleable.Preference_showArrow);
        if (icon != null) {
            rightArrowView.setVisibility(View.VISIBLE);
            rightArrowView.setImageDrawable(icon);
        }
        a.recycle();
    }

    public void setChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener lis) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(lis);
        }
    }

    public void setSummary(int resid) {
        // A resid of 0 or below, or empty text, leaves the summary as it was; neither call ever
        // hides it again.
        if (summaryView != null && resid > 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(resid);
        }
    }

    public void setSummary(String text) {
        if (summaryView != null && !TextUtils.isEmpty(text)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the switch's enabled state in step with the row's.
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }

    public Switch getSwitch() {
        return switchView;
    }

    /**
     * When the row leaves its window, any popup window held in popup is dismissed along with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popup != null) {
            if (popup.window != null) {
                popup.window.dismiss();
            }
        }
    }
}
