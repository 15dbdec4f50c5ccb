/*
 * Declares one no-argument callback, showEmpty, for implementers to show an empty state.
 */
package com.cylatro.presentation.listeners;

public interface IShowEmptyListener {
    void showEmpty();
}
