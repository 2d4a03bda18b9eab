/*
 * Gets the system notification service and clears the progress notification that
 * BoostProgressNotifier posts, finding it by that class's NOTIFICATION_ID.
 */
package com.renrenor.tools.booster.cpu.ui;

import android.app.NotificationManager;
import android.content.Context;

import com.renrenor.tools.booster.service.BoostProgressNotifier;

/** The app's notifications. */
public final class NotificationUtils {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Removes the power-saving progress notification an earlier run may have left. */
    public static void resetBatteryNotification(Context context) {
        // A null context gives no manager, so the call does nothing instead of throwing.
        NotificationManager manager = context != null ? getNotificationManager(context) : null;
        if (manager != null) {
            manager.cancel(BoostProgressNotifier.NOTIFICATION_ID);
        }
    }
}
