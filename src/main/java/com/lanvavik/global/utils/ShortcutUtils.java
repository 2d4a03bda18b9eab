/*
 * Pins a launcher shortcut that opens a given activity, by one of two paths chosen by the platform
 * level. From Android 8 on it asks ShortcutManager, using the id. Before that it broadcasts the
 * launcher's install-shortcut intent with the name, icon resource, launch intent and duplicate
 * flag.
 */
package com.lanvavik.global.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/** Home-screen shortcuts. */
public class ShortcutUtils {

    /**
     * Pins a shortcut that starts the given screen. Before Android 8 the launcher is asked by
     * broadcast; duplicate lets that launcher add a second copy.
     */
    public static void createShortcut(Context context, String label, int iconRes, ComponentName target,
                                      String id, boolean duplicate) {
        // A shortcut's intent must carry an action, so ACTION_MAIN is set. NEW_TASK lets the
        // shortcut start the screen outside any existing task.
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(target)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // If the launcher can't pin, nothing is asked. No broadcast follows either, since the
            // method returns in both cases.
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                manager.requestPinShortcut(new ShortcutInfo.Builder(context, id).setShortLabel(label)
                        .setIcon(Icon.createWithResource(context, iconRes)).setIntent(launch).build(), null);
            }
            return;
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        install.putExtra("duplicate", duplicate);
        context.sendBroadcast(install);
    }
}
