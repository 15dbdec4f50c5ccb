/*
 * Declares a permissionsSong callback for an ISendableSong, plus a shared int constant for
 * implementers.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.ISendableSong;

public interface ILrcSongListener {

    int PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE = 180;

    void permissionsSong(ISendableSong item);
}
