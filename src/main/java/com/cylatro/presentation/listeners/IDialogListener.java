/*
 * Callback that receives one Song through showDialog; implementers decide what dialog appears.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.Song;

public interface IDialogListener {
    void showDialog(Song item);
}
