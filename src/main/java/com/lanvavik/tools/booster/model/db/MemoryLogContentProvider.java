/*
 * Content provider over the memory_log SQLite table opened through MemoryLogDbHelper. Exactly one
 * URI, path memory_log under the memorylog provider authority, maps to match code 1. query,
 * getType and insert serve only that code and throw IllegalArgumentException for any other URI. A
 * successful or failed insert notifies observers of the table URI.
 */
package com.lanvavik.tools.booster.model.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MemoryLogContentProvider extends ContentProvider {
    /**
     * Any URI other than the memory_log path matches NO_MATCH (-1) and falls to the default
     * branches.
     */
    private static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lanvavik.tools.booster.memorylog.provider",
                "memory_log", 1);
    }

    private MemoryLogDbHelper dbHelper;
    /**
     * Reassigned from the helper on each query or insert rather than opened once.
     */
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        dbHelper = new MemoryLogDbHelper(this.getContext());
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The readable database is opened before the URI is checked, so an unknown URI still opens
        // it before the exception is thrown.
        database = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                return database.query("memory_log", projection, selection,
                        selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("This is a unKnow Uri" + uri.toString());
        }

    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                // A dir MIME type, since the only matched URI addresses the whole table rather
                // than one row.
                return "vnd.android.cursor.dir/vnd.provider.memorylog";
            default:
                throw new IllegalArgumentException("This is a unKnow Uri" + uri.toString());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 1:
                database = dbHelper.getWritableDatabase();
                long id = database.insert("memory_log", null, values);
                // SQLiteDatabase.insert returns -1 on failure, giving a null result; a new row id
                // of 5 gives the table URI with "/5" appended.
                Uri resultUri = id < 0 ? null : ContentUris.withAppendedId(uri, id);
                // Observers are notified even when the insert failed and null is returned.
                this.getContext().getContentResolver().notifyChange(uri, null);
                return resultUri;
            default:
                throw new IllegalArgumentException("This is a unKnow Uri" + uri.toString());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
