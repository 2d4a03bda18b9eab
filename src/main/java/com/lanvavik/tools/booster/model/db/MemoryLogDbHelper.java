/*
 * Opens memory_log.db at version 1. On first creation it makes the memory_log table with an
 * autoincrementing _id and packageName (text), memory (integer) and boostTime (text) columns.
 */
package com.lanvavik.tools.booster.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database behind MemoryLogContentProvider. */
public class MemoryLogDbHelper extends SQLiteOpenHelper {

    public MemoryLogDbHelper(Context context) {
        super(context, "memory_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE memory_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, "
                + "memory INTEGER, boostTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
