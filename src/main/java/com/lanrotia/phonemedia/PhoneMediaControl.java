/*
 * getList runs one query, against MediaStore or the app's MostPlay table, and turns each cursor
 * row into a SongDetail by column position. loadMusicList wraps it for callers that registered a
 * listener; it runs on the calling thread and delivers before returning. The class is a lazily
 * made singleton, so all callers share one listener.
 */
package com.lanrotia.phonemedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanrotia.adapter.PlayListDisplayAdapter;
import com.lanrotia.controller.AppController;
import com.lanrotia.model.SongDetail;

import java.util.ArrayList;

/**
 * Loads songs: All is the music in MediaStore, MostPlay the songs counted by MediaController,
 * most played first.
 */
public class PhoneMediaControl {
    private static PhoneMediaControl mPhoneMediaControl;
    private PhoneMediaControlInterface phonemediacontrolinterface;

    public enum SongLoadFor {
        All, MostPlay
    }

    public interface PhoneMediaControlInterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public static synchronized PhoneMediaControl getInstance() {
        if (mPhoneMediaControl == null) {
            mPhoneMediaControl = new PhoneMediaControl();
        }
        return mPhoneMediaControl;
    }

    public void setPhonemediacontrolinterface(PhoneMediaControlInterface phonemediacontrolinterface) {
        this.phonemediacontrolinterface = phonemediacontrolinterface;
    }

    public void loadMusicList(Context context, long id, SongLoadFor loadFor, String path) {
        ArrayList<SongDetail> songsList = getList(context, id, loadFor, path);
        if (phonemediacontrolinterface != null) {
            phonemediacontrolinterface.loadSongsComplete(songsList);
        }
    }

    /**
     * id and path do not affect the result; only loadFor chooses the source.
     */
    public ArrayList<SongDetail> getList(Context context, long id, SongLoadFor loadFor, String path) {
        ArrayList<SongDetail> songsList = new ArrayList<>();
        // A column's position in this array is the index read below, 0 to 6. MostPlay uses the
        // same column names, so one array serves both sources.
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION};
        Cursor cursor;
        if (loadFor == SongLoadFor.MostPlay) {
            cursor = ((AppController) context.getApplicationContext()).DB_HELPER.getDB()
                    .query("MostPlay", columns, null, null, null, null, "count DESC");
        } else {
            // IS_MUSIC != 0 keeps only rows marked as music, in MediaStore's default sort order.
            cursor = PlayListDisplayAdapter.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        }
        // An empty cursor gives an empty list, never null.
        while (cursor.moveToNext()) {
            songsList.add(new SongDetail(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return songsList;
    }
}
