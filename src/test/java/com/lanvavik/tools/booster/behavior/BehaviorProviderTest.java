/*
 * Drives the behavior content provider through the application's ContentResolver: inserts and bulk
 * inserts into the item table, reads, updates and deletes through an item URI, and checks that the
 * table's dir URI refuses a delete and that the rubbish_behavior URI is not served.
 */
package com.lanvavik.tools.booster.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lanvavik.tools.booster.behavior.BehaviorDef.DbBoostBehaviorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BehaviorProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesItsTableThroughItsUris() {
        Uri item = resolver.insert(DbBoostBehaviorItem.CONTENT_URI, row("com.example.mail"));
        // bulkInsert reports the rows written, two here, making three with the single insert.
        assertEquals(2, resolver.bulkInsert(DbBoostBehaviorItem.CONTENT_URI,
                new ContentValues[]{row("com.example.game"), row("com.example.maps")}));
        assertEquals(3, count(DbBoostBehaviorItem.CONTENT_URI));
        Cursor one = resolver.query(item, null, null, null, null);
        one.moveToFirst();
        assertEquals("com.example.mail", one.getString(one.getColumnIndex(DbBoostBehaviorItem.PACKAGE_NAME)));
        one.close();

        ContentValues off = new ContentValues();
        off.put(DbBoostBehaviorItem.RECOMMENDED, 0);
        String byPackage = DbBoostBehaviorItem.PACKAGE_NAME + "=?";
        // An item URI with no selection touches only its own row.
        assertEquals(1, resolver.update(item, off, null, null));
        // A selection naming another package is combined with the item's own id, so no row matches
        // and the count is 0.
        assertEquals(0, resolver.update(item, off, byPackage, new String[]{"com.example.game"}));
        // An item URI deletes its own row alone.
        assertEquals(1, resolver.delete(item, null, null));
        assertEquals(2, count(DbBoostBehaviorItem.CONTENT_URI));
        assertEquals(0, count(item));

        // The dir URI takes no update or delete, and the rubbish table is not served.
        try {
            resolver.delete(DbBoostBehaviorItem.CONTENT_URI, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Uri rubbish = Uri.parse("content://" + BehaviorDef.AUTHORITY + "/rubbish_behavior");
        // An unserved URI gives a null cursor from query and -1 from bulkInsert rather than
        // throwing.
        assertNull(resolver.query(rubbish, null, null, null, null));
        assertEquals(-1, resolver.bulkInsert(rubbish, new ContentValues[]{row("x")}));
    }

    private static ContentValues row(String pkg) {
        ContentValues values = new ContentValues();
        values.put(DbBoostBehaviorItem.PACKAGE_NAME, pkg);
        values.put(DbBoostBehaviorItem.RECOMMENDED, 1);
        return values;
    }

    /**
     * Closes the cursor after counting, so callers get only the row count.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
