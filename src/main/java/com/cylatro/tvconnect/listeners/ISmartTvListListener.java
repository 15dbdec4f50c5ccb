/*
 * Callbacks through which a listener receives the current song, the whole karaoke session, or just
 * its controls, each as a separate update.
 */
package com.cylatro.tvconnect.listeners;

import com.cylatro.tvconnect.data.FBSong;
import com.cylatro.tvconnect.data.KaraokeControls;
import com.cylatro.tvconnect.data.KaraokeSession;

public interface ISmartTvListListener {

  void updateCurrentSong(FBSong currentSong);

  void updateKaraokeSession(KaraokeSession karaokeSession);

  void updateControls(KaraokeControls controls);
}
