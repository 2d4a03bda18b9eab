/*
 * Runs a rubbish scan in the background for any of four entry actions and stops itself when the
 * scan reports that it has finished. onCreate registers the service under its class hash code, and
 * onDestroy unregisters that same hash together with the package name, so the two calls bracket
 * the service's life. Of the scan callback's three methods, only onFinish acts; results and
 * progress are ignored.
 */
package com.lanvavik.tools.booster.service;

import android.content.Intent;
import android.os.IBinder;

import com.lanvavik.tools.booster.ui.ScanLauncher;
import com.rubbish.cache.scanner.RubbishScanner;

public class MainService extends BaseMainService {

    @Override
    public void onCreate() {
        super.onCreate();
        com.lanvavik.plus.process.ProcessRegistry.register(getClass().hashCode());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // All four entry actions start the same rubbish scan. The scan-finish action starts
            // none and stops the service.
            if ("com.lanvavik.tools.booster.enter.cpucool".equals(action)
                    || "com.lanvavik.tools.booster.enter.memoryboost".equals(action)
                    || "com.lanvavik.tools.booster.enter.applock".equals(action)
                    || "com.lanvavik.tools.booster.enter.rubbish".equals(action)) {

                // The callback is built with the application object. Its onFinish calls stopSelf,
                // so one scan ends the service once that scan completes.
                ScanLauncher.startScan(getApplicationContext(), null,
                        true, new RubbishScanner.ScanCallback(getApplication()) {
                            @Override
                            public final void onResult(String path, RubbishScanner.ScanResult result) {

                            }

                            @Override
                            public final void onFinish(String path) {
                                stopSelf();
                            }

                            @Override
                            public final void onProgress(String path, int percent, long size) {

                            }
                        }
                );
            } else if ("com.lanvavik.tools.booster.rubbish.scanfinish".equals(action)) {
                // Stops the service directly, without waiting for any scan callback.
                stopSelf();
            }
        }
        // Not restarted after the system kills it: a restart would bring a null intent, no scan
        // and so no stop.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.lanvavik.plus.process.ProcessRegistry.unregister(getClass().hashCode(), getPackageName());

    }
}
