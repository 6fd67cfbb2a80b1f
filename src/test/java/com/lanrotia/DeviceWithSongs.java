/*
 * Before every test, clearStatics wipes the singletons, the shuffle flag and the queue, so no
 * state leaks from one test to the next. addSong puts a music row into the MediaStore provider and
 * creates the file at the path the provider assigns. The remaining helpers reach into
 * MediaController's private player, drive a row's popup menu and build rows from list adapters so
 * tests can read their text.
 */
package com.lanrotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.manager.MediaController;
import com.lanrotia.manager.MusicPreferance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: songs in Robolectric's MediaStore provider (and their files), a media player
 * that plays any of them for three seconds, and the app's statics cleared between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceWithSongs {

    @Before
    public void clearStatics() throws Exception {
        // Cleared so the next getInstance builds a helper on the current test's application and
        // database.
        setStatic(PlayListTableHelper.class, "mInstance", null);
        setStatic(PlayListTableHelper.class, "dbHelper", null);
        setStatic(MediaController.class, "mInstance", null);
        MediaController.shuffleMusic = false;
        MusicPreferance.playlist = new ArrayList<>();
        MusicPreferance.shuffledPlaylist = new ArrayList<>();
        // MediaInfo's arguments are duration and preparation delay, so every data source prepares
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Writes a private static field through reflection; a wrong name throws NoSuchFieldException
     * and fails the test.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Adds a song of 180 s in Music/folder/ and returns its path. */
    public static String addSong(String folder, String title, int albumId) throws Exception {
        ContentValues values = new ContentValues();
        // RELATIVE_PATH puts the file under Music/folder/, so its parent directory, which
        // MainActivity lists, is named after folder.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/" + folder + "/");
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "Artist");
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        // Without IS_MUSIC set to 1, PhoneMediaControl's All query would skip the song.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Reads DATA back because the provider, not the caller, picks the full file path.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The file stays empty; every data source gets its duration from the provider set in
            // clearStatics.
            file.getParentFile().mkdirs();
            file.createNewFile();
            return file.getPath();
        }
    }

    /** Checks that MediaController's player is playing the song at path. */
    public static void assertPlaying(String path) throws Exception {
        Field field = MediaController.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(MediaController.getInstance());
        // STARTED holds only after prepare and start both succeeded in playSong.
        assertEquals(State.STARTED, shadowOf(player).getState());
        // Comparing through DataSource.toDataSource matches how the shadow records a path given to
        // setDataSource.
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
    }

    /** Taps a row's "more" button and the item of the popup menu that it shows. */
    public static void tapMenuItem(View more, int itemId) {
        more.performClick();
        // Takes the most recent popup the shadow application saw, which is the one the click just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicks every item with that id, not just the first.
                list.performItemClick(null, i, 0);
            }
        }
    }

    /** A row of a list as its adapter makes it. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so no recycled view
        // is reused.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text that each row of a list shows in its view textId. */
    public static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
