/*
 * A playlist row for the main screen: id is a stored Playlist _id as text, or "0" for the two
 * built-in rows MainActivity adds first.
 */
package com.lanrotia.model;

public class PlayList {
    private String id;
    private String name;
    private boolean checked;

    public PlayList(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
