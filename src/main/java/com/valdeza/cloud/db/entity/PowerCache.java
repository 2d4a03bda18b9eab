package com.valdeza.cloud.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/** The power-save server's answer for one app: its type, and when it was stored (seconds). */
@Entity(tableName = "power_cache")
public class PowerCache {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "pkg")
    public String packageName;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "last_update_time")
    public long lastUpdateTime;
}
