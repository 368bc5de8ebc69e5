/*
 * Stores two SQLite tables behind one content provider: LocalMedia, which holds media records, and
 * Geocoder, which caches addresses looked up for coordinates. The URI path picks the table. Static
 * helpers build rows for each table, with the address saved as a parcel blob keyed by a coordinate
 * string. query and delete pass the caller's selection, arguments and sort order to SQLiteDatabase
 * on the handle cached by onCreate. insert fetches a handle from LocalMediaDBHelper on each call
 * and prints any exception instead of throwing it. update and getType do nothing useful.
 */
package com.garmin.android.apps.connectedcam.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;

import java.util.Locale;

import com.doctoror.geocoder.Address;

public class LocalMediaContentProvider extends ContentProvider {

    private static final String TAG = "LocalMediaContentProvider";
    public static final String AUTHORITY = "com.psa.citroen.connectedcam.contentprovider.localmedia";
    /**
     * Maps the LocalMedia path to table type 1 and Geocoder to type 2; every other path gives
     * NO_MATCH and is rejected by query, insert and delete.
     */
    private static final UriMatcher mUriMatcher;
    private SQLiteDatabase mDB = null;

    private static final int URI_TYPE_LOCAL_MEDIA_TABLE = 1;
    private static final int URI_TYPE_GEOCODER_TABLE = 2;

    public static Uri URI = Uri.parse("content://" + AUTHORITY + "/" + "LocalMedia");
    public static Uri GEOCODER_URI = Uri.parse("content://" + AUTHORITY + "/" + "Geocoder");

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, "LocalMedia", URI_TYPE_LOCAL_MEDIA_TABLE);
        mUriMatcher.addURI(AUTHORITY, "Geocoder", URI_TYPE_GEOCODER_TABLE);
    }

    /**
     * Keys must match the LocalMedia column names exactly; the boolean flags go in as Boolean
     * values and the date as a long.
     */
    public static ContentValues getLocalMediaInsertContentValue(
            String mediaId, String name, long createDate,
            double latitude, double longitude,
            int videoType, boolean isEdited, boolean isTimeValid) {
        ContentValues value = new ContentValues();

        value.put("media_id", mediaId);
        value.put("name", name);
        value.put("create_date", createDate);

        value.put("latitude", latitude);
        value.put("longitude", longitude);

        value.put("video_type", videoType);
        value.put("is_edited", isEdited);
        value.put("validtime", isTimeValid);

        return value;
    }

    public static ContentValues getGeocoderInsertContentValue(double latitude, double longitude, Address address) {
        // the address is stored as a marshalled parcel blob
        Parcel parcel = Parcel.obtain();
        // Reading the blob back requires Parcel.unmarshall, then setDataPosition(0), then the
        // Address parcel reader, so the field order written here fixes the stored format.
        address.writeToParcel(parcel, 0);
        byte[] blob = parcel.marshall();
        // Recycling is safe only after marshall, which has already copied the parcel's bytes into
        // blob.
        parcel.recycle();

        ContentValues value = new ContentValues();
        // Locale.US keeps a dot as the decimal separator whatever the device locale is. %f gives
        // six decimals, so 48.8566, 2.3522 becomes "48.856600,2.352200". A lookup must format
        // coordinates in the same way to match a cached row.
        value.put("coordinate", String.format(Locale.US, "%f,%f", latitude, longitude));
        value.put("address", blob);

        return value;
    }

    @Override
    public boolean onCreate() {
        if (mDB == null) {
            mDB = LocalMediaDBHelper.getDatabase(getContext());
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, including the two tables it serves.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor result = null;

        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_LOCAL_MEDIA_TABLE:
                // Arguments are bound through SQLiteDatabase.query rather than joined into the
                // text. No grouping or having clause is applied, and a null selection returns
                // every row.
                result = mDB.query("LocalMedia",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case URI_TYPE_GEOCODER_TABLE:
                result = mDB.query("Geocoder",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues value) {

        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_LOCAL_MEDIA_TABLE:

                // A failure, such as a missing context or a constraint error, is only printed. The
                // method returns null either way, so callers cannot tell whether the row was
                // stored.
                try {
                    SQLiteDatabase db = LocalMediaDBHelper.getDatabase(getContext());
                    db.insert("LocalMedia", null, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case URI_TYPE_GEOCODER_TABLE:

                try {
                    SQLiteDatabase db = LocalMediaDBHelper.getDatabase(getContext());
                    db.insert("Geocoder", null, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always returns 0; rows in either table are never changed in place.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int affectRows = 0;

        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_LOCAL_MEDIA_TABLE:

                // A null selection deletes every row in the chosen table; the count returned is
                // the number of rows removed.
                affectRows = mDB.delete("LocalMedia",
                        selection, selectionArgs);
                break;
            case URI_TYPE_GEOCODER_TABLE:
                affectRows = mDB.delete("Geocoder",
                        selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return affectRows;
    }
}
