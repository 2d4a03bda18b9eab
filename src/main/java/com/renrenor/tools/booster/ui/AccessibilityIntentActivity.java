/*
 * Relays an Intent passed in EXTRA_INTENT and then closes itself. Before starting the target, it
 * removes any URI grant flags and refuses private targets of this app. onCreate and onNewIntent
 * both feed launchTargetIntent. onResume drops the stored intent and reschedules message 1, which
 * the inner Handler turns into finish two seconds later.
 */
package com.renrenor.tools.booster.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fantasy.core.FantasyCore;
import com.fantasy.manager.FantasyManager;

public class AccessibilityIntentActivity extends Activity {
    /**
     * Only message 1 is handled, and it means finish; other what values are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finish();
                    break;
            }
        }
    };
    private boolean isSkipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean canShowFullScreenAd = FantasyManager.isEnabled(getApplicationContext());
        if (!FantasyManager.checkActivity(this, getIntent(), canShowFullScreenAd, getClass().getName())) {
            isSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        FantasyManager.onActivityCreate(canShowFullScreenAd, getClass().getName());
        if (FantasyCore.getBlockState(this) != 0) {
            isSkipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        Intent launchIntent = getIntent();
        launchTargetIntent(launchIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // removeMessages keeps at most one pending finish, so each resume restarts the 2000 ms
        // count.
        setIntent(null);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    private void launchTargetIntent(Intent destIntent) {
        // A missing extra or a private target ends the relay without starting anything, with the
        // transition animation turned off.
        Intent intent = destIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (intent == null || isPrivateTarget(intent)) {
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // Clears the read, write, persistable and prefix URI grant flags so starting the target
        // passes none of this app's URI permissions on.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // Start failures, such as no matching activity, are swallowed; the activity then waits for
        // its delayed finish.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
        overridePendingTransition(0, 0);
    }

    /**
     * A resolve failure counts as private and is refused, while an unresolved intent counts as not
     * private and is left to startActivity. Only a non-exported activity in this same package is
     * private.
     */
    private boolean isPrivateTarget(Intent intent) {
        ResolveInfo info;
        try {
            info = getPackageManager().resolveActivity(intent, 0);
        } catch (Exception e) {
            return true;
        }
        if (info == null || info.activityInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = info.activityInfo;
        return !activityInfo.exported && getPackageName().equals(activityInfo.packageName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stored before relaying, so getIntent matches the new intent until the next onResume
        // clears it.
        setIntent(intent);
        launchTargetIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (isSkipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        handler.removeMessages(1);
    }
}
