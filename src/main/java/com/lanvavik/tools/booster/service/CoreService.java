package com.lanvavik.tools.booster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvavik.tools.booster.ui.ScanLauncher;
import com.rubbish.cache.scanner.RubbishScanner;

/**
 * The app's background work. "action_index_files" walks the installed apps' cache folders and the
 * storage's junk folders in the background (the junk scan) and stops the service when it ends.
 */
public class CoreService extends Service {
    private boolean indexing;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "action_index_files".equals(intent.getAction()) && !indexing) {
            indexing = true;
            ScanLauncher.startScan(getApplicationContext(), null, true,
                    new RubbishScanner.ScanCallback(getApplication()) {
                        @Override
                        public void onResult(String path, RubbishScanner.ScanResult result) {
                        }

                        @Override
                        public void onFinish(String path) {
                            indexing = false;
                            stopSelf();
                        }

                        @Override
                        public void onProgress(String path, int percent, long size) {
                        }
                    });
        }
        return START_NOT_STICKY;
    }
}
