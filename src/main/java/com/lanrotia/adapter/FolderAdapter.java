/*
 * List adapter that shows folders by name. Each row opens FolderActivity for its path and has a
 * menu to play, add to a playlist or queue the audio files directly inside that folder. Songs are
 * found by listing the folder's files and looking each one up in MediaStore by its path, so only
 * indexed audio is included. Playlist membership goes through PlayListTableHelper in two dialogs,
 * and queueing appends to MusicPreferance's shuffled or plain list depending on
 * MediaController.shuffleMusic. filter narrows the displayed list from a snapshot taken in the
 * constructor.
 */
package com.lanrotia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrotia.R;
import com.lanrotia.activity.FolderActivity;
import com.lanrotia.dbhelper.PlayListTableHelper;
import com.lanrotia.manager.MediaController;
import com.lanrotia.manager.MusicPreferance;
import com.lanrotia.model.Folder;
import com.lanrotia.model.PlayList;
import com.lanrotia.model.SongDetail;
import com.lanrotia.phonemedia.PhoneMediaControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list itself, not a copy: filter clears and refills it, so the caller
     * sees those changes.
     */
    private ArrayList<Folder> folderlist;
    /**
     * Snapshot of the folders at construction and the source that filter searches; folders added
     * to the caller's list later are not in it and are dropped by the next filter call.
     */
    private ArrayList<Folder> originaldata;
    private LayoutInflater inflater;

    public FolderAdapter(Context context, ArrayList<Folder> folderlist) {
        this.context = context;
        this.folderlist = folderlist;
        originaldata=new ArrayList<>();
        originaldata.addAll(folderlist);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return folderlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Folder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FolderHolder holder;
        // Rows are recycled, so a row is inflated and its views cached in a FolderHolder tag only
        // when no old row is offered.
        if (convertView == null) {
            holder = new FolderHolder();
            convertView = inflater.inflate(R.layout.list_folder, parent, false);
            holder.txt_name = convertView.findViewById(R.id.foldername);
            holder.btnmore=convertView.findViewById(R.id.foldermore);
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }
        holder.txt_name.setText(folderlist.get(position).getName());
        // Click listeners are set on every bind, because a recycled row must act for the position
        // it now shows rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent folder=new Intent(context,FolderActivity.class);
                // Reads folderlist at click time, so after a filter the position refers to the
                // filtered list.
                folder.putExtra("Directory",folderlist.get(position).getPath());
                context.startActivity(folder);
            }
        });
        holder.btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    PopupMenu popup = new PopupMenu(context,view);
                    popup.getMenuInflater().inflate(R.menu.album_option, popup.getMenu());
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.albumplay:
                                    ArrayList<SongDetail> songDetails=getSongList(folderlist.get(position).getPath());
                                    // A folder with no indexed audio is skipped here, since get(0)
                                    // on an empty list would throw.
                                    if (!songDetails.isEmpty()) {
                                        SongDetail firstSong=songDetails.get(0);
                                        MediaController.getInstance().setPlaylist(songDetails,firstSong, PhoneMediaControl.SongLoadFor.All.ordinal(),-1);
                                    }
                                    break;
                                case R.id.albumaddtoplaylist:
                                    ArrayList<SongDetail> sd = getSongList(folderlist.get(position).getPath());
                                    showDialog(sd);
                                    break;
                                case R.id.albumaddtoqueue:
                                    ArrayList<SongDetail> songs = getSongList(folderlist.get(position).getPath());
                                    AddToQueue(songs);
                                    break;
                            }
                            return true;
                        }
                    });
                }catch (Exception e){e.printStackTrace();}
            }
        });
        return convertView;
    }

    public class FolderHolder {
        TextView txt_name;
        ImageView btnmore;
    }
    /**
     * Lists every stored playlist with a radio button. The new-playlist button closes this dialog
     * and opens showCreateDialog with the same songs.
     */
    public void showDialog(final ArrayList<SongDetail> detail) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_addplaylist);
        ListView list_playlist = dialog.findViewById(R.id.list_playlist);
        Button newplaylist = dialog.findViewById(R.id.btnnewplaylist);
        Button cancel = dialog.findViewById(R.id.btncacncel);
        final ArrayList<PlayList> playlistdetail = PlayListTableHelper.getInstance(context).getPlayList();
        final PlayListAdapter adapter = new PlayListAdapter(context, playlistdetail);
        list_playlist.setAdapter(adapter);
        newplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCreateDialog(detail);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        adapter.setOnItemClickListener(new PlayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, boolean isChecked) {
                // PlayListAdapter reports the previous row's uncheck before the new check.
                // Switching from playlist A to B therefore first runs the deletesong loop, which
                // takes only each song's path, and then adds every song under B's id.
                if (isChecked) {
                    for (int i = 0; i < detail.size(); i++) {
                        PlayListTableHelper.getInstance(context).addSonglist(detail.get(i), playlistdetail.get(position).getId());
                    }
                }
                else {
                    for (int i = 0; i < detail.size(); i++) {
                        PlayListTableHelper.getInstance(context).deletesong(detail.get(i).getPath());
                    }
                }
            }
        });
        dialog.show();
    }
    public void showCreateDialog(final ArrayList<SongDetail> detail){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.create_playlist);
        final EditText edt_playlistname=dialog.findViewById(R.id.edt_playlistname);
        Button btncreatenew=dialog.findViewById(R.id.btncreatenew);
        Button btncreatecancel=dialog.findViewById(R.id.btncreatecancel);
        btncreatenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed, so input of only spaces counts as empty; a toast is shown
                // and the dialog stays open.
                String name=edt_playlistname.getText().toString().trim();
                if(name.length()==0){
                    Toast.makeText(context,"Please Enter Playlist Name",Toast.LENGTH_SHORT).show();
                }
                else {
                    dialog.dismiss();
                   // The dialog is dismissed before the inserts, and the row id returned by
                   // insertPlaylist is passed to addSonglist through String.valueOf for each song.
                   long id= PlayListTableHelper.getInstance(context).insertPlaylist(name);
                    for (int i = 0; i < detail.size(); i++) {
                        PlayListTableHelper.getInstance(context).addSonglist(detail.get(i), String.valueOf(id));
                    }
                }
            }
        });
        btncreatecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void AddToQueue(ArrayList<SongDetail> songs){
        // An empty list only shows a toast and changes no queue.
        if (songs.size() != 0) {
            // Only one queue grows: with shuffle on, the arrangement from getshuffleList is
            // appended to shuffledPlaylist; otherwise the songs go to playlist in their given
            // order.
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
    public ArrayList<SongDetail> getSongList(String path) {
        ArrayList<SongDetail> songList = new ArrayList<>();
        // listFiles covers only the folder's direct children, not subfolders, and returns null
        // when the path is not a readable directory, which yields an empty list.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // One query per file, matching MediaStore's DATA column exactly against the file's
                // path. A file that is not indexed audio returns no rows, so a folder of 10 files
                // with 3 indexed tracks yields 3 songs.
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DURATION}, MediaStore.Audio.AudioColumns.DATA + " = ?", new String[]{files[i].toString()}, "");
                while (cursor.moveToNext()) {
                    int id = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                    int artist = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                    int albumid = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                    int title = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                    int path1 = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                    int name = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
                    int duration = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                    int ID = cursor.getInt(id);
                    String ARTIST = cursor.getString(artist);
                    String TITLE = cursor.getString(title);
                    String DISPLAY_NAME = cursor.getString(name);
                    // Duration is read as a String and passed to SongDetail in that form.
                    String DURATION = cursor.getString(duration);
                    String Path = cursor.getString(path1);
                    SongDetail mSongDetail = new SongDetail(ID, cursor.getInt(albumid), ARTIST, TITLE, Path, DISPLAY_NAME, DURATION);
                    songList.add(mSongDetail);
                }
                // Each cursor is closed before the next file's query.
                cursor.close();
            }
        }
        return songList;
    }
    public void filter(String text) {
        // Matching is case-insensitive because both sides are lowered with the default locale:
        // "mus" keeps "Music" and "MyMusic" but not "Rock".
        text = text.toLowerCase(Locale.getDefault());
        folderlist.clear();
        // Empty text restores the full snapshot in its original order.
        if (text.length() == 0) {
            folderlist.addAll(originaldata);
        } else {
            for (Folder ds : originaldata) {
                if (ds.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    folderlist.add(ds);
                }
            }
        }
        // Makes the ListView redraw from the refilled list.
        notifyDataSetChanged();
    }
}
