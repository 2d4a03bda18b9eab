package com.lanvavik.tools.booster.feedback;

import android.content.Context;

/** The feedback part's set-up: it keeps the application context. */
public class FeedbackManager {
    public static Context context;

    public static void init(Context context) {
        FeedbackManager.context = context.getApplicationContext();
    }
}
