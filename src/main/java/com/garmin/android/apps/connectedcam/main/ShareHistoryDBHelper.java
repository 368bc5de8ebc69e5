/*
 * Keeps one process-wide helper for the share-history SQLite database and hands out its writable
 * database through the synchronized static getDatabase. The helper is created lazily from the
 * application context, so the static field never holds an Activity. onCreate builds the single
 * ShareHistoryTable the first time the database file is opened.
 */
package com.garmin.android.apps.connectedcam.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShareHistoryDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ShareHistory.db";
    private static final int DATABASE_VERSION = 1;
    private static ShareHistoryDBHelper mInstance = null;

    private ShareHistoryDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (mInstance == null) {
            mInstance = new ShareHistoryDBHelper(context.getApplicationContext());
        }
        // SQLiteOpenHelper keeps the database open after the first call, so repeated calls hand
        // back the same open database rather than reopening the file.
        return mInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Callers refer to these column names exactly as spelled here, including _ID and
        // AccountTye.
        db.execSQL("CREATE TABLE ShareHistoryTable (_ID INTEGER PRIMARY KEY AUTOINCREMENT, Date INTEGER,"
                + " ImgPath TEXT, IsAutoshare INTEGER, IsShareSuccess INTEGER, AccountTye INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
