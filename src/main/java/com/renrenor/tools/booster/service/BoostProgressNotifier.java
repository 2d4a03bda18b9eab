/*
 * Posts, updates and removes one ongoing notification under a fixed ID, so each call replaces the
 * last one rather than adding another. On Android 8 and later it first makes sure its
 * low-importance channel exists.
 */
package com.renrenor.tools.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.renrenor.tools.booster.R;

/** The notification that shows how far a power-saving run has got. */
public final class BoostProgressNotifier {
    /**
     * NotificationUtils.resetBatteryNotification cancels by this same ID.
     */
    public static final int NOTIFICATION_ID = 1007;
    private static final String CHANNEL = "power_save_progress";

    /** progress from 0 to 1; below 0 while the run starts (no amount yet); 1 or more removes it. */
    public static void update(Context context, float progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (progress >= 1f) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so every call can do it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.name_battery_save), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.result_battery_icon)
                .setContentTitle(context.getString(R.string.string_apps_freezing))
                .setOngoing(true)
                .setProgress(100, progress < 0 ? 0 : (int) (progress * 100), progress < 0);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
