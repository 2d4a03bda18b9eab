// Stand-in for the in-house cross-process binder SDK (com.titan.binder): it keeps the app's callback.
package com.titan.binder.mgr;

public class BinderManager {
    /** The app's side of the binder registry. */
    public interface Callback {
    }

    private static Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }
}
