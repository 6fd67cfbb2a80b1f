/*
 * Builds the main screen in onResume rather than onCreate, so folders and playlists reflect the
 * library and database every time the screen returns. Folders come from the parent directories of
 * all MediaStore music, and playlists from two built-in rows plus the stored ones; each list gets
 * its own adapter. The search field's watcher and onResume both call filter, which passes the
 * current text to both adapters. The menu opens the equalizer and settings screens and flips the
 * shared shuffle flag.
 */
package com.lanrotia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrotia.R;
import com.lanrotia.adapter.FolderAdapter;
import com.lanrotia.adapter.PlayListDisplayAdapter;
import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.manager.MediaController;
import com.lanrotia.model.Folder;
import com.lanrotia.model.PlayList;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The start: the folders that hold music and the playlists, both read again on every resume, with
 * one search field that filters both.
 */
public class MainActivity extends AppCompatActivity {
    private EditText edt_search;
    /**
     * Both adapters are replaced on every resume and stay null until the first one.
     */
    private FolderAdapter folderAdapter;
    private PlayListDisplayAdapter playListDisplayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        edt_search = findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on each edit, including edits made before the first onResume, which
                // filter's null check covers.
                filter();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashSet<String> directories = new HashSet<>();
        ArrayList<Folder> folders = new ArrayList<>();
        // The id and path arguments do not narrow the All query, so this walks every music file.
        for (SongDetail song : PhoneMediaControl.getInstance().getList(this, -1, PhoneMediaControl.SongLoadFor.All, "")) {
            File directory = new File(song.getPath()).getParentFile();
            // HashSet.add returns false for a directory already seen. So two songs in Music/Rock
            // give one Folder named Rock, placed where its first song came in the sorted list.
            if (directories.add(directory.getPath())) {
                folders.add(new Folder(directory.getName(), directory.getPath()));
            }
        }
        ArrayList<PlayList> playlists = new ArrayList<>();
        // The two built-in rows always come first and carry id "0".
        playlists.add(new PlayList("0", getString(R.string.recently_added), false));
        playlists.add(new PlayList("0", getString(R.string.most_played), false));
        playlists.addAll(PlayListTableHelper.getInstance(this).getPlayList());
        folderAdapter = new FolderAdapter(this, folders);
        playListDisplayAdapter = new PlayListDisplayAdapter(this, playlists);
        ((ListView) findViewById(R.id.list_folders)).setAdapter(folderAdapter);
        ((ListView) findViewById(R.id.list_playlists)).setAdapter(playListDisplayAdapter);
        // Reapplies any search text still in the field to the freshly built adapters.
        filter();
    }

    private void filter() {
        // Both adapters are assigned together in onResume, so checking one is enough.
        if (folderAdapter != null) {
            folderAdapter.filter(edt_search.getText().toString());
            playListDisplayAdapter.filter(edt_search.getText().toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.shuffle).setChecked(MediaController.shuffleMusic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.equalizer:
                startActivity(new Intent(this, EqualizerActivity.class));
                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case R.id.shuffle:
                // The new flag is the opposite of the item's current check: an unchecked item
                // turns shuffle on, and the item is then checked to match.
                MediaController.shuffleMusic = !item.isChecked();
                item.setChecked(MediaController.shuffleMusic);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
