/*
 * Shows two sliders from 0 to 100, one for voice and one for the music track, both starting at 50.
 * Only releasing a slider acts: its value becomes a fraction sent to the listener set through
 * setOptionsListener, if any, and both current percentages are tracked as a TryToConfigure event.
 * shouldHideVolumeTrackBar is read once in onCreateView, so it must be set before the view is
 * created.
 */
package com.cylatro.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.IPreviewOptionsListener;

import java.util.HashMap;

public class VolumeFragment extends Fragment {

    public Unbinder unbinder;

    @BindView(R.id.volumeVoiceBar)
    public SeekBar volumeVoiceBar;

    @BindView(R.id.volumeTrackBar)
    public SeekBar volumeTrackBar;

    public IPreviewOptionsListener listener;

    /**
     * When true, the track label and slider become INVISIBLE, which keeps their layout space.
     */
    public Boolean shouldHideVolumeTrackBar = false;

    /**
     * Creates the fragment with no arguments; it is configured through its public fields and
     * setter instead.
     */
    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_volume, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        TextView textTrack = rootView.findViewById(R.id.textMusic);
        TextView textVoice = rootView.findViewById(R.id.textVoice);

        Utils.setAppFont(textTrack);
        Utils.setAppFont(textVoice);

        volumeVoiceBar.setMax(100);
        volumeVoiceBar.setProgress(50);

        volumeTrackBar.setMax(100);
        volumeTrackBar.setProgress(50);

        // onProgressChanged is empty, so dragging sends nothing; only onStopTrackingTouch reports
        // a value.
        volumeVoiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int voiceProgress = seekBar.getProgress();
                // Example: progress 50 gives 0.5, sent as 0.6 after the 1.2 scaling; progress 100
                // sends 1.2.
                float volume = (float)voiceProgress / 100;

                if (listener != null) {
                    listener.changeVolumeVoice(volume * 1.2f);
                }

                HashMap<String, String> info = new HashMap<>();
                // Both handlers use the same keys: "volume" always holds the track slider's
                // percent and "voice" holds the voice slider's.
                info.put("volume", String.valueOf(volumeTrackBar.getProgress()) + "%");
                info.put("voice", String.valueOf(voiceProgress) + "%");
                Mixpanel.getInstance().trackEventWithName("TryToConfigure", info);
            }
        });

        volumeTrackBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int trackProgress = seekBar.getProgress();
                // Track volume is not scaled: progress 50 sends 0.5 and progress 100 sends 1.0.
                float volume = (float)trackProgress / 100;

                if (listener != null) {
                    listener.changeVolumeTrack(volume);
                }

                HashMap<String, String> info = new HashMap<>();
                info.put("volume", String.valueOf(trackProgress) + "%");
                info.put("voice", String.valueOf(volumeVoiceBar.getProgress()) + "%");
                Mixpanel.getInstance().trackEventWithName("TryToConfigure", info);
            }
        });

        if (shouldHideVolumeTrackBar) {
            textTrack.setVisibility(View.INVISIBLE);
            volumeTrackBar.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both slider fields; a second unbind throws IllegalStateException.
        this.unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOptionsListener(IPreviewOptionsListener listener) {
        // The listener may stay null; both slider handlers check it before calling.
        this.listener = listener;
    }
}
