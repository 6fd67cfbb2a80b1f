/*
 * Builds a one-column song list and plays from it. onCreate calls the overridable loadSongs, which
 * also sets the title, and shows each song's title. A tap hands the whole list to MediaController,
 * starting at the tapped song, and subclasses change only loadSongs.
 */
package com.lanrotia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrotia.R;
import com.lanrotia.adapter.FolderAdapter;
import com.lanrotia.manager.MediaController;
import com.lanrotia.model.Folder;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the songs of the folder given as extra "Directory"; a tap plays them from the tapped one.
 */
public class FolderActivity extends AppCompatActivity {
    /**
     * Kept after onCreate so the click listener maps a row position back to the same list that was
     * shown.
     */
    private ArrayList<SongDetail> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);
        songs = loadSongs();
        // Titles are added in song order, so row position n is always songs.get(n).
        ArrayList<String> titles = new ArrayList<>();
        for (SongDetail song : songs) {
            titles.add(song.getTitle());
        }
        ListView list_songs = findViewById(R.id.list_songs);
        list_songs.setAdapter(new ArrayAdapter<String>(this, R.layout.list_time, R.id.txt_time, titles));
        list_songs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The full list becomes the queue, so playback continues past the tapped song; the
                // type and id arguments do not change playback.
                MediaController.getInstance().setPlaylist(songs, songs.get(position),
                        PhoneMediaControl.SongLoadFor.All.ordinal(), -1);
            }
        });
    }

    protected ArrayList<SongDetail> loadSongs() {
        String directory = getIntent().getStringExtra("Directory");
        setTitle(new File(directory).getName());
        return new FolderAdapter(this, new ArrayList<Folder>()).getSongList(directory);
    }
}
