/*
 * Callbacks to delete the item at a list position and to update an int tone.
 */
package com.cylatro.presentation.listeners;

public interface ISmartSongItemListListener {
    void deleteItemFromPosition(int position);
    void updateTone(int tone);
}
