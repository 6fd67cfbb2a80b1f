/*
 * Each test starts from two songs in folders Jazz and Rock and an activity controller not yet set
 * up. A test can therefore write playlists to the database before the screen is first created and
 * resumed. Rows are checked through the DeviceWithSongs helpers that build them from the adapters.
 */
package com.lanrotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.lanrotia.DeviceWithSongs;
import com.lanrotia.R;
import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.manager.MediaController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MainActivityTest extends DeviceWithSongs {
    /**
     * Built but not started; controller.get() already gives an activity usable as a Context.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void addSongs() throws Exception {
        addSong("Jazz", "Blue", 8);
        addSong("Rock", "Stone", 7);
        controller = Robolectric.buildActivity(MainActivity.class);
    }

    @Test
    public void listsMusicFoldersThenBuiltInAndStoredPlaylists() {
        PlayListTableHelper.getInstance(controller.get()).insertPlaylist("Road");
        MainActivity activity = controller.setup().get();
        // Folders come out in first-song order, and Blue sorts before Stone.
        assertEquals(Arrays.asList("Jazz", "Rock"), texts(activity.findViewById(R.id.list_folders), R.id.foldername));
        // The two built-in rows precede stored ones.
        assertEquals(Arrays.asList("Recently Added", "Most Played", "Road"),
                texts(activity.findViewById(R.id.list_playlists), R.id.txt_playlistname));
    }

    @Test
    public void menuOpensEqualizerAndSettingsAndTogglesShuffle() {
        MainActivity activity = controller.setup().get();
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        menu.performIdentifierAction(R.id.equalizer, 0);
        // getNextStartedActivity takes the intent out of the queue, so the next check sees only
        // the settings intent.
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.settings, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two taps must end where they began, with the check state following the flag.
        menu.performIdentifierAction(R.id.shuffle, 0);
        assertTrue(MediaController.shuffleMusic);
        assertTrue(menu.findItem(R.id.shuffle).isChecked());
        menu.performIdentifierAction(R.id.shuffle, 0);
        assertFalse(MediaController.shuffleMusic);
    }

    @Test
    public void playlistCreatedFromTheFolderMenuHoldsItsSongsAndShowsOnResume() {
        MainActivity activity = controller.setup().get();
        // Row 1 is the Rock folder, which holds only Stone.
        tapMenuItem(row(activity.findViewById(R.id.list_folders), 1).findViewById(R.id.foldermore), R.id.albumaddtoplaylist);
        // The add-to-playlist dialog offers a new playlist, which opens a second dialog for its
        // name.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnnewplaylist).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edt_playlistname)).setText("Evening");
        create.findViewById(R.id.btncreatenew).performClick();
        assertFalse(create.isShowing());
        // The first stored playlist gets _id 1 from AUTOINCREMENT, so its songs are read with "1".
        assertEquals("Stone", PlayListTableHelper.getInstance(activity).getSongList("1").get(0).getTitle());
        // The new row appears only after onResume rebuilds the lists.
        controller.pause().resume();
        assertEquals(Arrays.asList("Recently Added", "Most Played", "Evening"),
                texts(activity.findViewById(R.id.list_playlists), R.id.txt_playlistname));
    }

    @Test
    public void searchKeepsMatchingRowsOfBothListsAndClearingBringsAllBack() {
        PlayListTableHelper.getInstance(controller.get()).insertPlaylist("Rocking Chair");
        MainActivity activity = controller.setup().get();
        EditText search = activity.findViewById(R.id.edt_search);
        // Mixed case shows that the match ignores case: Rock and Rocking Chair stay, while Jazz
        // and the built-in rows go.
        search.setText("rOCK");
        assertEquals(Arrays.asList("Rock"), texts(activity.findViewById(R.id.list_folders), R.id.foldername));
        assertEquals(Arrays.asList("Rocking Chair"), texts(activity.findViewById(R.id.list_playlists), R.id.txt_playlistname));
        search.setText("");
        assertEquals(2, texts(activity.findViewById(R.id.list_folders), R.id.foldername).size());
        // Three rows: the two built-in ones and Rocking Chair.
        assertEquals(3, texts(activity.findViewById(R.id.list_playlists), R.id.txt_playlistname).size());
    }
}
