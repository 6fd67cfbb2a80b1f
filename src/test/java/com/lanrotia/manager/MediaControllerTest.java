/*
 * Tests MediaController playback under Robolectric. The controller is handed the full song list
 * through setPlaylist, and the tests check that the equalizer values stored in the "MusicEq"
 * preferences reach eq and bb. Idling the main looper moves the queue on to the next song. Play
 * counts are read back through the MostPlay list, and a second test checks that with shuffle on,
 * the shuffled queue decides what plays next.
 */
package com.lanrotia.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanrotia.DeviceWithSongs;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class MediaControllerTest extends DeviceWithSongs {
    private String blue;
    private String stone;
    private ArrayList<SongDetail> songs;

    @Before
    public void addSongs() throws Exception {
        blue = addSong("Jazz", "Blue", 8);
        stone = addSong("Rock", "Stone", 7);
        songs = PhoneMediaControl.getInstance().getList(RuntimeEnvironment.getApplication(), -1,
                PhoneMediaControl.SongLoadFor.All, "");
    }

    /**
     * Returns the paths in the order of the MostPlay list, so the check can compare by position.
     */
    private static ArrayList<String> mostPlayed() {
        ArrayList<String> paths = new ArrayList<>();
        for (SongDetail song : PhoneMediaControl.getInstance().getList(RuntimeEnvironment.getApplication(), -1,
                PhoneMediaControl.SongLoadFor.MostPlay, "")) {
            paths.add(song.getPath());
        }
        return paths;
    }

    @Test
    public void aSongPlaysWithTheStoredEffectsThenTheQueueGoesOnAndPlaysAreCounted() throws Exception {
        // The preferences are written with commit before setPlaylist, since the checks expect them
        // to be applied to the first song.
        RuntimeEnvironment.getApplication().getSharedPreferences("MusicEq", Context.MODE_PRIVATE).edit()
                .putInt("Preset", 4).putInt("Bass", 300).commit();
        MediaController.getInstance().setPlaylist(songs, songs.get(0), PhoneMediaControl.SongLoadFor.All.ordinal(), -1);
        assertPlaying(blue);
        assertEquals(4, MediaController.getInstance().eq.getCurrentPreset());
        assertEquals(300, MediaController.getInstance().bb.getRoundedStrength());
        // Idling 3000 ms moves playback past Blue to Stone, the next song in the queue.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertPlaying(stone);
        // Stone has now been started twice and Blue once, so Most Played lists Stone first.
        MediaController.getInstance().setPlaylist(songs, songs.get(1), PhoneMediaControl.SongLoadFor.All.ordinal(), -1);
        assertEquals(Arrays.asList(stone, blue), mostPlayed());
    }

    @Test
    public void withShuffleOnTheShuffledQueueIsWhatPlaysNext() throws Exception {
        // The flag is set before setPlaylist so the shuffled queue is built.
        MediaController.shuffleMusic = true;
        MediaController.getInstance().setPlaylist(songs, songs.get(0), PhoneMediaControl.SongLoadFor.All.ordinal(), -1);
        // Compared as sets because the shuffled order is random.
        assertEquals(new HashSet<>(songs), new HashSet<>(MusicPreferance.shuffledPlaylist));
        // what Add to queue does with shuffle on; the plain queue ends with its first song
        MusicPreferance.playlist = new ArrayList<>(songs.subList(0, 1));
        // Only the shuffled queue has Stone after Blue, so Stone playing next shows that queue was
        // followed.
        MusicPreferance.shuffledPlaylist = new ArrayList<>(Arrays.asList(songs.get(0), songs.get(1)));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertPlaying(stone);
    }
}
