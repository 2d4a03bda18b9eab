/*
 * Service with no binding that stops itself during creation when CoreUtils reports a nonzero
 * restriction state. ServiceChecker skips creating the cleaner when it finds this service running.
 */
package com.lormetor.uninstall;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fantasy.core.CoreUtils;

public class AdService extends Service {
    /**
     * Set in onCreate so onStartCommand returns the superclass default for a service that has
     * asked to stop.
     */
    private boolean shouldStop;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (CoreUtils.getRestrictionState(this) != 0) {
            shouldStop = true;
            super.onCreate();
            super.stopSelf();
            return;
        }

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (shouldStop) {
            return super.onStartCommand(intent, flags, startId);
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }
}
