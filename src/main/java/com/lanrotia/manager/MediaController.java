/*
 * Starts a song by tearing down the previous player and effects, building new ones and counting
 * the play in MostPlay. When a song completes, playNext picks the following entry of whichever
 * queue the shuffle flag selects at that moment.
 */
package com.lanrotia.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

import com.lanrotia.controller.AppController;
import com.lanrotia.model.SongDetail;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays the queue in MusicPreferance with one MediaPlayer. Each song that starts gets a new
 * Equalizer and BassBoost on its audio session, set from the "MusicEq" preferences, and is counted
 * for "Most Played".
 */
public class MediaController {
    private static MediaController mInstance;
    /**
     * Read by setPlaylist and by playNext at every song end.
     */
    public static boolean shuffleMusic = false;
    public Equalizer eq;
    public BassBoost bb;
    private MediaPlayer player;
    private SongDetail playingSong;

    public static synchronized MediaController getInstance() {
        if (mInstance == null) {
            mInstance = new MediaController();
        }
        return mInstance;
    }

    public static ArrayList<SongDetail> getshuffleList(ArrayList<SongDetail> songs) {
        ArrayList<SongDetail> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled);
        return shuffled;
    }

    /**
     * songs becomes the queue (and its shuffled copy, while shuffle is on) and song plays.
     * type and id tell where the list came from; playback does not depend on them.
     */
    public void setPlaylist(ArrayList<SongDetail> songs, SongDetail song, int type, int id) {
        MusicPreferance.playlist = new ArrayList<>(songs);
        MusicPreferance.shuffledPlaylist = shuffleMusic ? getshuffleList(songs) : new ArrayList<SongDetail>();
        playSong(song);
    }

    private void playSong(SongDetail song) {
        // eq and bb are created right after every player, so they are non-null whenever player is.
        if (player != null) {
            eq.release();
            bb.release();
            player.release();
        }
        playingSong = song;
        player = new MediaPlayer();
        SharedPreferences pref = AppController.instance.getSharedPreferences("MusicEq", Context.MODE_PRIVATE);
        // Both effects attach to the new player's session with priority 0; the stored preset and
        // strength are narrowed to short.
        eq = new Equalizer(0, player.getAudioSessionId());
        eq.usePreset((short) pref.getInt("Preset", 0));
        eq.setEnabled(true);
        bb = new BassBoost(0, player.getAudioSessionId());
        bb.setStrength((short) pref.getInt("Bass", 0));
        bb.setEnabled(true);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playNext();
            }
        });
        // If the path cannot be set or prepared, the error is printed and the song is not counted.
        // Since the player never starts, no completion follows.
        try {
            player.setDataSource(song.getPath());
            player.prepare();
            player.start();
            countPlay(song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playNext() {
        ArrayList<SongDetail> queue = shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
        // indexOf uses equals, which SongDetail does not override, so it finds the exact object.
        // In A, B, C with B playing, next is 2; after C it is 3 and playback stops. A song that is
        // absent gives 0, which also stops.
        int next = queue.indexOf(playingSong) + 1;
        if (next > 0 && next < queue.size()) {
            playSong(queue.get(next));
        }
    }

    private void countPlay(SongDetail song) {
        // The insert adds a row with count 0 only when the path is new, and the update then raises
        // it, so a first play stores 1 and a second play 2.
        AppController.instance.DB_HELPER.getDB().execSQL("INSERT OR IGNORE INTO MostPlay"
                        + " (_data, _id, album_id, artist, title, _display_name, duration, count) VALUES (?, ?, ?, ?, ?, ?, ?, 0)",
                new Object[]{song.getPath(), song.getId(), song.getAlbum_id(), song.getArtist(), song.getTitle(),
                        song.getDisplay_name(), song.getDuration()});
        AppController.instance.DB_HELPER.getDB().execSQL("UPDATE MostPlay SET count = count + 1 WHERE _data = ?",
                new Object[]{song.getPath()});
    }
}
