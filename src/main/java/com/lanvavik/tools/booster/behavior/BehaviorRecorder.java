/*
 * Writes one row per call through the content resolver to BehaviorDef's URI. Repeated choices for
 * the same app add new rows rather than replacing old ones.
 */
package com.lanvavik.tools.booster.behavior;

import android.content.ContentValues;
import android.content.Context;

import com.lanvavik.tools.booster.behavior.BehaviorDef.DbBoostBehaviorItem;

/** Keeps each choice the user makes on the boost list in BehaviorProvider. */
public class BehaviorRecorder {

    public static void record(Context context, String packageName, int recommended) {
        ContentValues values = new ContentValues();
        values.put(DbBoostBehaviorItem.PACKAGE_NAME, packageName);
        values.put(DbBoostBehaviorItem.RECOMMENDED, recommended);
        // Wall-clock milliseconds at the moment of recording.
        values.put(DbBoostBehaviorItem.TIME, System.currentTimeMillis());
        context.getContentResolver().insert(DbBoostBehaviorItem.CONTENT_URI, values);
    }
}
