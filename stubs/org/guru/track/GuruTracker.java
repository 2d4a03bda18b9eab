// Stand-in for the upgrade SDK's usage tracker (org.guru.track): it keeps its tag and context; events go nowhere.
package org.guru.track;

import android.content.Context;

public class GuruTracker {
    private static String tag;
    private static Context context;

    public static void init(String t, Context c) {
        tag = t;
        context = c;
    }
}
