/*
 * Runs the local-media content provider under Robolectric for both of its tables, LocalMedia and
 * the Geocoder cache, through the application's ContentResolver. The @Before step empties both
 * tables because they share one database that persists between tests. Here the provider takes
 * ordinary projection, selection and sort arguments and returns the number of rows deleted.
 * Geocoder rows store an Address as a marshalled Parcel blob keyed by a formatted coordinate
 * string. A path under the authority that matches neither table is refused with
 * IllegalArgumentException.
 */
package com.garmin.android.apps.connectedcam.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.doctoror.geocoder.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaContentProviderTest {

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void clearSharedDatabase() {
        // the helper's database outlives each test's application
        mResolver.delete(LocalMediaContentProvider.URI, null, null);
        mResolver.delete(LocalMediaContentProvider.GEOCODER_URI, null, null);
    }

    @Test
    public void localMediaIsInsertedQueriedAndDeleted() {
        Uri uri = LocalMediaContentProvider.URI;
        // The arguments are media_id, name, create_date, latitude, longitude and video_type,
        // followed by two booleans. The first boolean becomes is_edited, so m2 is stored with
        // is_edited 1.
        mResolver.insert(uri, LocalMediaContentProvider.getLocalMediaInsertContentValue(
                "m1", "a.mp4", 100, 1.5, 2.5, 1, false, true));
        mResolver.insert(uri, LocalMediaContentProvider.getLocalMediaInsertContentValue(
                "m2", "b.mp4", 200, 3.5, 4.5, 2, true, false));
        mResolver.insert(uri, LocalMediaContentProvider.getLocalMediaInsertContentValue(
                "m3", "c.mp4", 300, 5.5, 6.5, 2, false, true));

        // Only m2 and m3 have video_type 2. Sorting by create_date DESC puts m3 (300) ahead of m2
        // (200), and the cursor has only the three projected columns.
        try (Cursor cursor = mResolver.query(uri, new String[] {"media_id", "latitude", "is_edited"},
                "video_type=?", new String[] {"2"}, "create_date DESC")) {
            assertEquals(2, cursor.getCount());
            assertEquals(3, cursor.getColumnCount());
            cursor.moveToFirst();
            assertEquals("m3", cursor.getString(0));
            assertEquals(5.5, cursor.getDouble(1), 0);
            cursor.moveToNext();
            assertEquals("m2", cursor.getString(0));
            assertEquals(1, cursor.getInt(2));
        }

        // Delete returns the number of affected rows. It removes the two type-2 rows here, then
        // the null selection removes the remaining m1.
        assertEquals(2, mResolver.delete(uri, "video_type=?", new String[] {"2"}));
        assertEquals(1, mResolver.delete(uri, null, null));
    }

    @Test
    public void geocoderCacheKeepsAddressAsParcelBlob() {
        Uri uri = LocalMediaContentProvider.GEOCODER_URI;
        mResolver.insert(uri, LocalMediaContentProvider.getGeocoderInsertContentValue(
                48.5, 2.25, new Address("1 Rue A, Paris")));
        mResolver.insert(uri, LocalMediaContentProvider.getGeocoderInsertContentValue(
                45.75, 4.5, new Address("2 Rue B, Lyon")));

        try (Cursor cursor = mResolver.query(uri, new String[] {"address"},
                "coordinate=?", new String[] {"45.750000,4.500000"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The blob holds the bytes Address.writeToParcel wrote. After unmarshall, the parcel's
            // position sits at the end of the data, so setDataPosition(0) must come before
            // readString or nothing would be read.
            byte[] blob = cursor.getBlob(0);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(blob, 0, blob.length);
            parcel.setDataPosition(0);
            assertEquals("2 Rue B, Lyon", parcel.readString());
            parcel.recycle();
        }

        // Both cached addresses are still present, so clearing the table reports two rows.
        assertEquals(2, mResolver.delete(uri, null, null));
    }

    @Test
    public void unknownUriIsRefused() {
        Uri uri = Uri.parse("content://" + LocalMediaContentProvider.AUTHORITY + "/Other");
        assertThrows(IllegalArgumentException.class, () -> mResolver.query(uri, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> mResolver.insert(uri,
                LocalMediaContentProvider.getLocalMediaInsertContentValue("m", "n", 0, 0, 0, 0, false, false)));
        // Delete is refused too, so all three write and read paths check the path before touching
        // the database.
        assertThrows(IllegalArgumentException.class, () -> mResolver.delete(uri, null, null));
    }
}
