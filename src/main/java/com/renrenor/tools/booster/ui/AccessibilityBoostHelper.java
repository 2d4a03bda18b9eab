package com.renrenor.tools.booster.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.root.request.RootRequester;
import com.ultron.rv3.root.RootChecker;

/**
 * Before a boost: finds which permission lets it stop apps that are in use. With accessibility on,
 * the boost runs with it; on a rooted device root is asked for; otherwise accessibility must be
 * asked for. The callback is told on the main thread.
 */
public class AccessibilityBoostHelper {

    public interface Callback {
        void onAccessibilityGranted();

        /** Root was asked for on a rooted device. */
        void onRootResult(boolean granted);

        /** Neither permission is there: accessibility has to be asked for. */
        void onPermissionNeeded();
    }

    private final Context context;
    private final String page;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public Callback callback;
    /** Whether the accessibility guide closes by itself once the permission is on. */
    public boolean autoDismiss;

    public AccessibilityBoostHelper(Context context, String page) {
        this.context = context.getApplicationContext();
        this.page = page;
    }

    public boolean isAccessibilityEnabled() {
        return AccessibilityMonitor.isEnabled(context) && AccessibilityMonitor.isSupported();
    }

    public void start() {
        if (callback == null) {
            return;
        }
        if (isAccessibilityEnabled()) {
            callback.onAccessibilityGranted();
        } else if (RootChecker.isDeviceRooted()) {
            new RootRequester(context).request(new RootRequester.Callback() {
                @Override
                public void onResult(final boolean granted) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRootResult(granted);
                        }
                    });
                }
            }, page);
        } else {
            callback.onPermissionNeeded();
        }
    }
}
