// Stand-in for the in-house root SDK's request (com.pribetix.root.request): asks su for root and keeps
// the answer as the ultron SDK's root strategy (StrategyManager).
package com.pribetix.root.request;

import android.content.Context;

import com.ultron.rv3.manager.StrategyManager;

public class RootRequester {

    public interface Callback {
        void onResult(boolean granted);
    }

    private final Context context;

    public RootRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Runs "su -c id" in the background; granted when su ran it. The callback comes on that thread. */
    public void request(final Callback callback, String from) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean granted;
                try {
                    granted = new ProcessBuilder("su", "-c", "id").start().waitFor() == 0;
                } catch (Exception e) {
                    granted = false;
                }
                context.getSharedPreferences(StrategyManager.PREFS, Context.MODE_PRIVATE).edit()
                        .putBoolean("root_granted", granted).apply();
                callback.onResult(granted);
            }
        }, "RootRequester").start();
    }
}
