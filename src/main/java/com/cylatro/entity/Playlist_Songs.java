/*
 * Serializable pair of a playlist id and a song id. Both are primitive ints, so the no-argument
 * constructor yields 0 for each.
 */
package com.cylatro.entity;

import java.io.Serializable;

/**
 * A class hold entity for Song - Playlist relation
 */
public class Playlist_Songs implements Serializable{
    public int id_playlist;
    public int id_song;

    public Playlist_Songs() {
    }

    public int getId_playlist() {
        return id_playlist;
    }

    public int getId_song() {
        return id_song;
    }


    public void setId_playlist(int id_playlist) {
        this.id_playlist = id_playlist;
    }

    public void setId_song(int id_song) {
        this.id_song = id_song;
    }

    /**
     * The playlist id comes first, then the song id; both are ints, so swapped arguments still
     * compile.
     */
    public Playlist_Songs(int id_playlist, int id_song) {
        this.id_playlist = id_playlist;
        this.id_song = id_song;
    }
}
