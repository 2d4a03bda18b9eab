/*
 * Provides the Room implementation of PowerDataBase by hand. Its open helper creates power_cache
 * and writes IDENTITY_HASH to room_master_table, and RoomOpenHelper compares that stored value
 * with the hash it was given. Opening sets mDatabase and starts the invalidation tracker for
 * power_cache. clearAllTables empties the table inside a transaction, and the DAO is created
 * lazily, once per database instance.
 */
package com.valdeza.cloud.db.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.valdeza.cloud.db.dao.PowerCacheDao;
import com.valdeza.cloud.db.dao.PowerCacheDaoImpl;

/**
 * What Room's annotation processor would make of PowerDataBase (Room.databaseBuilder loads it by
 * this name): the power_cache table's schema and the DAO, written by hand beside PowerCacheDaoImpl.
 */
public final class PowerDataBase_Impl extends PowerDataBase {
    /**
     * Must equal the value stored in room_master_table: an existing file at version 1 with a
     * different stored hash fails RoomOpenHelper's identity check on open.
     */
    private static final String IDENTITY_HASH = "3f1e4a2c9d0b7e6a5c8f1d2b3a4e5c6d";
    /**
     * volatile so the double-checked creation in getPowerCacheDao never hands another thread a
     * partly built DAO.
     */
    private volatile PowerCacheDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `power_cache` (`pkg` TEXT NOT NULL, `type` INTEGER NOT NULL, "
                        + "`last_update_time` INTEGER NOT NULL, PRIMARY KEY(`pkg`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps its identity row at id 42; INSERT OR REPLACE leaves exactly one such
                // row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \""
                        + IDENTITY_HASH + "\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `power_cache`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before internalInitInvalidationTracker, which works on the
                // open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, IDENTITY_HASH, "");
        // Routes creation, opening and version checks through the RoomOpenHelper callback, using
        // the configuration's file name and helper factory.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "power_cache");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the configuration allows main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Begins through RoomDatabase rather than db so the invalidation tracker is kept in
            // step; endTransaction in finally rolls the delete back if execSQL throws.
            beginTransaction();
            db.execSQL("DELETE FROM `power_cache`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public PowerCacheDao getPowerCacheDao() {
        // The first check skips the lock once the DAO exists; the second, inside the lock, stops
        // two racing threads from each creating one.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new PowerCacheDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
