/*
 * A service that returns no binder, so it can only be started, plus a static helper that starts
 * MainService by class name with a chosen action.
 */
package com.lanvavik.tools.booster.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BaseMainService extends Service {

    // 启动Scan后台服务，并执行相关操作
    public static final void startServiceAction(final Context context, final String action) {
        // MainService.onStartCommand reads the action from this intent. Any exception from
        // startService is caught and dropped, so callers get no failure signal.
        Intent i = new Intent(action);
        i.setComponent(new ComponentName(context.getApplicationContext(),
                "com.lanvavik.tools.booster.service.MainService"));
        try {
            context.getApplicationContext().startService(i);
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
