/*
 * PhoneMediaControl fills the fields in cursor column order, and they are read through getters
 * only. equals is not overridden, so list lookups match by identity, which MediaController's
 * playNext relies on.
 */
package com.lanrotia.model;

/**
 * One song as MediaStore or a stored playlist gives it. duration is in milliseconds, as text.
 */
public class SongDetail {
    private int id;
    private int album_id;
    private String artist;
    private String title;
    private String path;
    private String display_name;
    private String duration;
    /**
     * Public and mutable, unlike the rest; every new instance starts at zero because the
     * constructor leaves them alone.
     */
    public float audioProgress = 0.0f;
    public int audioProgressSec = 0;

    public SongDetail(int id, int album_id, String artist, String title, String path, String display_name, String duration) {
        this.id = id;
        this.album_id = album_id;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.display_name = display_name;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDuration() {
        return duration;
    }
}
