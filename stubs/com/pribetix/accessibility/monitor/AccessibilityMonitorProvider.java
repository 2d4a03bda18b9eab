// Stand-in for the accessibility-monitor SDK's provider (com.pribetix.accessibility.monitor): the
// reminder screens it opens tell it through an update that the user left them; it keeps that time.
package com.pribetix.accessibility.monitor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class AccessibilityMonitorProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.lanvavik.tools.booster.accessibility.monitor/remind");

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A reminder was left: its time goes to the SDK's prefs ("remind_dismissed_time"). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        getContext().getSharedPreferences("accessibility_monitor", Context.MODE_PRIVATE).edit()
                .putLong("remind_dismissed_time", System.currentTimeMillis()).apply();
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
