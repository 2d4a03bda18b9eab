/*
 * Shows a tappable boost image in an overlay window at the screen's end edge, centred vertically,
 * while the float-window pref is on and, from API 23, overlay drawing is allowed. A tap opens the
 * boost screen through ActivityRouter. The bubble field holds the one added view: onStartCommand
 * adds it only when it is absent, so repeated starts do not stack windows, and onDestroy removes
 * it.
 */
package com.lanvavik.tools.booster.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.R;

/**
 * The floating boost bubble: shown over other apps while the float-window setting
 * ("sp_key_is_open_float_window") is on and the app may draw overlays; a tap opens the boost screen.
 */
public class BoostFloatService extends Service {
    private View bubble;

    /** Starts the service; a process that may not start services from the background is left as it is. */
    public static void startService(Context context) {
        // From API 26 a start from the background throws IllegalStateException; it is caught here,
        // so callers never see the failure.
        try {
            context.startService(new Intent(context, BoostFloatService.class));
        } catch (RuntimeException e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both conditions are checked on every start, so a start after the pref is turned off
        // stops the service. START_NOT_STICKY keeps the system from recreating it.
        if (!Prefs.getBoolean(this, "sp_key_is_open_float_window", false)
                || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (bubble == null) {
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.onetap_turbo_boost);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The application context is enough here because ActivityRouter adds
                    // FLAG_ACTIVITY_NEW_TASK, which a start from outside an activity needs.
                    ActivityRouter.startBoostMain(getApplicationContext());
                }
            });
            // From API 26 apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
            // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
            bubble = view;
        }
        // START_STICKY has the system recreate the service after killing it. The resent intent may
        // be null, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bubble != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(bubble);
            bubble = null;
        }
    }
}
