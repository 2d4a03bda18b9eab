package com.lanvavik.plus.process;

import android.content.Intent;
import android.os.Bundle;

import com.android.commonlib.CommonBaseActivity;
import com.lanvavik.global.utils.Prefs;
import com.rommel.rx.Rx;
import com.ultron.era.keepalive.KeepAliveManager;

public abstract class ProcessBaseActivity extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rx.init(getApplicationContext());
        getClass().getSimpleName();

        // Keyed by class hash, so two live instances of one class share a key; onDestroy must
        // unregister the same key.
        ProcessRegistry.register(getClass().hashCode());
        Prefs.setLong(getApplicationContext(), "sp_key_last_visit_time", System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getClass().getSimpleName();

        ProcessRegistry.unregister(getClass().hashCode(), getPackageName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keyed by instance hash, matching onStop so each start pairs with its own stop.
        KeepAliveManager.onActivityStarted(getApplicationContext(), this.hashCode());
    }

    @Override
    public void onStop() {
        super.onStop();

        KeepAliveManager.onActivityStopped(getApplicationContext(), hashCode());
    }

    @Override
    public void finish() {
        super.finish();
        // Android applies the transition only when it is called right after finish or
        // startActivity.
        overridePendingTransition(-1, -1);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(-1, -1);
    }
}
