/*
 * Assigns VolumeFragment's voice and track SeekBar fields from the source view by id, casting each
 * one to SeekBar. unbind takes the target, clears the binding's own reference, then nulls both
 * fields; because that reference is cleared first, a second unbind throws IllegalStateException.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class VolumeFragment_ViewBinding implements Unbinder {
  public VolumeFragment target;

  @UiThread
  public VolumeFragment_ViewBinding(VolumeFragment target, View source) {
    this.target = target;

    target.volumeVoiceBar = Utils.findRequiredViewAsType(source, R.id.volumeVoiceBar, "field 'volumeVoiceBar'", SeekBar.class);
    target.volumeTrackBar = Utils.findRequiredViewAsType(source, R.id.volumeTrackBar, "field 'volumeTrackBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolumeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeVoiceBar = null;
    target.volumeTrackBar = null;
  }
}
