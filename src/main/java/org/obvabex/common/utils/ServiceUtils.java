package org.obvabex.common.utils;

import android.content.Context;

public class ServiceUtils {

    /** The system service, or null when the context can't give it. */
    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
