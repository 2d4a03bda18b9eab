package com.valdeza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.launcher.stats.action.ActionLogger;
import com.renrenor.tools.booster.R;
import com.ui.lib.customview.CustomScrollView;

/**
 * The battery saver's header: the battery status (icon, title, description, filled in by the
 * screen), and over it, until its button is tapped, the tips on freezing apps.
 */
public class BatteryHeaderView extends FrameLayout implements View.OnClickListener {

    public interface Callback {
        /** The tips' button was tapped: they are gone for good. */
        void onTipsDismissed();
    }

    public int status;
    public TextView statusTitle;
    public TextView statusDesc;
    public ImageView statusIcon;
    public View tipsLayout;
    public TextView tipsTitle;
    public TextView tipsDesc;
    public View tipsButton;
    public CustomScrollView tipsScrollView;
    private Callback callback;

    public BatteryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_battery_header, this);
        statusTitle = (TextView) findViewById(R.id.battery_header_status_title);
        statusDesc = (TextView) findViewById(R.id.battery_header_status_desc);
        statusIcon = (ImageView) findViewById(R.id.battery_header_status_icon);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == tipsButton && tipsLayout != null) {
            removeView(tipsLayout);
            tipsLayout = null;
            if (callback != null) {
                callback.onTipsDismissed();
            }
        }
    }

    /** Keeps a drag on the tips to the tips' own scrolling. */
    public static final class TipsTouchListener implements View.OnTouchListener {
        final BatteryHeaderView header;

        public TipsTouchListener(BatteryHeaderView header) {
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

    /** Logs, once, that the tips were scrolled to be read. */
    public static final class TipsScrollLogger implements CustomScrollView.Callback {
        final BatteryHeaderView header;
        private boolean logged;

        public TipsScrollLogger(BatteryHeaderView header) {
            this.header = header;
        }

        @Override
        public void onScrollChanged(int scrollY, int oldScrollY) {
            if (!logged && scrollY > oldScrollY) {
                logged = true;
                ActionLogger.logAction("PowerSavePage", "TipsScroll", null);
            }
        }
    }
}
