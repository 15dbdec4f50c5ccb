/*
 * Receives either an error message or a list of strings for the playlist detail.
 */
package com.cylatro.presentation.listeners;

import java.util.ArrayList;

public interface IPlaylistDetailListener {
    void onError(String message);
    void getPlaylistDetailList(ArrayList<String> list);
}
