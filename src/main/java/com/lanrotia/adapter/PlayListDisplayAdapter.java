/*
 * Lists playlists with a row tap that opens a detail screen and a popup menu that plays, queues or
 * deletes the row's songs. Name filtering rebuilds the shown list from a snapshot taken at
 * construction, and each row's index in that snapshot picks the song source. Index 0 uses
 * MediaStore audio added in the last fourteen days, index 1 uses PhoneMediaControl's most played
 * list, and later rows use PlayListTableHelper by playlist id. Songs go to
 * MediaController.setPlaylist, starting at the first one, or are appended to the MusicPreferance
 * queues.
 */
package com.lanrotia.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrotia.R;
import com.lanrotia.activity.AlbumAndArtisDetailsActivity;
import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.manager.MediaController;
import com.lanrotia.manager.MusicPreferance;
import com.lanrotia.model.PlayList;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists playlists for display. Positions 0 and 1 of the unfiltered list are handled as built-in
 * lists (recently added media, most played); every later row is a stored playlist whose getId() is
 * its database key.
 */
public class PlayListDisplayAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's own list, not a copy, so filter and delete change the list the caller
     * passed in.
     */
    private ArrayList<PlayList> playlistitems;
    /**
     * Snapshot of every playlist, copied once in the constructor; filter rebuilds playlistitems
     * from it, and delete removes from it so a deleted row does not return when the filter is
     * cleared.
     */
    private ArrayList<PlayList> originaldata;

    /**
     * The context is later cast to Activity when a row is tapped, so it needs to be an Activity
     * and not only a Context.
     */
    public PlayListDisplayAdapter(Context c, ArrayList<PlayList> playlistitems) {
        this.context = c;
        this.playlistitems = playlistitems;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        originaldata = new ArrayList<>();
        originaldata.addAll(playlistitems);
    }

    /**
     * Caches the name label and the more icon found in a row layout, so recycled rows skip
     * findViewById.
     */
    public class PlayListHolder {
        TextView txt_name;
        ImageView icon;

    }

    @Override
    public int getCount() {
        return playlistitems.size();
    }

    /**
     * Returns the position itself rather than the PlayList; code that needs the playlist must
     * index playlistitems with it.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlayListHolder holder;

        // A null convertView means a fresh row: inflate it and store the holder as its tag. A
        // recycled row reuses the tag, so both listeners below are replaced on every bind.
        if (convertView == null) {
            holder = new PlayListHolder();
            convertView = inflater.inflate(R.layout.list_playlistitems, parent, false);
            holder.txt_name = convertView.findViewById(R.id.txt_playlistname);
            holder.icon = convertView.findViewById(R.id.btnmore);
            convertView.setTag(holder);

        } else {
            holder = (PlayListHolder) convertView.getTag();
        }

        // filter fills playlistitems with the same objects held in originaldata, so the indexOf
        // below finds each row's unfiltered index.
        holder.txt_name.setText(playlistitems.get(position).getName());
        // The built-in rows are known by their place in the unfiltered list, since a filter moves
        // the rows.
        final int row = originaldata.indexOf(playlistitems.get(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, AlbumAndArtisDetailsActivity.class);
                Bundle mBundle = new Bundle();
                // Built-in rows send id 0 with their own tagfor (1002 for index 0, 1003 for index
                // 1). Stored playlists send their database key parsed as a long with tagfor 1001,
                // so a non-numeric getId() throws NumberFormatException here.
                if (row == 0) {
                    mBundle.putLong("id", 0);
                    mBundle.putLong("tagfor", 1002L);
                } else if (row == 1) {
                    mBundle.putLong("id", 0);
                    mBundle.putLong("tagfor", 1003L);
                } else {
                    mBundle.putLong("id", Long.parseLong(playlistitems.get(position).getId()));
                    mBundle.putLong("tagfor", 1001L);
                }

                mBundle.putString("albumname", playlistitems.get(position).getName());

                mBundle.putString("title_one", playlistitems.get(position).getName());
                mBundle.putString("title_sec", "");
                // Starting the screen with a transition of 0, 0 shows it without an animation.
                mIntent.putExtras(mBundle);
                ((Activity) context).startActivity(mIntent);
                ((Activity) context).overridePendingTransition(0, 0);

            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The try covers only building, showing and wiring the popup; the item handler
                // runs later, on a menu click, and its exceptions are not caught here.
                try {

                    PopupMenu popup = new PopupMenu(context, v);
                    popup.getMenuInflater().inflate(R.menu.playlist_menu, popup.getMenu());
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.playlistplay:
                                    // Recently added songs are read with a fresh MediaStore query
                                    // each time the item is chosen.
                                    if (row == 0) {
                                        ArrayList<SongDetail> songsDetailRecent = getRecentlyAddedSong();
                                        if (songsDetailRecent.size() != 0) {
                                            SongDetail songDetail1 = songsDetailRecent.get(0);
                                            MediaController.getInstance().setPlaylist(songsDetailRecent,
                                                    songDetail1, PhoneMediaControl.SongLoadFor.All.ordinal(), -1);
                                        } else {
                                            Toast.makeText(context, "There is no song to play in playlist", Toast.LENGTH_SHORT).show();
                                        }

                                    } else if (row == 1) {
                                        // Most played songs arrive through the callback set on the
                                        // shared PhoneMediaControl instance, which is registered
                                        // before loadMusicList is called.
                                        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
                                        mPhoneMediaControl
                                                .setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlInterface() {
                                                    @Override
                                                    public void loadSongsComplete(ArrayList<SongDetail> songsList) {

                                                        // Same empty-list rule as the other sources: with no
                                                        // songs only a toast is shown and nothing is handed
                                                        // to MediaController.
                                                        if (songsList.size() != 0) {
                                                            SongDetail songDetail = songsList.get(0);
                                                            MediaController.getInstance().setPlaylist(songsList,
                                                                    songDetail, PhoneMediaControl.SongLoadFor.All.ordinal(), -1);

                                                        } else {
                                                            Toast.makeText(context, "There is no song to play in playlist", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }
                                                });
                                        mPhoneMediaControl.loadMusicList(context, -1,
                                                PhoneMediaControl.SongLoadFor.MostPlay, "");


                                    } else {
                                        // A stored playlist's songs are the Songdetail rows filed
                                        // under its id string.
                                        ArrayList<SongDetail> songDetails = PlayListTableHelper.getInstance(context).
                                                getSongList(playlistitems.get(position).getId());
                                        if (songDetails.size() != 0) {
                                            SongDetail songDetail = songDetails.get(0);
                                            MediaController.getInstance().setPlaylist(songDetails,
                                                    songDetail, PhoneMediaControl.SongLoadFor.All.ordinal(), -1);
                                        } else {
                                            Toast.makeText(context, "There is no song to play in playlist", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;

                                case R.id.playlistaddtoqueue:
                                    if (row == 0) {
                                        ArrayList<SongDetail> songDetails = getRecentlyAddedSong();
                                        AddToQueue(songDetails);
                                    } else if (row == 1) {
                                        // Unlike play, queuing fetches most played songs with the
                                        // direct getList call and no callback.
                                        ArrayList<SongDetail> songsList = PhoneMediaControl.getInstance().getList(context, -1,
                                                PhoneMediaControl.SongLoadFor.MostPlay, "");
                                        AddToQueue(songsList);
                                    } else {
                                        ArrayList<SongDetail> songDetails = PlayListTableHelper.getInstance(context).
                                                getSongList(playlistitems.get(position).getId());
                                        AddToQueue(songDetails);
                                    }
                                    break;

                                // This case plays the row's list as play does, but with no callback
                                // for the most played one.
                                case R.id.addtolist:
                                    // The nested conditional picks the source by unfiltered index:
                                    // 0 recently added, 1 most played, any other index the stored
                                    // playlist.
                                    ArrayList<SongDetail> songDetails = row == 0 ? getRecentlyAddedSong()
                                            : row == 1 ? PhoneMediaControl.getInstance().getList(context, -1,
                                            PhoneMediaControl.SongLoadFor.MostPlay, "")
                                            : PlayListTableHelper.getInstance(context).
                                            getSongList(playlistitems.get(position).getId());
                                    if (songDetails.size() != 0) {
                                        SongDetail songDetail = songDetails.get(0);

                                        MediaController.getInstance().setPlaylist(songDetails,
                                                songDetail, PhoneMediaControl.SongLoadFor.All.ordinal(), -1);

                                    } else {
                                        Toast.makeText(context, "There is no song to play in playlist", Toast.LENGTH_SHORT).show();
                                    }
                                    break;

                                case R.id.playlistdelete:
                                    // The playlist row goes first, then every Songdetail row filed
                                    // under the same id; only then is the row dropped from the
                                    // displayed list and from the snapshot that filter rebuilds from.
                                    PlayListTableHelper.getInstance(context).deletePlaylist(playlistitems.get(position).getId());
                                    PlayListTableHelper.getInstance(context).deletePlayListSong(playlistitems.get(position).getId());
                                    // The snapshot entry is removed before remove(position),
                                    // because after that call get(position) would return the next
                                    // row. For example, deleting shown row 2 of 5 would otherwise
                                    // drop whatever row 3 was from originaldata.
                                    originaldata.remove(playlistitems.get(position));
                                    playlistitems.remove(position);
                                    // Rebinding refreshes every row's captured position and index,
                                    // which the removal has shifted.
                                    notifyDataSetChanged();
                                    break;
                                default:

                                    break;
                            }
                            // Returning true marks every item click as handled, including ids with
                            // no case.
                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }


    /**
     * Appends songs without touching what is already queued. With shuffle on, only
     * MusicPreferance.shuffledPlaylist grows, receiving the list returned by getshuffleList. With
     * shuffle off, only MusicPreferance.playlist grows, in the given order. An empty list shows a
     * toast and adds nothing.
     */
    public void AddToQueue(ArrayList<SongDetail> songs) {

        if (songs.size() != 0) {
            if (MediaController.shuffleMusic) {
                ArrayList<SongDetail> newsong = MediaController.getshuffleList(songs);
                for (int i = 0; i < newsong.size(); i++) {
                    MusicPreferance.shuffledPlaylist.add(newsong.get(i));
                }
            } else {
                for (int i = 0; i < songs.size(); i++) {
                    MusicPreferance.playlist.add(songs.get(i));
                }
            }
        } else {
            Toast.makeText(context, "No Songs to Add to queue", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * DATE_ADDED is compared in seconds, so the cutoff is the current time in seconds minus
     * 1,209,600. For example, a clock at 2,000,000 s gives DATE_ADDED > 790,400. Songs come back
     * in MediaStore's default sort order.
     */
    public ArrayList<SongDetail> getRecentlyAddedSong() {
        ArrayList<SongDetail> songsList = new ArrayList<SongDetail>();
        int fourteenDaysInSeconds = 14 * 24 * 60 * 60;
        String[] ccols = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};

        String where = MediaStore.Audio.Media.DATE_ADDED + ">" + (System.currentTimeMillis() / 1000 - fourteenDaysInSeconds);
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ccols, where, null,
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        System.out.println("Cursor count :" + cursor.getCount());
        // getCount() is checked together with moveToFirst(), so an empty result skips the loop and
        // returns an empty list.
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                // Column indexes are looked up by literal names that match the MediaStore columns
                // requested in ccols.
                int _id = cursor.getColumnIndex("_id");
                int artist = cursor.getColumnIndex("artist");
                int album_id = cursor.getColumnIndex("album_id");
                int title = cursor.getColumnIndex("title");
                int data = cursor.getColumnIndex("_data");
                int display_name = cursor.getColumnIndex("_display_name");
                int duration = cursor.getColumnIndex("duration");

                int ID = cursor.getInt(_id);
                String ARTIST = cursor.getString(artist);
                String TITLE = cursor.getString(title);
                String DISPLAY_NAME = cursor.getString(display_name);
                String DURATION = cursor.getString(duration);
                String Path = cursor.getString(data);
                System.out.println("Recently Added Path :" + Path);
                // The constructor takes id, album id, artist, title, path, display name and
                // duration, the same order PlayListTableHelper.getSongList uses.
                SongDetail mSongDetail = new SongDetail(ID, cursor.getInt(album_id), ARTIST, TITLE, Path, DISPLAY_NAME, DURATION);
                songsList.add(mSongDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return songsList;
    }


    /**
     * Returns null when the context has no ContentResolver or the provider throws
     * UnsupportedOperationException, so callers need to allow for a null cursor; other exceptions
     * propagate.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
        }

        return cursor;
    }


    /**
     * The match is a case-insensitive substring match using the default locale. For example, "ro"
     * keeps "Road Trip" because its lowercase form "road trip" contains "ro". An empty query
     * restores the whole snapshot in its original order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        playlistitems.clear();

        if (charText.length() == 0) {
            playlistitems.addAll(originaldata);
        } else {
            for (PlayList ds : originaldata) {
                if (ds.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    playlistitems.add(ds);
                }
            }
        }
        notifyDataSetChanged();
    }

}
