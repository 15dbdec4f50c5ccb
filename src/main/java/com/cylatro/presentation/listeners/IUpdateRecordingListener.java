/*
 * Receives recording updates: a MIME type string, a public flag, and a long recordedAt value.
 */
package com.cylatro.presentation.listeners;

public interface IUpdateRecordingListener {
    void updateRecording(String recordMime,boolean isPublic,long recordedAt);
}
