/*
 * Room access interface for the power_cache table: read every cached row, insert rows while
 * replacing any that conflict, and drop rows whose last_update_time is before a given cutoff,
 * which callers pass in seconds.
 */
package com.valdeza.cloud.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.valdeza.cloud.db.entity.PowerCache;

import java.util.List;

@Dao
public interface PowerCacheDao {
    /**
     * Get all data
     */
    @Query("SELECT * FROM power_cache")
    List<PowerCache> getAll();

    /**
     * Insert power apps
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(PowerCache... caches);

    /**
     * delete older than condition
     */
    @Query("delete from power_cache where last_update_time < :time")
    void deleteOlderThan(long time);
}
