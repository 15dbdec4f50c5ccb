package com.cylatro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of the music book: its id, name, first page of songs and number of pages.
 */
public class TopSongTab implements Serializable {

    public int id;
    public String name;
    public List<Top_Songs> songs;
    public int pages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Top_Songs> getSongs() {
        return songs;
    }

    public void setSongs(List<Top_Songs> songs) {
        this.songs = songs;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
