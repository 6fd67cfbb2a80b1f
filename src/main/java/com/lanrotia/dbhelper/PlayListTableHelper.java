/*
 * Stores user playlists in SQLite through the application's shared DB helper: names go in the
 * Playlist table and their songs in Songdetail. In Songdetail, the _id column holds the owning
 * playlist's id, so one playlist's songs all share that value. insertPlaylist returns the row id
 * that callers then pass as a string to addSonglist, getSongList and the delete methods. A
 * playlist and its songs are removed by two separate calls, each outside any transaction.
 */
package com.lanrotia.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrotia.controller.AppController;
import com.lanrotia.model.PlayList;
import com.lanrotia.model.SongDetail;

import java.util.ArrayList;

public class PlayListTableHelper {
    /**
     * Created on the first getInstance call; the context given then is kept, and contexts passed
     * later are ignored.
     */
    private static PlayListTableHelper mInstance = null;

    public static synchronized PlayListTableHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PlayListTableHelper(context);
        }
        return mInstance;

    }

    /**
     * The static dbHelper is taken once from the application object, which must be an
     * AppController or the cast throws; later instances reuse it.
     */
    public PlayListTableHelper(Context context) {
        this.context = context;
        if (dbHelper == null) {
            dbHelper = ((AppController) context.getApplicationContext()).DB_HELPER;
        }

    }

    private static DMPLayerDBHelper dbHelper = null;
    /**
     * Reassigned from dbHelper.getDB() at the start of every method, so no method depends on an
     * earlier call having opened it.
     */
    private SQLiteDatabase sampleDB;
    public Context context;
    public static final String TABLENAME = "Playlist";
    public static final String SONG_TABLENAME = "Songdetail";
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String ALBUM_ID = "album_id";
    public static final String ARTIST = "artist";
    public static final String TITLE = "title";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DURATION = "duration";
    public static final String PATH = "path";
    public static final String AUDIOPROGRESS = "audioProgress";
    public static final String AUDIOPROGRESSSEC = "audioProgressSec";


    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails; the transaction still commits
     * in that case.
     */
    public long insertPlaylist(String name) {
        sampleDB = dbHelper.getDB();
        sampleDB.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(NAME, name);
        long id = sampleDB.insert(TABLENAME, null, cv);
        sampleDB.setTransactionSuccessful();
        sampleDB.endTransaction();
        return id;
    }

    /**
     * The id argument is stored in _id, which ties the song to a playlist and keeps many rows per
     * _id. Both progress fields are saved as strings built by concatenation, and getSongList never
     * reads them back.
     */
    public void addSonglist(SongDetail mSongDetail, String id) {
        sampleDB = dbHelper.getDB();
        sampleDB.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(ALBUM_ID, mSongDetail.getAlbum_id());
        cv.put(ARTIST, mSongDetail.getArtist());
        cv.put(TITLE, mSongDetail.getTitle());
        cv.put(DISPLAY_NAME, mSongDetail.getDisplay_name());
        cv.put(DURATION, mSongDetail.getDuration());
        cv.put(PATH, mSongDetail.getPath());
        cv.put(AUDIOPROGRESS, "" + mSongDetail.audioProgress);
        cv.put(AUDIOPROGRESSSEC, "" + mSongDetail.audioProgressSec);
        sampleDB.insert(SONG_TABLENAME, null, cv);
        sampleDB.setTransactionSuccessful();
        sampleDB.endTransaction();
    }

    /**
     * Reads every playlist, keeping each _id as a string and creating each PlayList with false as
     * its third argument.
     */
    public ArrayList<PlayList> getPlayList() {
        ArrayList<PlayList> playlists = new ArrayList<PlayList>();
        String query = "SELECT * FROM " + TABLENAME;
        sampleDB = dbHelper.getDB();
        Cursor mCursor = sampleDB.rawQuery(query, null);
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {

                String ID = mCursor.getString(mCursor.getColumnIndex(PlayListTableHelper.ID));
                String name = mCursor.getString(mCursor.getColumnIndex(NAME));
                PlayList mPlaylistdetail = new PlayList(ID, name, false);
                playlists.add(mPlaylistdetail);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return playlists;
    }

    /**
     * The selection matches _id, the playlist id. Because _id holds that playlist id, each
     * SongDetail built here gets the same value as its first constructor argument; the long
     * columns are narrowed to int.
     */
    public ArrayList<SongDetail> getSongList(String id) {
        ArrayList<SongDetail> songdetail = new ArrayList<SongDetail>();
        String query = "SELECT * FROM " + SONG_TABLENAME + " where " + ID + " = ?";
        sampleDB = dbHelper.getDB();
        Cursor mCursor = sampleDB.rawQuery(query, new String[]{String.valueOf(id)});
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {

                long ID = mCursor.getLong(mCursor.getColumnIndex(PlayListTableHelper.ID));
                long album_id = mCursor.getLong(mCursor.getColumnIndex(ALBUM_ID));
                String ARTIST = mCursor.getString(mCursor.getColumnIndex(PlayListTableHelper.ARTIST));
                String TITLE = mCursor.getString(mCursor.getColumnIndex(PlayListTableHelper.TITLE));
                String DISPLAY_NAME = mCursor.getString(mCursor.getColumnIndex(PlayListTableHelper.DISPLAY_NAME));
                String DURATION = mCursor.getString(mCursor.getColumnIndex(PlayListTableHelper.DURATION));
                String Path = mCursor.getString(mCursor.getColumnIndex(PATH));
                SongDetail mSongDetail = new SongDetail((int) ID, (int) album_id, ARTIST, TITLE, Path, DISPLAY_NAME, DURATION);
                songdetail.add(mSongDetail);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return songdetail;
    }

    /**
     * Matches by path alone, so the song is removed from every playlist that holds it.
     */
    public void deletesong(String path) {
        sampleDB = dbHelper.getDB();
        sampleDB.delete(SONG_TABLENAME, PATH + " = ?", new String[]{String.valueOf(path)});
    }

    /**
     * Removes only the playlist's name row; its songs stay until deletePlayListSong is called with
     * the same id.
     */
    public void deletePlaylist(String id) {
        sampleDB = dbHelper.getDB();
        sampleDB.delete(TABLENAME, ID + " = ?", new String[]{String.valueOf(id)});
    }

    public void deletePlayListSong(String id) {
        sampleDB = dbHelper.getDB();
        sampleDB.delete(SONG_TABLENAME, ID + " = ?", new String[]{String.valueOf(id)});
    }


}
