package com.lanvavik.tools.booster.telephony.monitor;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Follows the phone's call state; the Application registers the listener at start. */
public class PhoneStateMonitor {
    private static PhoneStateMonitor instance;
    public final Context context;
    public final PhoneStateListener listener;
    /** One of TelephonyManager's CALL_STATE_IDLE, _RINGING, _OFFHOOK. */
    public volatile int callState = TelephonyManager.CALL_STATE_IDLE;

    private PhoneStateMonitor(Context context) {
        this.context = context;
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                callState = state;
            }
        };
    }

    /** Built on the main thread, which the listener's calls then use. */
    public static synchronized PhoneStateMonitor getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PhoneStateMonitor(app);
        }
        return instance;
    }
}
