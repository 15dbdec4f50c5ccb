/*
 * Shows a karaoke session's song queue and lets the user reorder, delete, retune and start songs,
 * and also pause or resume playback. The fragment passes itself to a ListSmartTvController as its
 * list listener, which is created in onViewCreated and started and stopped in onResume and
 * onPause. updateKaraokeSession, updateCurrentSong and updateControls store the state that comes
 * in through that listener. The fragment edits the stored session's queue in place, then hands the
 * whole session back through controller.updateSongs. Adapter callbacks open confirmation or tone
 * dialogs, and the item-touch helper sends the queue when each drag ends.
 */
package com.cylatro.tvconnect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.listeners.ISmartSongItemListListener;
import com.cylatro.presentation.listeners.ItemSendListener;
import com.cylatro.tvconnect.adapters.MusicSendToSmartTvAdapter;
import com.cylatro.tvconnect.controller.ListSmartTvController;
import com.cylatro.tvconnect.data.FBSong;
import com.cylatro.tvconnect.data.KaraokeControls;
import com.cylatro.tvconnect.data.KaraokeSession;
import com.cylatro.tvconnect.listeners.ISmartTvListListener;

import java.util.ArrayList;

public class MusicSendToSmartTvFragment extends Fragment
        implements ISmartTvListListener, ItemSendListener<FBSong>,
        ISmartSongItemListListener {
    @BindView(R.id.rv_list) public RecyclerView rvList;
    @BindView(R.id.iv_pause_play_button) public ImageView ivPausePlayButton;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.sb_progress_song) public AppCompatSeekBar sbProgressSong;
    @BindView(R.id.tv_current_song) public TextView tvCurrentSong;
    public MusicSendToSmartTvAdapter adapter;
    public ListSmartTvController controller;

    /**
     * These hold the latest session, song and controls received by the listener methods. Each is
     * null until its first update, and the click and dialog handlers read them.
     */
    public KaraokeSession karaokeSession;
    public FBSong currentSong;
    public KaraokeControls control;
    @BindView(R.id.tv_no_music) public TextView tvNoMusic;
    @BindView(R.id.iv_previous_button) public ImageView ivPreviousButton;
    @BindView(R.id.iv_next_button) public ImageView ivNextButton;
    @BindView(R.id.ll_music_play) public RelativeLayout llMusicPlay;

    public Unbinder unbinder;

    public static MusicSendToSmartTvFragment newInstance() {
        return new MusicSendToSmartTvFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_smart_tv_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Applies the app's bold font to the now-playing title once binding has filled the field.
        Utils.setAppFontBold(tvCurrentSong);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the update methods check isAdded and
        // the views before using them.
        unbinder.unbind();
    }

    @Override public void onResume() {
        super.onResume();
        // The controller is set in onViewCreated, which runs before the first onResume.
        controller.start();
    }

    @Override public void onPause() {
        super.onPause();
        // onResume starts the listeners again.
        controller.stop();
    }

    @OnClick({R.id.iv_pause_play_button, R.id.iv_next_button, R.id.iv_previous_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pause_play_button:
                // For pause/play, nothing happens until the first controls update has arrived. The
                // flags are then set opposite to isPlaying and the whole object is sent back; for
                // example, isPlaying true gives pause true and play false.
                if (isAdded() && control != null) {
                    if (control.isPlaying) {
                        control.pause = true;
                        control.play = false;
                    } else {
                        control.play = true;
                        control.pause = false;
                    }
                    controller.updateControls(control);
                }
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller = new ListSmartTvController(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        sbProgressSong.setOnTouchListener(MusicSendToSmartTvFragment::consumeTouch);

        // The adapter starts empty and is filled by updateKaraokeSession. The fragment acts as
        // both its send listener and its item listener.
        adapter = new MusicSendToSmartTvAdapter(new ArrayList<>(), getContext(), this, this);
        rvList.setAdapter(adapter);

        setTouchRecyclerView();
    }

    // Swallows every touch so the progress bar can't be dragged by the user.
    private static boolean consumeTouch(View v, MotionEvent event) {
        // Returning true marks the event as handled, so the seek bar's own touch handling never
        // runs.
        return true;
    }

    @Override
    public void updateControls(KaraokeControls control) {
        // Controls are stored even while the fragment is detached, so a later pause/play click
        // uses the latest state.
        this.control = control;

        if (isAdded() && ivPausePlayButton != null) {
            if (this.control.isPlaying) {
                ivPausePlayButton.setImageDrawable(getResources().getDrawable(R.drawable.all_pause));
            } else {
                ivPausePlayButton.setImageDrawable(getResources().getDrawable(R.drawable.all_play));
            }

            // Animated setProgress exists only from API 24 (N), so older versions set the value
            // without animation. currentTime is cast to int to fit the seek bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sbProgressSong.setProgress((int) this.control.currentTime, true);
            } else {
                sbProgressSong.setProgress((int) this.control.currentTime);
            }
        }
    }

    @Override
    public void updateCurrentSong(FBSong currentSong) {
        // The song is stored even when detached, so updateKaraokeSession can still mark it in the
        // list later.
        this.currentSong = currentSong;
        if (adapter != null && isAdded() && tvCurrentSong != null) {
            adapter.updateIsPlaying(this.currentSong);
            // A null name, or the literal text "null", clears the title. Otherwise it shows name
            // and artist; for example, "Song A" by "Artist B" shows "Song A - Artist B".
            if (this.currentSong.getName() != null && !this.currentSong.getName().equals("null")) {
                String song = this.currentSong.getName() + " - " + this.currentSong.getArtist();
                tvCurrentSong.setText(song);
            } else {
                tvCurrentSong.setText("");
            }
        }
    }

    @Override
    public void updateKaraokeSession(KaraokeSession karaokeSession) {
        this.karaokeSession = karaokeSession;
        // The adapter must already exist, which onViewCreated ensures before the controller is
        // started.
        adapter.setSongs(karaokeSession.songQueue);
        // A non-empty queue hides the empty notice and shows the player bar. An empty one shows
        // the notice at full opacity but leaves the player bar's visibility as it was.
        if (karaokeSession.songQueue.size() > 0) {
            if (tvNoMusic != null) {
                tvNoMusic.setVisibility(View.GONE);
            }
            if (llMusicPlay != null) {
                llMusicPlay.setVisibility(View.VISIBLE);
            }
            if (currentSong != null) {
                adapter.updateIsPlaying(this.currentSong);
            }
        } else {
            if (tvNoMusic != null) {
                tvNoMusic.setVisibility(View.VISIBLE);
                tvNoMusic.getBackground().setAlpha(255);
            }
        }
        // The loading spinner is hidden once any session arrives, whatever its size.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTone(int position) {
        final FBSong fbSong = karaokeSession.songQueue.get(position);
        Dialog ringDialog = new Dialog(getContext());
        boolean isKSDevice = Utils.isConnectedToKsSmartTv(new AppPreferences(getActivity()).getValue("name_bar"));
        // When isConnectedToKsSmartTv is true, the limit is 2 and the label uses the tone string.
        // Otherwise the limit is 4 with the semitone string, so the key runs from -2 to 2 or from
        // -4 to 4.
        final int toneMax = isKSDevice ? 2 : 4;
        final String music = isKSDevice ? getString(R.string.txt_tone) : getString(R.string.txt_semitone);
        // requestFeature must be called before setContentView, or the window throws.
        ringDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ringDialog.setContentView(R.layout.dialog_send_to_tv_with_tones_button);
        ringDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView songToSend = ringDialog.findViewById(R.id.song);
        TextView artistToSend = ringDialog.findViewById(R.id.artist);
        TextView tvSendTV = ringDialog.findViewById(R.id.textView5);
        SwitchCompat voiceSwitch = ringDialog.findViewById(R.id.voice_switch);
        TextView voiceSwitchText = ringDialog.findViewById(R.id.voice_switch_text);

        tvSendTV.setText(R.string.txt_accept);

        songToSend.setText(fbSong.getName());
        artistToSend.setText(fbSong.getArtist());
        // One-element arrays let the anonymous listeners below change these values, because
        // captured locals must be effectively final.
        final int[] tone = {fbSong.getCurrentTone()};
        final boolean[] playVoice = {fbSong.getPlayVoice()};

        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                playVoice[0] = isChecked;
            }
        });
        // The listener is attached before setChecked, so the starting value also passes through it
        // and matches playVoice[0].
        voiceSwitch.setChecked(fbSong.getPlayVoice());
        // A voice value of 0 hides the switch, and playVoice keeps the song's stored setting.
        if (fbSong.getVoice() == 0) {
            voiceSwitch.setVisibility(View.GONE);
            voiceSwitchText.setVisibility(View.GONE);
        }

        final ImageView decreaseTone = ringDialog.findViewById(R.id.iv_decrease_tone);
        final ImageView increaseTone = ringDialog.findViewById(R.id.iv_increase_tone);

        final TextView actualTone = ringDialog.findViewById(R.id.tv_actual_tone);
        updateTone(actualTone, tone[0], music);
        decreaseTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decreasing stops at -toneMax. Leaving +toneMax re-enables the plus icon, and
                // reaching -toneMax dims the minus icon; for example, with toneMax 2 and tone 2,
                // one tap gives 1 and restores the plus icon.
                if (tone[0] != -toneMax) {
                    if (tone[0] == toneMax) {
                        increaseTone.
                                setImageDrawable(getResources().getDrawable(R.drawable.mas_50));
                    }
                    tone[0]--;
                    updateTone(actualTone, tone[0], music);
                    if (tone[0] == -toneMax) {
                        decreaseTone.
                                setImageDrawable(getResources().getDrawable(R.drawable.menos_50_disabled));
                    }
                }
            }
        });
        increaseTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the decrease handler. It stops at toneMax, restores the minus icon
                // when leaving -toneMax and dims the plus icon on reaching toneMax.
                if (tone[0] != toneMax) {
                    if (tone[0] == -toneMax) {
                        decreaseTone.
                                setImageDrawable(getResources().getDrawable(R.drawable.menos_50));
                    }
                    tone[0]++;
                    updateTone(actualTone, tone[0], music);
                    if (tone[0] == toneMax) {
                        increaseTone.
                                setImageDrawable(getResources().getDrawable(R.drawable.mas_50_disabled));
                    }
                }
            }
        });

        LinearLayout sendTv = ringDialog.findViewById(R.id.sendTv);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fbSong.setCurrentTone(tone[0]);
                fbSong.setPlayVoice(playVoice[0]);
                // The song goes back at position when that index still exists. Otherwise it is
                // appended; for example, if the queue shrank from 5 to 3 while the dialog was
                // open, position 4 appends.
                if (karaokeSession.songQueue.size() > 0 && karaokeSession.songQueue.size() - 1 >= position) {
                    karaokeSession.songQueue.set(position, fbSong);
                } else {
                    karaokeSession.songQueue.add(fbSong);
                }
                // The whole session is sent. If the edited song has the same uid as the playing
                // one, the current song is updated too, so it carries the new tone and voice
                // setting.
                controller.updateSongs(karaokeSession);
                if (currentSong != null && fbSong.getUid().equals(currentSong.getUid())) {
                    controller.updateCurrentSong(fbSong);
                }
                ringDialog.dismiss();
            }
        });
        // The dialog is shown only while the fragment is attached; when detached it is built but
        // never displayed.
        if (isAdded()) {
            ringDialog.show();
        }
    }

    @Override
    public void onSend(FBSong entity) {
        // Asks for confirmation before making entity the current song through the controller.
        // Cancelling only closes the dialog.
        Dialog builder = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.txt_play_song))
                .setMessage(getString(R.string.txt_confirm_play_song))
                .setPositiveButton(R.string.txt_continue, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        controller.updateCurrentSong(entity);
                    }
                })
                .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        if (isAdded()) {
            builder.show();
        }
    }

    @Override
    public void deleteItemFromPosition(final int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if(position >= 0) {
            Dialog builder = new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.txt_delete_song))
                    .setMessage(getString(R.string.txt_confirm_delete_song))
                    .setPositiveButton(R.string.txt_yes, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            deleteItem(position);
                        }
                    })
                    .setNegativeButton(R.string.txt_no, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            if (isAdded()) {
                builder.show();
            }
        }
    }

    private void deleteItem(int position) {
        // The queue may be shorter by the time the user confirms, so an out-of-range position is
        // ignored.
        if (position >= karaokeSession.songQueue.size()) {
            return;
        }
        // Removes the song locally, animates the row away, then passes the session to the
        // controller.
        karaokeSession.songQueue.remove(position);
        adapter.notifyItemRemoved(position);
        update();
    }

    private void moveItem(int position, int target) {
        // Moves the song from position to target in the queue; for example, position 0 to target 2
        // turns [A, B, C] into [B, C, A]. Nothing is sent until the drag ends in clearView.
        FBSong fbSong = karaokeSession.songQueue.get(position);
        karaokeSession.songQueue.remove(position);
        karaokeSession.songQueue.add(target, fbSong);
        adapter.moveIsPlaying(position, target);
    }

    private void update() {
        // This is the single path that sends queue edits coming from deletes and drags.
        controller.updateSongs(karaokeSession);
    }

    private void setTouchRecyclerView() {
        // Dragging works up and down. A right swipe is declared, but getSwipeDirs returns 0 for
        // the adapter's own view holders, so those rows cannot be swiped.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {
            @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Returning true tells the helper the move was applied, so the drag goes on from
                // the new slot.
                return true;
            }

            @Override public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if(viewHolder instanceof MusicSendToSmartTvAdapter.ViewHolder) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // clearView runs when a gesture ends, so the reordered queue is sent once per drag
            // rather than on each step.
            @Override public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                update();
            }
        }).attachToRecyclerView(rvList);
    }

    /**
     * Returns the last song passed to updateCurrentSong, or null before the first one.
     */
    public FBSong getCurrentSong() {
        return currentSong;
    }

    /**
     * Formats the key offset. 0 shows the original-tone text, positive values get a plus sign and
     * negatives keep their own minus; for example, 2 gives "(+2) " and -3 gives "(-3) ", each
     * followed by the label.
     */
    private void updateTone(final TextView actualTone, final int tone, final String music) {
        if (tone == 0) {
            actualTone.setText(getString(R.string.txt_original_tone));
        } else if (tone > 0) {
            actualTone.setText("(+" + tone + ") " + music);
        } else {
            actualTone.setText("(" + tone + ") " + music);
        }
    }
}
