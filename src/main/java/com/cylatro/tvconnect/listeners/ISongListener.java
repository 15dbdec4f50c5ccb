/*
 * A single query that lets an object supply its current song on demand.
 */
package com.cylatro.tvconnect.listeners;

import com.cylatro.tvconnect.data.FBSong;

public interface ISongListener {

  FBSong getCurrentSong();
}
