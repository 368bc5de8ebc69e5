/*
 * Keeps one process-wide helper for the local-media SQLite database and hands out its writable
 * database through the synchronized static getDatabase. The helper is built lazily from the
 * application context, and the synchronized method keeps concurrent first calls from creating two
 * helpers. onCreate builds two tables in the same file: LocalMedia for media records and Geocoder
 * as an address cache.
 */
package com.garmin.android.apps.connectedcam.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalMediaDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "LocalMedia.db";
    private static final int DATABASE_VERSION = 1;
    private static LocalMediaDBHelper mInstance = null;

    private LocalMediaDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (mInstance == null) {
            mInstance = new LocalMediaDBHelper(context.getApplicationContext());
        }
        return mInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE LocalMedia (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id TEXT, name TEXT,"
                + " create_date INTEGER, latitude REAL, longitude REAL, video_type INTEGER,"
                + " is_edited INTEGER, validtime INTEGER)");
        // Each cache row is keyed by a coordinate string such as "45.750000,4.500000". The address
        // column holds the raw bytes of a marshalled Parcel rather than readable text.
        db.execSQL("CREATE TABLE Geocoder (_id INTEGER PRIMARY KEY AUTOINCREMENT, coordinate TEXT, address BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
