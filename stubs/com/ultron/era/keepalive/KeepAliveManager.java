// Stand-in for the in-house keep-alive library (com.ultron.era.keepalive): it counts the started
// screens and tells the app's callback whether its UI is in the foreground.
package com.ultron.era.keepalive;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class KeepAliveManager {
    private static final Set<Integer> startedScreens = new HashSet<Integer>();
    private static Callback callback;

    public interface Callback {
        void setInUi(boolean inUi);

        boolean isInUi();
    }

    public static void init(Context context, Callback cb) {
        callback = cb;
    }

    /** Counts the app as in the foreground while the user is sent to a system screen (Settings). */
    public static synchronized void keepAlive(Context context) {
        if (callback != null) {
            callback.setInUi(true);
        }
    }

    public static synchronized void onActivityStarted(Context context, int key) {
        startedScreens.add(key);
        if (callback != null && !callback.isInUi()) {
            callback.setInUi(true);
        }
    }

    public static synchronized void onActivityStopped(Context context, int key) {
        startedScreens.remove(key);
        if (callback != null && startedScreens.isEmpty()) {
            callback.setInUi(false);
        }
    }
}
