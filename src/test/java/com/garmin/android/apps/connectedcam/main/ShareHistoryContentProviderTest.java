/*
 * Runs the share-history content provider under Robolectric through the application's
 * ContentResolver, using only the provider's URI and its public constants. Each test starts from
 * an empty table because the @Before step deletes every row. The tests show the provider's
 * conventions. The delete mode is picked by passing a DELETE_ONE_ITEM or DELETE_ALL_ITEM constant
 * as the where string, query selections carry their own leading WHERE, and cursors come back
 * already on the first row. A path that is not the table's is refused with
 * IllegalArgumentException.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareHistoryContentProviderTest {

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri mUri = ShareHistoryContentProvider.URI;

    @Before
    public void clearSharedDatabase() {
        // the helper's database outlives each test's application
        mResolver.delete(mUri, String.valueOf(ShareHistoryContentProvider.DELETE_ALL_ITEM), null);
    }

    private void insertThree() {
        // The third argument becomes IsAutoshare and the last one becomes AccountTye. With that
        // mapping, rows /a.jpg and /c.jpg count as autoshared, and /a.jpg has account type 1.
        mResolver.insert(mUri, ShareHistoryContentProvider.getInsertContentValue(100, "/a.jpg", true, true, 1));
        mResolver.insert(mUri, ShareHistoryContentProvider.getInsertContentValue(200, "/b.jpg", false, true, 2));
        mResolver.insert(mUri, ShareHistoryContentProvider.getInsertContentValue(300, "/c.jpg", true, false, 3));
    }

    private int count() {
        try (Cursor cursor = mResolver.query(mUri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void historyIsLoggedAndQueried() {
        insertThree();
        assertEquals(3, count());

        // Unlike the selections in LocalMediaContentProviderTest, this selection is written with
        // its own leading WHERE.
        try (Cursor cursor = mResolver.query(mUri, null, " WHERE IsAutoshare=?", new String[] {"1"}, null)) {
            assertEquals(2, cursor.getCount());
            // The cursor is read at position 0 without calling moveToFirst, so the provider must
            // return it already positioned. Here the first match is /a.jpg, with account type 1.
            assertEquals(0, cursor.getPosition());
            assertEquals("/a.jpg", cursor.getString(cursor.getColumnIndexOrThrow("ImgPath")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("AccountTye")));
        }
        // getType answers with the item MIME type even for the table URI.
        assertEquals("vnd.android.cursor.item/vnd.com.psa.citroen.connectedcam.ShareHistoryTable",
                mResolver.getType(mUri));
    }

    @Test
    public void historyIsRemovedByIdThenAll() {
        insertThree();
        long id;
        try (Cursor cursor = mResolver.query(mUri, null, " WHERE ImgPath=?", new String[] {"/b.jpg"}, null)) {
            // The id is read straight away because the cursor already sits on the single /b.jpg
            // row.
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_ID"));
        }

        // The where argument only names the delete mode, and the row id travels in selectionArgs.
        mResolver.delete(mUri, String.valueOf(ShareHistoryContentProvider.DELETE_ONE_ITEM),
                new String[] {String.valueOf(id)});
        try (Cursor cursor = mResolver.query(mUri, null, " WHERE ImgPath=?", new String[] {"/b.jpg"}, null)) {
            assertEquals(0, cursor.getCount());
        }
        // Three rows were inserted and only /b.jpg was removed, so two are left.
        assertEquals(2, count());

        mResolver.delete(mUri, String.valueOf(ShareHistoryContentProvider.DELETE_ALL_ITEM), null);
        assertEquals(0, count());
    }

    @Test
    public void unknownUriIsRefused() {
        // This URI has the provider's authority but an unknown path, so query, insert and getType
        // must all throw.
        Uri uri = Uri.parse("content://" + ShareHistoryContentProvider.AUTHORITY + "/Other");
        assertThrows(IllegalArgumentException.class, () -> mResolver.query(uri, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> mResolver.insert(uri,
                ShareHistoryContentProvider.getInsertContentValue(0, "/x.jpg", false, false, 0)));
        assertThrows(IllegalArgumentException.class, () -> mResolver.getType(uri));
    }
}
