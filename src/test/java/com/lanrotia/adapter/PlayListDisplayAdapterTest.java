/*
 * Tests for the playlist list on the main screen. Setup adds Blue and Stone, stores a playlist
 * named Road holding Stone, and then builds MainActivity, whose rows are Recently Added, Most
 * Played and Road. Tests open a row into AlbumAndArtisDetailsActivity, or pick items from a row's
 * btnmore menu. The checks read the MusicPreferance queues, the toasts and the tables. Most Played
 * stays empty until songs are played, so several tests also depend on the order in which they play
 * songs.
 */
package com.lanrotia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.lanrotia.DeviceWithSongs;
import com.lanrotia.R;
import com.lanrotia.activity.AlbumAndArtisDetailsActivity;
import com.lanrotia.activity.MainActivity;
import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.manager.MediaController;
import com.lanrotia.manager.MusicPreferance;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Rows: 0 Recently Added (Blue, Stone), 1 Most Played, 2 the stored playlist Road (Stone). */
public class PlayListDisplayAdapterTest extends DeviceWithSongs {
    private String blue;
    private String stone;
    private String road;
    private MainActivity activity;
    private PlayListTableHelper helper;

    @Before
    public void start() throws Exception {
        blue = addSong("Jazz", "Blue", 8);
        stone = addSong("Rock", "Stone", 7);
        // The application context is used because no activity exists yet.
        helper = PlayListTableHelper.getInstance(RuntimeEnvironment.getApplication());
        road = String.valueOf(helper.insertPlaylist("Road"));
        // Index 1 of the full song list is Stone, which becomes Road's only song.
        helper.addSonglist(PhoneMediaControl.getInstance().getList(RuntimeEnvironment.getApplication(), -1,
                PhoneMediaControl.SongLoadFor.All, "").get(1), road);
        // Road is stored before MainActivity is set up, so it appears as row 2 from the start.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tapMenu(int position, int itemId) {
        tapMenuItem(row(activity.findViewById(R.id.list_playlists), position).findViewById(R.id.btnmore), itemId);
    }

    /**
     * Taps a row and builds the detail activity from the intent that the tap started.
     */
    private AlbumAndArtisDetailsActivity open(int position) {
        row(activity.findViewById(R.id.list_playlists), position).performClick();
        return Robolectric.buildActivity(AlbumAndArtisDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * Titles are kept in list order, unlike the folder tests, because these checks assert order.
     */
    private static List<String> titles(List<SongDetail> songs) {
        String[] titles = new String[songs.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = songs.get(i).getTitle();
        }
        return Arrays.asList(titles);
    }

    @Test
    public void tappingARowShowsItsSongsAndTappingOnePlaysThatList() throws Exception {
        AlbumAndArtisDetailsActivity stored = open(2);
        assertEquals("Road", stored.getTitle());
        assertEquals(Arrays.asList("Stone"), texts(stored.findViewById(R.id.list_songs), R.id.txt_time));
        AlbumAndArtisDetailsActivity recent = open(0);
        assertEquals(Arrays.asList("Blue", "Stone"), texts(recent.findViewById(R.id.list_songs), R.id.txt_time));
        // Tapping Stone in Recently Added queues the whole list in order and plays Stone.
        shadowOf((ListView) recent.findViewById(R.id.list_songs)).performItemClick(1);
        assertPlaying(stone);
        assertEquals(Arrays.asList("Blue", "Stone"), titles(MusicPreferance.playlist));
        // Stone has just been played, so Most Played now holds it alone.
        assertEquals(Arrays.asList("Stone"), texts(open(1).findViewById(R.id.list_songs), R.id.txt_time));
        // filtered, Road is the first row and still opens its own songs
        ((EditText) activity.findViewById(R.id.edt_search)).setText("road");
        assertEquals(Arrays.asList("Stone"), texts(open(0).findViewById(R.id.list_songs), R.id.txt_time));
    }

    @Test
    public void playStartsEachListFromItsFirstSongAndAnEmptyListShowsAToast() throws Exception {
        // Nothing has played yet, so Most Played is empty and only shows a toast.
        tapMenu(1, R.id.playlistplay);
        assertEquals("There is no song to play in playlist", ShadowToast.getTextOfLatestToast());
        // The addtolist item starts the list too, beginning with Road's only song.
        tapMenu(2, R.id.addtolist);
        assertPlaying(stone);
        // Recently Added starts from Blue, its first song.
        tapMenu(0, R.id.addtolist);
        assertPlaying(blue);
        tapMenu(0, R.id.playlistplay);
        assertPlaying(blue);
        assertEquals(Arrays.asList("Blue", "Stone"), titles(MusicPreferance.playlist));
        tapMenu(2, R.id.playlistplay);
        assertPlaying(stone);
        assertEquals(Arrays.asList("Stone"), titles(MusicPreferance.playlist));
        // Both songs have played by now, so Most Played is not empty and starts with Stone.
        tapMenu(1, R.id.playlistplay);
        assertPlaying(stone);
        assertEquals(Arrays.asList("Stone", "Blue"), titles(MusicPreferance.playlist));
    }

    @Test
    public void addToQueueAppendsEachListAndAnEmptyListShowsAToast() {
        // Most Played is still empty here, so only a toast is shown.
        tapMenu(1, R.id.playlistaddtoqueue);
        assertEquals("No Songs to Add to queue", ShadowToast.getTextOfLatestToast());
        tapMenu(2, R.id.playlistaddtoqueue);
        assertEquals(Arrays.asList("Stone"), titles(MusicPreferance.playlist));
        MediaController.shuffleMusic = true;
        // With shuffle on, Recently Added's two songs go to shuffledPlaylist and the plain queue
        // keeps only Stone.
        tapMenu(0, R.id.playlistaddtoqueue);
        assertEquals(Arrays.asList("Stone"), titles(MusicPreferance.playlist));
        assertEquals(2, MusicPreferance.shuffledPlaylist.size());
    }

    @Test
    public void deleteRemovesThePlaylistItsSongsAndItsRow() {
        tapMenu(2, R.id.playlistdelete);
        assertTrue(helper.getPlayList().isEmpty());
        assertTrue(helper.getSongList(road).isEmpty());
        // Only the two built-in rows remain once Road is deleted.
        assertEquals(Arrays.asList("Recently Added", "Most Played"),
                texts(activity.findViewById(R.id.list_playlists), R.id.txt_playlistname));
        ((EditText) activity.findViewById(R.id.edt_search)).setText("Road");
        assertTrue(texts(activity.findViewById(R.id.list_playlists), R.id.txt_playlistname).isEmpty());
    }
}
