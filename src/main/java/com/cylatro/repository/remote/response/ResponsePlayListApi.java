/*
 * Holds the playlists of a response in a public list that starts empty; the setter stores the
 * given list itself.
 */
package com.cylatro.repository.remote.response;

import com.cylatro.entity.PlayList;

import java.util.ArrayList;
import java.util.List;

public class ResponsePlayListApi {

    public List<PlayList> playlists = new ArrayList<>();

    public List<PlayList> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<PlayList> playlists) {
        this.playlists = playlists;
    }
}
