/*
 * Opens lanrotia.db at version 1 and creates its three tables the first time the file is made.
 * getDB hands every caller the writable database that SQLiteOpenHelper keeps open.
 */
package com.lanrotia.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Playlists (Playlist), their songs (Songdetail, whose _id is the playlist id) and the play
 * counts behind "Most Played" (MostPlay, one row per song path, with MediaStore's column names).
 */
public class DMPLayerDBHelper extends SQLiteOpenHelper {
    public DMPLayerDBHelper(Context context) {
        super(context, "lanrotia.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE Songdetail (_id INTEGER, album_id INTEGER, artist TEXT, title TEXT,"
                + " display_name TEXT, duration TEXT, path TEXT, audioProgress TEXT, audioProgressSec TEXT)");
        // _data is the primary key, so MediaController's INSERT OR IGNORE keeps exactly one row
        // per song path. The column names match MediaStore's, so PhoneMediaControl can query both
        // with one column list.
        db.execSQL("CREATE TABLE MostPlay (_data TEXT PRIMARY KEY, _id INTEGER, album_id INTEGER, artist TEXT,"
                + " title TEXT, _display_name TEXT, duration TEXT, count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDB() {
        return getWritableDatabase();
    }
}
