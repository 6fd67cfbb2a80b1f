/*
 * MainActivity makes one per distinct parent directory of a song; path is the key it deduplicates
 * on and name the shown text.
 */
package com.lanrotia.model;

/**
 * A directory that holds music: its own name and its full path.
 */
public class Folder {
    private String name;
    private String path;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
