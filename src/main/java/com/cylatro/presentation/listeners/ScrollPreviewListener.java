/*
 * Two position-based callbacks: add a position to a blacklist, and scroll a recycler.
 */
package com.cylatro.presentation.listeners;

public interface ScrollPreviewListener {
    void addToBlackList( int position);
    void scrollRecycler( int position);
}
