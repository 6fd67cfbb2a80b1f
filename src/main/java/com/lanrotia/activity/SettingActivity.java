/*
 * Settings screen with three checkboxes for album art, screen and notification, whose states are
 * stored as booleans in the private preferences file "Settings" and default to true when unset.
 * onCreate restores the boxes, then registers the activity as their shared change listener, which
 * commits each new state. The screen box also calls AppController.keepScreenOn or keepScreenOff.
 * The timeperiods spinner is filled from the time string array, and a banner ad is requested and
 * made visible only after it loads.
 */
package com.lanrotia.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.lanrotia.R;
import com.lanrotia.controller.AppController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private Toolbar settingtoolbar;
    private Spinner spItems,timeperiods;
    private CheckBox chk_albumart,chk_screen,chk_notification;
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private AdView mAdView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        pref=this.getSharedPreferences("Settings",MODE_PRIVATE);
        edit=pref.edit();
        settingtoolbar=findViewById(R.id.settingtoolbar);
        setSupportActionBar(settingtoolbar);
        settingtoolbar.setTitleTextColor(Color.WHITE);
        // getSupportActionBar is non-null here because setSupportActionBar ran just before, and
        // the up arrow's click arrives as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SETTINGS");
        spItems = findViewById(R.id.spItems);
        timeperiods=findViewById(R.id.timeperiods);
        chk_albumart=findViewById(R.id.chk_albumart);
        chk_screen=findViewById(R.id.chk_screen);
        chk_notification=findViewById(R.id.chk_notification);
        // The saved states are applied before any listener is attached, so restoring them neither
        // fires onCheckedChanged nor rewrites preferences or calls AppController.
        chk_albumart.setChecked(pref.getBoolean("Album",true));
        chk_screen.setChecked(pref.getBoolean("Screen",true));
        chk_notification.setChecked(pref.getBoolean("Notification",true));
        chk_albumart.setOnCheckedChangeListener(this);
        chk_screen.setOnCheckedChangeListener(this);
        chk_notification.setOnCheckedChangeListener(this);
        // Spinner rows come from the time string array, each drawn in the txt_time view of the
        // list_time layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_time,R.id.txt_time,getResources().getStringArray(R.array.time));
        timeperiods.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key; the call still falls through to super, whose result
        // is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
             // Dispatches on the view id, so one listener serves all three boxes; each branch
             // stores b under its own key, e.g. unchecking chk_screen stores Screen=false and
             // calls keepScreenOff.
             switch (compoundButton.getId()){
                 case R.id.chk_albumart:
                     if(b){
                         edit.putBoolean("Album",true);
                         // commit writes synchronously, so the value is saved before this method
                         // returns.
                         edit.commit();
                     }
                     else {
                         edit.putBoolean("Album",false);
                         edit.commit();
                     }
                     break;
                 case R.id.chk_screen:
                     if(b){
                         edit.putBoolean("Screen",true);
                         edit.commit();
                         // In both branches the preference is committed before AppController is
                         // called.
                         AppController.keepScreenOn();
                     }
                     else {
                         edit.putBoolean("Screen",false);
                         edit.commit();
                         AppController.keepScreenOff();
                     }
                     break;
                 case R.id.chk_notification:
                     if(b){
                         edit.putBoolean("Notification",true);
                         edit.commit();
                     }
                     else {
                         edit.putBoolean("Notification",false);
                         edit.commit();
                     }
                     break;
             }
    }
}
