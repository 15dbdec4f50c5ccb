/*
 * Callback that receives one Top_Songs item through showDialog; implementers decide what dialog
 * appears.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.Top_Songs;

public interface IDialogTopSongListener {
    void showDialog(Top_Songs item);
}
