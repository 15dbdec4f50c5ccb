package com.cylatro.presentation.listeners;

public interface ProcessListener {
    /**
     * Receives a success flag, the process id (a ProcessEnum value) and a status (0 for success);
     * returns a boolean.
     */
    boolean onStatusProcessFinish(boolean success, int process, int status);
}
