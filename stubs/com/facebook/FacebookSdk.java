// Stand-in for the Facebook SDK's entry (com.facebook): sign-in and social SDKs are not part of this build; it keeps what it is given.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;

public class FacebookSdk {
    private static Context context;
    private static Executor executor;

    public static void sdkInitialize(Context c) {
        context = c;
    }

    public static void setExecutor(Executor e) {
        executor = e;
    }
}
