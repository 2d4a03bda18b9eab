/*
 * Opens behavior.db at schema version 1, with one table for the choices made on the boost list.
 */
package com.lanvavik.tools.booster.behavior;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvavik.tools.booster.behavior.BehaviorDef.DbBoostBehaviorItem;

/** The database behind BehaviorProvider. */
public class BehaviorDbHelper extends SQLiteOpenHelper {

    public BehaviorDbHelper(Context context) {
        super(context, "behavior.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. _id grows with each insert, the
        // package name is text, and the recommended flag and the time are integers.
        db.execSQL("CREATE TABLE " + DbBoostBehaviorItem.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DbBoostBehaviorItem.PACKAGE_NAME + " TEXT, " + DbBoostBehaviorItem.RECOMMENDED + " INTEGER, "
                + DbBoostBehaviorItem.TIME + " INTEGER)");
    }

    /**
     * Called only when the version given to the constructor is higher than the stored one, so at
     * version 1 it never runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
