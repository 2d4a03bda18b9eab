/*
 * Exposes one SQLite table, boost_behavior, through an Android content provider. onCreate opens
 * the writable database and builds the URI matcher, and every other method branches on the
 * matcher's code. The collection URI takes queries, single inserts and transactional bulk inserts.
 * The item URI, whose last path segment is the row id, takes queries, updates and deletes. The
 * rubbish paths are registered in the matcher, but getType, insert, delete and update throw for
 * them and bulkInsert returns -1.
 */
package com.lanvavik.tools.booster.behavior;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class BehaviorProvider extends ContentProvider {
    /**
     * Codes 100 and 101 stand for whole tables; 102 and 103 stand for a single row picked by the
     * last path segment.
     */
    private static final int URI_BOOST_BEHAVIOR = 100;
    private static final int URI_RUBBISH_BEHAVIOR = 101;
    private static final int URI_BOOST_ITEM_BEHAVIOR = 102;
    private static final int URI_RUBBISH_ITEM_BEHAVIOR = 103;


    /**
     * Assigned only in onCreate, and every other method calls match on it, so they depend on
     * onCreate having run first.
     */
    private static UriMatcher uriMatcher;
    /**
     * Opened once in onCreate and kept for the provider's lifetime; every read and write goes
     * through this one handle.
     */
    private SQLiteDatabase database;
    private BehaviorDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new BehaviorDbHelper(getContext());
        database = dbHelper.getWritableDatabase();

        // Create and initialize URI matcher.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The "*" pattern matches exactly one path segment, so "boost_behavior/42" gives the item
        // code, while a deeper path gives NO_MATCH. The authority must equal the one in callers'
        // URIs or nothing matches.
        matcher.addURI("com.lanvavik.tools.booster.behavior.provider", "boost_behavior", URI_BOOST_BEHAVIOR);
        matcher.addURI("com.lanvavik.tools.booster.behavior.provider", "boost_behavior/*", URI_BOOST_ITEM_BEHAVIOR);
        matcher.addURI("com.lanvavik.tools.booster.behavior.provider", "rubbish_behavior", URI_RUBBISH_BEHAVIOR);
        matcher.addURI("com.lanvavik.tools.booster.behavior.provider", "rubbish_behavior/*", URI_RUBBISH_ITEM_BEHAVIOR);
        uriMatcher = matcher;
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String contentType;
        // Only the two boost codes have a MIME type; the rubbish codes and unmatched URIs throw
        // here.
        switch (uriMatcher.match(uri)) {
            case URI_BOOST_BEHAVIOR:
                contentType = ContentResolver.CURSOR_DIR_BASE_TYPE +
                        "/vnd.com.lanvavik.tools.booster.behavior.provider.boost_behavior";
                break;
            case URI_BOOST_ITEM_BEHAVIOR:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE +
                        "/vnd.com.lanvavik.tools.booster.behavior.provider.boost_behavior";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return contentType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[]
            selectionArgs,
                        String sortOrder) {
        int uriType = uriMatcher.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriType) {
            case URI_BOOST_BEHAVIOR:
                qb.setTables("boost_behavior");
                break;
            case URI_BOOST_ITEM_BEHAVIOR:
                qb.setTables("boost_behavior");
                // appendWhereEscapeString quotes the id as an SQL string literal, so item 42 gives
                // _id='42', and the builder ANDs this with the caller's selection.
                qb.appendWhere("_id=");
                qb.appendWhereEscapeString(String.valueOf(BehaviorDef.DbBoostBehaviorItem.getId(uri)));
                break;
            default:
                break;
        }

        Cursor cursor = null;
        try {
            // Any exception, including an SQL error in the caller's selection, is swallowed here,
            // so callers must handle a null cursor.
            cursor = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            // A failed query yields a null cursor.
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri uriRetVal;
        int uriType = uriMatcher.match(uri);
        long id;
        switch (uriType) {
            case URI_BOOST_BEHAVIOR:
                // insertOrThrow raises SQLException instead of returning -1, so only a real row id
                // reaches buildUri; row 7 yields the item URI for "7".
                id = database.insertOrThrow("boost_behavior", null, values);
                uriRetVal = BehaviorDef.DbBoostBehaviorItem.buildUri(String.valueOf(id));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return uriRetVal;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // A null or empty array returns 0 without touching the database.
        if (values == null || values.length == 0) {
            return 0;
        }

        boolean success = false;
        // Only the collection URI is accepted; any other URI returns -1 instead of throwing as
        // insert does.
        switch (uriMatcher.match(uri)) {
            case URI_BOOST_BEHAVIOR:
                break;
            default:
                return -1;
        }

        // Every row goes in one transaction. A non-positive id throws, which skips
        // setTransactionSuccessful, so endTransaction rolls back every row from this call.
        database.beginTransaction();
        try {
            for (ContentValues value : values) {
                long id = database.insert("boost_behavior", null, value);
                if (id <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
            database.setTransactionSuccessful();
            success = true;
            // Observers are notified only after the whole batch is marked successful, before
            // endTransaction commits it.
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } catch (Exception e) {
            success = false;
        } finally {
            database.endTransaction();
        }

        // All or nothing: with 3 rows where the second fails, the result is -1 and none of the 3
        // rows is kept; if all succeed the result is 3.
        return success ? values.length : -1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            // Only the item URI is accepted. The count is the rows with the URI's id that
            // selection and selectionArgs match.
            case URI_BOOST_ITEM_BEHAVIOR:
                // concatenateWhere ANDs the caller's selection with "_id=?" and
                // appendSelectionArgs puts the id after the caller's arguments, so the
                // placeholders line up. Selection "flag=?" with args {"1"} on item 42 gives
                // (flag=?) AND (_id=?) with {"1","42"}.
                rowsDeleted = database.delete("boost_behavior", DatabaseUtils.concatenateWhere(selection, "_id=?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{BehaviorDef.DbBoostBehaviorItem.getId(uri)}));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated = 0;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            // Only the item URI is accepted. The count is the rows with the URI's id that
            // selection and selectionArgs match.
            case URI_BOOST_ITEM_BEHAVIOR:
                // Same combination as delete; with a null selection only "_id=?" remains, so at
                // most the one row with that id changes.
                rowsUpdated = database.update("boost_behavior", values, DatabaseUtils.concatenateWhere(selection, "_id=?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{BehaviorDef.DbBoostBehaviorItem.getId(uri)}));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return rowsUpdated;
    }
}
