/*
 * Lets the user pick an audio delay between minSync and maxSync milliseconds with a SeekBar. A
 * SeekBar counts from 0, so the bar's range is shifted: its max is maxSync - minSync, and the
 * starting position -minSync stands for 0 ms. When the user lets go, the position is shifted back,
 * shown as text and passed to the options listener if one is set.
 */
package com.cylatro.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.presentation.listeners.IPreviewOptionsListener;

public class SyncFragment extends Fragment {

  @BindView(R.id.syncBar) public SeekBar syncBar;
  @BindView(R.id.textSync) public TextView textSync;

  public Unbinder unbinder;

  /**
   * Read only in onCreateView, so changes must come before the view is created; with -300 and 300
   * the bar runs from 0 to 600 and starts at 300.
   */
  public int minSync = -300;
  public int maxSync = 300;

  public IPreviewOptionsListener listener;

  public static SyncFragment newInstance() {
    return new SyncFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_sync, container, false);
    unbinder = ButterKnife.bind(this, view);
    syncBar.setMax(maxSync - minSync);
    syncBar.setProgress(-minSync);
    syncBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {}

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      // Only the end of a drag is handled, so changeDelay fires once per gesture rather than on
      // every step.
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Shifts the bar position back into the delay range, for example position 450 + (-300) =
        // 150 ms.
        progress += minSync;
        textSync.setText(String.valueOf(progress) + "ms");
        if (listener != null) {
          listener.changeDelay(progress);
        }
      }
    });
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public void setOptionsListener(@Nullable IPreviewOptionsListener listener) {
    this.listener = listener;
  }
}
