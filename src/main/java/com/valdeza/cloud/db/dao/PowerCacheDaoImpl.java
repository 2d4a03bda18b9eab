/*
 * Implements the power_cache access interface directly over a RoomDatabase using prepared
 * statements. Rows are written through an insertion adapter inside one transaction. Stale rows are
 * removed by a shared delete statement bound to a cutoff, and reads map each cursor row into a new
 * PowerCache. Statements and cursors are acquired per call and released in finally blocks, so they
 * are given back even when the SQL fails.
 */
package com.valdeza.cloud.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valdeza.cloud.db.entity.PowerCache;

import java.util.ArrayList;
import java.util.List;

public final class PowerCacheDaoImpl implements PowerCacheDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final SharedSQLiteStatement deleteQuery;

    public PowerCacheDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<PowerCache>(__db) {
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `power_cache`(`pkg`,`type`,`last_update_time`) VALUES (?,?,?)";
            }

            // Binds packageName, type and lastUpdateTime to the three placeholders in column
            // order. A null packageName is bound as SQL NULL rather than passed to bindString.
            public final void bind(SupportSQLiteStatement stmt, PowerCache value) {
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
                stmt.bindLong(2, value.type);
                stmt.bindLong(3, value.lastUpdateTime);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PowerCache>(__db) {
            public final String createQuery() {
                return "DELETE FROM `power_cache` WHERE `pkg` = ?";
            }

            public final void bind(SupportSQLiteStatement stmt, PowerCache value) {
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
            }
        };
        // One reusable statement is shared across calls: acquire hands it out and release returns
        // it, so every use must pair the two.
        this.deleteQuery = new SharedSQLiteStatement(__db) {
            public final String createQuery() {
                return "delete from power_cache where last_update_time < ?";
            }
        };
    }

    @Override
    public void insertAll(PowerCache... __powerCaches) {
        // Wrapping the batch in a transaction makes the whole varargs array commit together. If
        // any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row of this call.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(__powerCaches);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteOlderThan(long timeStamp) {
        // The statement is acquired before the transaction and released after it ends, so a
        // failing executeUpdateDelete still returns it. Example: a cutoff of 1000 removes a row
        // stamped 999 but keeps one stamped 1000, since the comparison is strict.
        SupportSQLiteStatement _stmt = this.deleteQuery.acquire();
        this.db.beginTransaction();
        try {
            _stmt.bindLong(1, timeStamp);
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteQuery.release(_stmt);
        }
    }

    @Override
    public List<PowerCache> getAll() {
        // The query takes no bind arguments, hence the count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM power_cache", 0);
        Cursor _cursor = this.db.query(_statement);
        try {
            // Column positions are looked up once by name and reused for every row. A missing
            // column throws instead of reading the wrong field.
            int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("pkg");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("last_update_time");
            // The list is presized to the row count; an empty table yields an empty list, not
            // null.
            List<PowerCache> _result = new ArrayList<PowerCache>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PowerCache _item;
                _item = new PowerCache();
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.lastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query object are released even if mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }


}
