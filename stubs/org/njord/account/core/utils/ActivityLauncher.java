// Stand-in for the account SDK's screen launcher (org.njord.account): starts the screen, in a new task when the
// caller is no activity.
package org.njord.account.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static void start(Context context, Intent intent, boolean flag) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
