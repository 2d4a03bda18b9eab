package org.calnelix.zurich.redirect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Table "r": one row per key (k) with its URL (u) and the time it was stored (t, epoch ms). */
class RedirectDbHelper extends SQLiteOpenHelper {

    RedirectDbHelper(Context context) {
        super(context, "redirect.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE r (k TEXT PRIMARY KEY, u TEXT, t INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
