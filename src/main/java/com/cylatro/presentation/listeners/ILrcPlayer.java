/*
 * Receives a new line index and reports elapsed time as a long.
 */
package com.cylatro.presentation.listeners;

public interface ILrcPlayer {
    void newLine(int index);
    long timePassed();
}
