/*
 * Builds a Play Store view intent for a package and starts it, reporting whether any activity
 * accepted it. The market variant targets only the Play Store app. The web variant opens an https
 * page that any browser can handle, and shows the given toast when nothing can open it.
 */
package org.obvabex.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/** Opens an app's page in the Play Store app, or on the Play web site. */
public class GPUtils {

    public static boolean goLinkFromMarket(Context context, String packageName, boolean newTask) {
        return goLinkFromMarketWithChannel(context, packageName, newTask, null);
    }

    public static boolean goLinkFromMarketWithChannel(Context context, String packageName, boolean newTask,
                                                      String channel) {
        String uri = "market://details?id=" + packageName;
        if (!TextUtils.isEmpty(channel)) {
            // A channel of "a b" adds &referrer=a%20b. A null or empty channel adds nothing.
            uri += "&referrer=" + Uri.encode(channel);
        }
        // setPackage limits the intent to the Play Store app. When that app is absent,
        // startActivity throws and the call returns false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.android.vending");
        return open(context, intent, newTask);
    }

    public static void goLinkFromWebGp(Context context, String packageName, int failToastRes) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        if (!open(context, intent, true)) {
            Toast.makeText(context, failToastRes, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean open(Context context, Intent intent, boolean newTask) {
        if (newTask) {
            // This flag is needed when the context is not an activity, for example an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
