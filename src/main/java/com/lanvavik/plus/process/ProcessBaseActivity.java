/*
 * A base activity that adds each created screen to ProcessRegistry and reports start and stop to
 * KeepAliveManager. The registry is keyed by the class hash code, while the start and stop reports
 * use the instance hash code. Each create also stores the last visit time, and navigation calls
 * replace the transition animation.
 */
package com.lanvavik.plus.process;

import android.content.Intent;
import android.os.Bundle;

import com.android.commonlib.CommonBaseActivity;
import com.lanvavik.global.utils.Prefs;
import com.rommel.rx.Rx;
import com.ultron.era.keepalive.KeepAliveManager;

public abstract class ProcessBaseActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rx.init(getApplicationContext());
        getClass().getSimpleName();

        // The key is the class hash code, so two live instances of one subclass share a key;
        // onDestroy must unregister with the same key.
        ProcessRegistry.register(getClass().hashCode());
        Prefs.putLong(getApplicationContext(), "sp_key_last_visit_time", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getClass().getSimpleName();

        ProcessRegistry.unregister(getClass().hashCode(), getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Uses the instance hash code, so each activity object is tracked on its own. The matching
        // stop call is in onStop.
        KeepAliveManager.onActivityStarted(getApplicationContext(), this.hashCode());
    }

    @Override
    protected void onStop() {
        super.onStop();

        KeepAliveManager.onActivityStopped(getApplicationContext(), hashCode());
    }

    /** Hooks of the other version's screens; no screen here reads them. */
    protected boolean useDefaultTheme() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isProcessProtected() {
        return true;
    }

    protected boolean isProcessMonitored() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // The platform honours this only right after finish or startActivity, which is why it
        // follows the super call directly.
        overridePendingTransition(-1, -1);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(-1, -1);
    }
}
