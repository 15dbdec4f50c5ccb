package com.cylatro.presentation.listeners;

public interface ProcessListener {
    /**
     * Receives a start flag, progress and action code; returns a boolean.
     */
    boolean onStatusProcessFinish(boolean onStart, int progress, int action);
}
