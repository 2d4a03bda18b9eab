// Stand-in for the Ultron SDK's view-event hub (com.ultron.rv3.core): it keeps the app's callback.
package com.ultron.rv3.core;

import com.pribetix.rv3.support.ApusEventCallback;

public class ViewEventHub {
    private static ApusEventCallback callback;

    public static void setCallback(ApusEventCallback cb) {
        callback = cb;
    }
}
