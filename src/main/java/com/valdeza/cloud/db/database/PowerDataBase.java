/*
 * Declares a Room database at schema version 1 holding only the power_cache table and exposing its
 * DAO; exportSchema false writes no schema file.
 */
package com.valdeza.cloud.db.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.valdeza.cloud.db.dao.PowerCacheDao;
import com.valdeza.cloud.db.entity.PowerCache;

@Database(entities = {PowerCache.class}, version = 1, exportSchema = false)
public abstract class PowerDataBase extends RoomDatabase {
    public abstract PowerCacheDao getPowerCacheDao();
}
