/*
 * Checks the boost log provider: a row inserted through the content resolver can be queried back
 * with a selection, delete removes nothing, and a URI path other than the record path is refused.
 */
package com.lanvavik.tools.booster.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryLogContentProviderTest {

    @Test
    public void keepsTheLogAndTakesNoOtherPath() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("packageName", "com.example.mail");
        values.put("memory", 30000);
        values.put("boostTime", "2024-05-01");
        resolver.insert(BoostContract.BoostRecord.CONTENT_URI, values);
        // The selection memory>? with 1000 matches the single row of 30000, so the count is 1.
        Cursor cursor = resolver.query(BoostContract.BoostRecord.CONTENT_URI, null, "memory>?", new String[]{"1000"}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // Nothing is deleted, and another path is refused.
        assertEquals(0, resolver.delete(BoostContract.BoostRecord.CONTENT_URI, null, null));
        try {
            // Any other path under the authority must throw IllegalArgumentException; reaching
            // fail() means it was accepted.
            resolver.insert(Uri.parse("content://" + BoostContract.AUTHORITY + "/other"), values);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
