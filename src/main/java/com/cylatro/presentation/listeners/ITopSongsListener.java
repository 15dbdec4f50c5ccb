/*
 * Supplies TopSongTab data by position and receives scroll updates with a position and a
 * SongListFragment.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.TopSongTab;
import com.cylatro.presentation.fragment.SongListFragment;

public interface ITopSongsListener {
    TopSongTab getTabData(int position);
    void updateScroll(int position, SongListFragment viewPager);
}
