/*
 * One test plays a song so MediaController's effects exist, then turns the bass dial, sets the
 * volume dial and picks a preset. Each value is checked in the MusicEq preferences and, for bass
 * and preset, in the running effect. A second screen then checks what is read back.
 */
package com.lanrotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.lanrotia.DeviceWithSongs;
import com.lanrotia.R;
import com.lanrotia.manager.MediaController;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;
import com.sdsmdg.harjot.crollerTest.Croller;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class EqualizerActivityTest extends DeviceWithSongs {

    @Test
    public void dialsAndPresetAreStoredAppliedAndRestored() throws Exception {
        addSong("Rock", "Stone", 7);
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ArrayList<SongDetail> songs = PhoneMediaControl.getInstance().getList(activity, -1, PhoneMediaControl.SongLoadFor.All, "");
        // Starting playback first is needed, since bb and eq are only made in playSong.
        MediaController.getInstance().setPlaylist(songs, songs.get(0), 0, -1);
        SharedPreferences pref = activity.getSharedPreferences("MusicEq", Context.MODE_PRIVATE);

        Croller bass = activity.findViewById(R.id.BassBooster11);
        // a touch at the dial's right edge is a quarter turn
        bass.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bass.getWidth(), bass.getHeight() / 2f, 0));
        // The stored value and the live BassBoost strength must agree, so the dial writes both
        // together.
        assertEquals(25, pref.getInt("Bass", 0));
        assertEquals(25, MediaController.getInstance().bb.getRoundedStrength());

        ((Croller) activity.findViewById(R.id.Volume)).setProgress(5);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume dial writes straight to the music stream rather than to MusicEq.
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        ((Spinner) activity.findViewById(R.id.effects)).setSelection(3);
        // The spinner's selection callback arrives through the main looper, so the looper is run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pref.getInt("Preset", 0));
        assertEquals(3, MediaController.getInstance().eq.getCurrentPreset());

        // A new activity must show the stored values, not those of the first screen.
        EqualizerActivity reopened = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertEquals(25, ((Croller) reopened.findViewById(R.id.BassBooster11)).getProgress());
        assertEquals("Flat", ((Spinner) reopened.findViewById(R.id.effects)).getSelectedItem());
    }
}
