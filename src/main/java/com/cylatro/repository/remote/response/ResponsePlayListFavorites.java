/*
 * Holds a list of PlayList items read from a remote response; data starts as an empty list rather
 * than null.
 */
package com.cylatro.repository.remote.response;

import com.cylatro.entity.PlayList;

import java.util.ArrayList;
import java.util.List;

public class ResponsePlayListFavorites {

    public List<PlayList> data = new ArrayList<>();

    public List<PlayList> getData() {
        return data;
    }

    public void setData(List<PlayList> data) {
        this.data = data;
    }
}
