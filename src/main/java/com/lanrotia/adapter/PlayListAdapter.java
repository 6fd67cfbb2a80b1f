package com.lanrotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrotia.R;
import com.lanrotia.model.PlayList;

import java.util.ArrayList;

/**
 * Single-choice list of playlists using radio buttons. Each check or uncheck is reported to the
 * listener with its position.
 */
public class PlayListAdapter extends BaseAdapter{
    private OnItemClickListener listener;
    /**
     * Holds the position checked last, so that checking another one can uncheck it. A row's view
     * is reused for other positions, so it cannot hold the choice.
     */
    private int checkedPosition = AdapterView.INVALID_POSITION;
    private Context context;
    private ArrayList<PlayList> playlistdetail;
    private LayoutInflater inflater;

    public PlayListAdapter(Context context, ArrayList<PlayList> playlistdetail) {
        this.context = context;
        this.playlistdetail = playlistdetail;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return playlistdetail.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlaylistHolder holder;
        if (convertView == null) {
            holder = new PlaylistHolder();
            convertView = inflater.inflate(R.layout.list_playlist, parent, false);
            holder.name_checked = convertView.findViewById(R.id.name_checked);
            holder.playlist_name = convertView.findViewById(R.id.playlist_name);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistHolder) convertView.getTag();
        }
        holder.playlist_name.setText(playlistdetail.get(position).getName());
        // The radio state comes from the checked position or PlayList.isChecked on every bind,
        // because recycled rows keep their old state. The old row's listener is taken off first,
        // so that this does not report a change for the position that the row showed before.
        holder.name_checked.setOnCheckedChangeListener(null);
        if(position == checkedPosition || playlistdetail.get(position).isChecked()){
            holder.name_checked.setChecked(true);
        }
        else {
            holder.name_checked.setChecked(false);
        }
        holder.name_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Keep only one radio button checked at a time
                    int previous = checkedPosition;
                    checkedPosition = position;
                    if (previous != AdapterView.INVALID_POSITION) {
                        // The listener gets the uncheck of the previous position before the new
                        // check; its row is drawn again unchecked.
                        listener.onItemClick(compoundButton, previous, false);
                        notifyDataSetChanged();
                    }
                    // The listener must be set before any button changes state.
                    listener.onItemClick(compoundButton, position, b);
                } else {
                    listener.onItemClick(compoundButton, position, b);
                }
            }
        });
        return convertView;
    }

    public class PlaylistHolder {
        RadioButton name_checked;
        TextView playlist_name;
    }
    public interface OnItemClickListener{
        void onItemClick(View itemView,int position,boolean isChecked);
    }
}
