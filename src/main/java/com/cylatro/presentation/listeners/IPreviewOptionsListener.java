/*
 * Receives preview changes: voice and track volumes as floats, an int delay, and an Effect.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.Effect;

public interface IPreviewOptionsListener {
    void changeVolumeVoice(float vol);
    void changeVolumeTrack(float vol);
    void changeDelay(int delay);
    void changeEffect(Effect effect);
}
