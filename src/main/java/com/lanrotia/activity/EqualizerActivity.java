/*
 * Screen for bass strength, music volume and equalizer preset. The bass level and preset index are
 * kept in the private preferences file "MusicEq". onCreate restores them into the controls, and
 * each change is committed and, when MediaController holds a bass booster or equalizer, applied at
 * once. Volume is not stored: the knob reads and writes the system music stream through
 * AudioManager.
 */
package com.lanrotia.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanrotia.R;
import com.lanrotia.manager.MediaController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sdsmdg.harjot.crollerTest.Croller;

public class EqualizerActivity extends AppCompatActivity {
    Toolbar equilizertoolbar;
    Croller croller,volume;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    Spinner equalizerPresetSpinner;
    AudioManager audioManager;
    private AdView mAdView;
    int min_level = 0;
    int max_level = 100;
    int num_sliders = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Only a successful load changes the banner's visibility; a failed load does nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        pref=this.getSharedPreferences("MusicEq",MODE_PRIVATE);
        edit=pref.edit();

        equilizertoolbar=findViewById(R.id.equilizertoolbar);
        setSupportActionBar(equilizertoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        equilizertoolbar.setTitleTextColor(Color.WHITE);
     croller=findViewById(R.id.BassBooster11);
        volume=findViewById(R.id.Volume);
        // Shows level 0 when no bass level has been stored yet.
        croller.setProgress(pref.getInt("Bass",0));
        croller.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // The level is committed before the null check, so it is kept even when
                // MediaController has no bass booster; the short cast is exact for values up to
                // 32767.
                edit.putInt("Bass",progress);
                edit.commit();
                if(MediaController.getInstance().bb != null){
                    System.out.println("Bass set");
                    MediaController.getInstance().bb.setStrength((short) progress);
                }
            }
        });
        volume.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Flags 0 sets the volume without showing the system volume panel, and progress is
                // used directly as the stream's volume index.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
            }
        });
        // Assigned after the volume listener is registered but before setMax and setProgress, so
        // the knob spans 0 to the stream maximum, e.g. 0..15 when the maximum is 15.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
       SoundEffects();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void SoundEffects() {
        equalizerPresetSpinner = findViewById(R.id.effects);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_time, R.id.txt_time, getResources().getStringArray(R.array.eqiliser));
        equalizerPresetSpinner.setAdapter(adapter);
        equalizerPresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPos, long l) {
                // The position is both the stored value and the preset number: picking item 2
                // stores 2 and calls usePreset(2), so the order of the eqiliser array must match
                // the equalizer's preset numbering.
                edit.putInt("Preset",selectedPos);
                edit.commit();
                    if(MediaController.getInstance().eq != null){
                        MediaController.getInstance().eq.usePreset((short) selectedPos);
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Set after the listener is attached, so when the spinner reports this selection the
        // listener stores it again and applies the saved preset, which is item 0 by default.
        equalizerPresetSpinner.setSelection(pref.getInt("Preset",0));
    }
}
