/*
 * Tries a deep link into the installed Facebook app first. When the app is absent or cannot handle
 * the link, it opens the page's web address in the browser through UrlOpener.
 */
package com.renrenor.tools.booster.sysutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrenor.global.utils.UrlOpener;

import org.obvabex.common.utils.PackageUtils;

/** Opens the maker's Facebook page: in the Facebook app when it is installed, else in the browser. */
public final class FacebookFollower {
    private static final String PAGE_URL = "https://www.facebook.com/ExampleVendor";

    public static void follow(Context context) {
        if (PackageUtils.isInstalled(context, "com.facebook.katana")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + PAGE_URL));
            // NEW_TASK lets this start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        UrlOpener.openUrl(context, PAGE_URL);
    }
}
