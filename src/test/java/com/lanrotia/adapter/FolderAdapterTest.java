/*
 * Tests for the folder list on the main screen, run under Robolectric. Each test adds three songs
 * under two folders, builds MainActivity, and then acts by tapping a folder row or picking an item
 * from the Rock row's overflow menu. The checks read the static queues in MusicPreferance, the
 * playlist tables through PlayListTableHelper, the latest toast and the latest dialog. Sets are
 * compared wherever the order of Stone and Pebble within the folder is left open.
 */
package com.lanrotia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrotia.DeviceWithSongs;
import com.lanrotia.R;
import com.lanrotia.activity.FolderActivity;
import com.lanrotia.activity.MainActivity;
import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.manager.MediaController;
import com.lanrotia.manager.MusicPreferance;
import com.lanrotia.model.SongDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The Rock folder (row 1) holds Stone and Pebble; the Jazz folder (row 0) holds Blue. */
public class FolderAdapterTest extends DeviceWithSongs {
    /**
     * File paths returned by addSong, matched against SongDetail.getPath in the checks.
     */
    private String stone;
    private String pebble;
    private MainActivity activity;
    private PlayListTableHelper helper;

    @Before
    public void start() throws Exception {
        addSong("Jazz", "Blue", 8);
        // The third argument comes back as the song's album id (7 here, 9 for Pebble), as
        // aFolderSongAddedToAPlaylistKeepsItsDurationAndAlbum checks.
        stone = addSong("Rock", "Stone", 7);
        pebble = addSong("Rock", "Pebble", 9);
        // The songs are added before MainActivity is set up, so the folder list it shows already
        // holds Jazz and Rock.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Used to create playlists and read their songs straight from the tables, without going
        // through the dialog.
        helper = PlayListTableHelper.getInstance(activity);
    }

    /**
     * Presses the foldermore button on row 1, which is Rock, and picks the menu item with itemId.
     */
    private void tapRockMenu(int itemId) {
        tapMenuItem(row(activity.findViewById(R.id.list_folders), 1).findViewById(R.id.foldermore), itemId);
    }

    /**
     * A set is used so the tests don't depend on the order of the folder's songs. Duplicates
     * collapse into one entry, so where a count matters the tests check the list's size
     * separately.
     */
    private static HashSet<String> paths(ArrayList<SongDetail> songs) {
        HashSet<String> paths = new HashSet<>();
        for (SongDetail song : songs) {
            paths.add(song.getPath());
        }
        return paths;
    }

    @Test
    public void tappingAFolderListsItsSongsAndTappingOnePlaysThemFromIt() throws Exception {
        // Tapping the row only records an intent, so the next line builds FolderActivity from that
        // started intent.
        row(activity.findViewById(R.id.list_folders), 1).performClick();
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The txt_time view of each song row holds the title, as these checks show.
        assertEquals(new HashSet<>(Arrays.asList("Stone", "Pebble")),
                new HashSet<>(texts(folder.findViewById(R.id.list_songs), R.id.txt_time)));
        ListView songs = folder.findViewById(R.id.list_songs);
        shadowOf(songs).performItemClick(1);
        // The expected path is chosen from the item at position 1, so the check holds whichever
        // order the folder's songs are listed in.
        assertPlaying(songs.getAdapter().getItem(1).equals("Stone") ? stone : pebble);
        // Tapping one song queues the whole folder, not just that song.
        assertEquals(new HashSet<>(Arrays.asList(stone, pebble)), paths(MusicPreferance.playlist));
    }

    @Test
    public void playStartsTheFolderFromItsFirstSong() throws Exception {
        tapRockMenu(R.id.albumplay);
        assertEquals(new HashSet<>(Arrays.asList(stone, pebble)), paths(MusicPreferance.playlist));
        // Whatever order the queue has, its first entry is the song that must be playing.
        assertPlaying(MusicPreferance.playlist.get(0).getPath());
    }

