package com.lanvavik.tools.booster.behavior;

import android.net.Uri;

/** The contract of BehaviorProvider. */
public final class BehaviorDef {
    public static final String AUTHORITY = "com.lanvavik.tools.booster.behavior.provider";

    /** One choice of the user on the boost list: the app, whether it was recommended, when. */
    public static final class DbBoostBehaviorItem {
        public static final String TABLE = "boost_behavior";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
        public static final String PACKAGE_NAME = "package_name";
        public static final String RECOMMENDED = "recommended";
        public static final String TIME = "time";

        public static String getId(Uri uri) {
            return uri.getLastPathSegment();
        }

        public static Uri buildUri(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }
    }
}
