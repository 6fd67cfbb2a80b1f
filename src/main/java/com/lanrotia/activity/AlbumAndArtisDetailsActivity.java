/*
 * Replaces only where FolderActivity gets its songs. The loadSongs override reads the launching
 * intent's extras, titles the screen with title_one and picks a source by tagfor, while onCreate's
 * listing and tap-to-play stay inherited.
 */
package com.lanrotia.activity;

import android.os.Bundle;

import com.lanrotia.adapter.PlayListDisplayAdapter;
import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.model.PlayList;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;

import java.util.ArrayList;

/**
 * The songs of one playlist row, as PlayListDisplayAdapter's bundle names it: tagfor 1001 a stored
 * playlist ("id"), 1002 recently added, 1003 most played. Shown and played as FolderActivity does.
 */
public class AlbumAndArtisDetailsActivity extends FolderActivity {

    @Override
    protected ArrayList<SongDetail> loadSongs() {
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("title_one"));
        long tagfor = bundle.getLong("tagfor");
        if (tagfor == 1001L) {
            return PlayListTableHelper.getInstance(this).getSongList(String.valueOf(bundle.getLong("id")));
        } else if (tagfor == 1002L) {
            return new PlayListDisplayAdapter(this, new ArrayList<PlayList>()).getRecentlyAddedSong();
        }
        // Every tagfor other than 1001 and 1002 lands here, 1003 included; getList ignores its id
        // and path arguments.
        return PhoneMediaControl.getInstance().getList(this, -1, PhoneMediaControl.SongLoadFor.MostPlay, "");
    }
}
