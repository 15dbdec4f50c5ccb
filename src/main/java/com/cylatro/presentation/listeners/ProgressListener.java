/*
 * Reports progress as two longs: the current amount and the total amount.
 */
package com.cylatro.presentation.listeners;

public interface ProgressListener {
    void onProgress(long progress,long total);
}
