package com.renrenor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * The points overlay: the points page puts it over the screen the page was opened from, so the new
 * total stays in view after the page closes; it comes down after a while or on a tap.
 */
public class PointsWindowHelper {
    private static final long SHOW_MILLIS = 3000;
    private static PointsWindowHelper instance;

    public final Context context;
    public final WindowManager windowManager;
    public View contentView;
    public WindowManager.LayoutParams layoutParams;
    public String source;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable removeTask = this::remove;

    private PointsWindowHelper(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized PointsWindowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PointsWindowHelper(context);
        }
        return instance;
    }

    /**
     * The overlay is wanted when the page was opened over another screen of the app, the app may draw
     * over other apps, and no overlay is up yet.
     */
    public static boolean shouldShow(String previousClassName) {
        PointsWindowHelper helper = instance;
        return helper != null && previousClassName != null && helper.contentView == null
                && Settings.canDrawOverlays(helper.context);
    }

    /** Records where the points were shown; a shown overlay comes down SHOW_MILLIS later. */
    public void updateState(boolean shown, String source) {
        this.source = source;
        handler.removeCallbacks(removeTask);
        if (shown) {
            handler.postDelayed(removeTask, SHOW_MILLIS);
        } else {
            remove();
        }
    }

    private void remove() {
        if (contentView != null) {
            try {
                windowManager.removeView(contentView);
            } catch (RuntimeException e) {
            }
            contentView = null;
        }
    }

    /** A tap on the overlay takes it down. */
    public class ContentClickListener implements View.OnClickListener {
        private final boolean isAuto;

        public ContentClickListener(boolean isAuto) {
            this.isAuto = isAuto;
        }

        @Override
        public void onClick(View v) {
            handler.removeCallbacks(removeTask);
            remove();
        }
    }
}
