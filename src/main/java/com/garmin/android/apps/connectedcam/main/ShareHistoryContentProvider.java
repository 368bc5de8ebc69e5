/*
 * Stores records of image shares in one SQLite table and exposes them to the rest of the app as a
 * content provider. Callers build a row with getInsertContentValue, insert it through URI, read
 * rows back with query (all rows, or those picked by a caller-written clause), and remove one row
 * or all rows with delete. query uses the handle cached by onCreate, while insert and delete fetch
 * one from ShareHistoryDBHelper on each call. update changes nothing.
 */
package com.garmin.android.apps.connectedcam.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class ShareHistoryContentProvider extends ContentProvider {

    private static final String TAG = ShareHistoryContentProvider.class.getName();
    public static final String AUTHORITY = "com.psa.citroen.connectedcam";
    /**
     * Recognises only the ShareHistoryTable path under AUTHORITY; any other URI gives NO_MATCH, so
     * getType, query and insert throw IllegalArgumentException.
     */
    private static final UriMatcher mUriMatcher;
    private SQLiteDatabase mDB = null;

    private static final int URI_TYPE_SHARE_HISTORY_TABLE = 1;

    public static final String BROADCAST_INTENT_SHARE_HISTORY_DB_UPDATE = "broadcast_intetn_share_history_db_update";

    public static Uri URI = Uri.parse("content://" + AUTHORITY + "/" + "ShareHistoryTable");

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, "ShareHistoryTable", URI_TYPE_SHARE_HISTORY_TABLE);
    }

    /**
     * The keys must match the table's column names exactly, including the spelling "AccountTye",
     * or the insert will not land in the intended columns.
     */
    public static ContentValues getInsertContentValue(long date, String imgPath, boolean isAutoshare,
            boolean isShareSuccess, int accountType) {
        ContentValues value = new ContentValues();
        value.put("Date", date);
        value.put("ImgPath", imgPath);
        value.put("IsAutoshare", isAutoshare);
        value.put("IsShareSuccess", isShareSuccess);
        value.put("AccountTye", accountType);

        return value;
    }

    @Override
    public boolean onCreate() {
        // Leaves a handle that is already set in place, so a repeated onCreate reuses it.
        if (mDB == null) {
            mDB = ShareHistoryDBHelper.getDatabase(getContext());
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_SHARE_HISTORY_TABLE:
                return "vnd.android.cursor.item/vnd.com.psa.citroen.connectedcam.ShareHistoryTable";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Log.d(TAG, "Uri:" + uri + ", path:" + uri.getPath() + ", auth:" + uri.getAuthority());

        Cursor result = null;
        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_SHARE_HISTORY_TABLE:
                // selection is appended verbatim to the statement
                if (selection != null) {
                    // No separator is added, so selection must carry its own leading space and
                    // keyword, for example " WHERE Date > ?", with selectionArgs bound to the ?
                    // placeholders.
                    result = mDB.rawQuery("SELECT * FROM " + "ShareHistoryTable"
                            + selection, selectionArgs);
                } else {
                    result = mDB.rawQuery("SELECT * FROM " + "ShareHistoryTable", null);
                }
                // Callers receive the cursor already on the first row, so a loop that calls
                // moveToNext before reading would skip that row; on an empty table moveToFirst
                // returns false and nothing is readable.
                result.moveToFirst();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_SHARE_HISTORY_TABLE:
                SQLiteDatabase db = ShareHistoryDBHelper.getDatabase(getContext());
                // The row id from insert is discarded and the method always returns null, so
                // callers cannot learn the new row's id or whether the insert worked.
                db.insert("ShareHistoryTable", null, values);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return null;
    }

    public static final int DELETE_ONE_ITEM = 0;
    public static final int DELETE_ALL_ITEM = 1;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // selection holds the delete mode; for a single item selectionArgs[0] is the row id
        int affectRows = 0;
        // The URI is not matched here; selection must parse as an int, so null or non-numeric text
        // throws NumberFormatException. For example, selection "0" with selectionArgs {"5"}
        // deletes the row whose _ID is 5, while any mode other than 0 or 1 deletes nothing and
        // returns 0.
        switch (Integer.parseInt(selection)) {
            case DELETE_ONE_ITEM:
                SQLiteDatabase db = ShareHistoryDBHelper.getDatabase(getContext());

                affectRows = db.delete("ShareHistoryTable",
                        "_ID" + "=" + Integer.parseInt(selectionArgs[0]),
                        null);
                break;

            case DELETE_ALL_ITEM:
                db = ShareHistoryDBHelper.getDatabase(getContext());
                affectRows = db.delete("ShareHistoryTable", null, null);
                break;
        }
        return affectRows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always reports zero rows changed; rows are never modified in place.
        return 0;
    }

}
