package com.cylatro.entity;

import java.io.Serializable;

/**
 * A group of playlists, known by its name (the key of its greenDAO table).
 */
public class PlayListGroup implements Serializable {

    public String name;

    public PlayListGroup() {
    }

    public PlayListGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
