/*
 * Two static lists that MediaController's setPlaylist replaces and playNext reads at each song
 * end.
 */
package com.lanrotia.manager;

import com.lanrotia.model.SongDetail;

import java.util.ArrayList;

/**
 * The play queue. shuffledPlaylist is the one played while MediaController.shuffleMusic is on.
 */
public class MusicPreferance {
    public static ArrayList<SongDetail> playlist = new ArrayList<>();
    public static ArrayList<SongDetail> shuffledPlaylist = new ArrayList<>();
}
