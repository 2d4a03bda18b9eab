// Stand-in for the full-screen-ad SDK's screen guard (com.fantasy.manager): no full-screen ad is
// ever enabled and no screen is held back.
package com.fantasy.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FantasyManager {

    public static boolean isEnabled(Context context) {
        return false;
    }

    public static boolean checkActivity(Activity activity, Intent intent, boolean canShowFullScreenAd, String name) {
        return true;
    }

    public static void onActivityCreate(boolean canShowFullScreenAd, String name) {
    }
}