    @Test
    public void checkingAPlaylistAddsTheSongsAndUncheckingDeletesThem() {
        // insertPlaylist returns the new id, which getSongList takes as a String.
        String road = String.valueOf(helper.insertPlaylist("Road"));
        String night = String.valueOf(helper.insertPlaylist("Night"));
        tapRockMenu(R.id.albumaddtoplaylist);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_playlist);
        // The dialog lists the playlists in the order they were inserted.
        assertEquals(Arrays.asList("Road", "Night"), texts(list, R.id.playlist_name));
        // Checking Road copies both Rock songs into it, giving 2.
        row(list, 0).findViewById(R.id.name_checked).performClick();
        assertEquals(2, helper.getSongList(road).size());
        // checking Night unchecks Road, whose songs are deleted by path before Night gets them
        row(list, 1).findViewById(R.id.name_checked).performClick();
        assertTrue(helper.getSongList(road).isEmpty());
        assertEquals(2, helper.getSongList(night).size());
    }

    @Test
    public void aScrolledDialogKeepsOnePlaylistCheckedAndUnchecksItWhenAnotherIsChecked() {
        String road = String.valueOf(helper.insertPlaylist("Road"));
        String night = String.valueOf(helper.insertPlaylist("Night"));
        // A third playlist is added so there is a later row whose data can be bound into Road's
        // recycled view.
        helper.insertPlaylist("Dawn");
        tapRockMenu(R.id.albumaddtoplaylist);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_playlist);
        View roadRow = row(list, 0);
        roadRow.findViewById(R.id.name_checked).performClick();
        // scrolling shows Dawn in Road's row
        list.getAdapter().getView(2, roadRow, list);
        // Rebinding the row for Dawn must not count as unchecking Road, so Road keeps both songs.
        assertEquals(2, helper.getSongList(road).size());
        // After the rebind, Road's row still shows checked, so the check mark follows the playlist
        // rather than the reused view.
        assertTrue(((CompoundButton) row(list, 0).findViewById(R.id.name_checked)).isChecked());
        row(list, 1).findViewById(R.id.name_checked).performClick();
        assertTrue(helper.getSongList(road).isEmpty());
        assertEquals(2, helper.getSongList(night).size());
        // Checking Night clears Road both in the table and in Road's row.
        assertFalse(((CompoundButton) row(list, 0).findViewById(R.id.name_checked)).isChecked());
        assertTrue(((CompoundButton) row(list, 1).findViewById(R.id.name_checked)).isChecked());
    }

    @Test
    public void newPlaylistWithoutANameShowsAToastAndCreatesNothing() {
        tapRockMenu(R.id.albumaddtoplaylist);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnnewplaylist).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edt_playlistname)).setText("  ");
        create.findViewById(R.id.btncreatenew).performClick();
        assertEquals("Please Enter Playlist Name", ShadowToast.getTextOfLatestToast());
        // The create dialog stays open so the name can be entered again.
        assertTrue(create.isShowing());
        assertTrue(helper.getPlayList().isEmpty());
    }

    @Test
    public void aFolderSongAddedToAPlaylistKeepsItsDurationAndAlbum() {
        String road = String.valueOf(helper.insertPlaylist("Road"));
        tapRockMenu(R.id.albumaddtoplaylist);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_playlist);
        row(list, 0).findViewById(R.id.name_checked).performClick();
        for (SongDetail song : helper.getSongList(road)) {
            // The duration is stored as the string "180000" for each copied song.
            assertEquals("180000", song.getDuration());
            assertEquals(song.getPath().equals(stone) ? 7 : 9, song.getAlbum_id());
        }
        // The size is checked after the loop because an empty list would pass the loop without
        // running it.
        assertEquals(2, helper.getSongList(road).size());
    }

    @Test
    public void addToQueueAppendsToThePlaylistOrWithShuffleToTheShuffledOne() {
        // With shuffle off, Add to queue appends the folder to the plain queue.
        tapRockMenu(R.id.albumaddtoqueue);
        assertEquals(new HashSet<>(Arrays.asList(stone, pebble)), paths(MusicPreferance.playlist));
        // A static flag, set directly here instead of through the UI.
        MediaController.shuffleMusic = true;
        tapRockMenu(R.id.albumaddtoqueue);
        // The second add, made with shuffle on, leaves the plain queue at the 2 songs from the
        // first add, because the songs go to shuffledPlaylist instead.
        assertEquals(2, MusicPreferance.playlist.size());
        assertEquals(new HashSet<>(Arrays.asList(stone, pebble)), paths(MusicPreferance.shuffledPlaylist));
    }

    @Test
    public void addToQueueOfAFolderWithoutSongsShowsAToast() {
        // The files are deleted after the activity has listed the folder, so the Rock row is still
        // there but its songs no longer exist on disk.
        new File(stone).delete();
        new File(pebble).delete();
        tapRockMenu(R.id.albumaddtoqueue);
        assertEquals("No Songs to Add to queue", ShadowToast.getTextOfLatestToast());
        // Nothing is queued when the folder has no songs left to add.
        assertTrue(MusicPreferance.playlist.isEmpty());
    }
}
