/*
 * Dialog for sending one song to the TV, built from the song passed in its arguments. The is_bar
 * preference picks the layout: a plain one with send and dedicate buttons, or one that also offers
 * a voice switch and a tone shifter bounded by plus and minus maxTone. The chosen tone and voice
 * live in one-element arrays shared by the listeners. A send click hands them to sendSong, which
 * turns the song's tones JSON into an array and passes everything to a new TVConnectController.
 */
package com.cylatro.tvconnect.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.entity.Top_Songs;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.tvconnect.SendDedicatoryActivity;
import com.cylatro.tvconnect.controller.TVConnectController;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongDialog extends DialogFragment {

    /**
     * Set in onCreate from the arguments, then read by both layouts and passed on by sendSong.
     */
    public ISendableSong song;
    public AppPreferences mPreferences;

    public static SongDialog newInstance(Bundle args) {
        SongDialog dialogFragment = new SongDialog();
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments to hold a song under the key song or else under top_song. When
        // both keys are present, song wins.
        if(getArguments().containsKey("song")) {
            song = (Song) getArguments().get("song");
        } else {
            song = (Top_Songs) getArguments().get("top_song");
        }

        mPreferences = new AppPreferences(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One-element arrays let the listeners below change the tone and voice flag, because
        // lambdas and anonymous classes can only capture effectively final locals. Both start at
        // original tone and voice off.
        final int tone[] = {0};
        final boolean[] playVoice = {false};
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // parseBoolean gives false for a missing or non-"true" value, so the plain layout is the
        // default.
        boolean isBar = Boolean.parseBoolean(mPreferences.getValue("is_bar"));

        if (!isBar){
            dialog.setContentView(R.layout.dialog_send_to_tv);

            TextView songText = (TextView) dialog.findViewById(R.id.song);
            TextView artist = (TextView) dialog.findViewById(R.id.artist);
            LinearLayout sendTv = (LinearLayout) dialog.findViewById(R.id.sendTv);
            LinearLayout sendMsg = (LinearLayout) dialog.findViewById(R.id.sendMsg);

            songText.setText(song.getName());
            artist.setText(song.getArtist());

            // In the plain layout nothing changes tone or playVoice, so this always sends tone 0
            // and voice off.
            sendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSong(song, "", tone[0], playVoice[0]);
                    dialog.dismiss();
                }
            });

            sendMsg.setOnClickListener(v -> {
                // Without internet the click does nothing and the dialog stays open.
                if (Utils.hasInternet()) {
                    Bundle b = new Bundle();
                    // Passes the song and the tone on to the dedication screen; in this layout the
                    // tone is always 0.
                    b.putSerializable(getString(R.string.flag_entity), song);
                    b.putInt("tone", tone[0]);
                    Intent sendDedicatoryEvent = new Intent(getContext(), SendDedicatoryActivity.class);
                    sendDedicatoryEvent.putExtras(b);
                    startActivity(sendDedicatoryEvent);
                    dialog.dismiss();
                }
            });

        }else{
            int maxTone = 0;
            String txtTone = "";
            String nameBar = new AppPreferences(getActivity()).getValue("name_bar");
            // When Utils.isConnectedToKsSmartTv returns true for the stored bar name, the limit is
            // 2 with the tone label. Otherwise it is 4 with the semitone label.
            if(!Utils.isConnectedToKsSmartTv(nameBar)) {
                txtTone = getString(R.string.txt_semitone);
                maxTone = 4;
            }else{
                txtTone = getString(R.string.txt_tone);
                maxTone = 2;
            }

            dialog.setContentView(R.layout.dialog_send_to_tv_with_tones_button);

            TextView songText = (TextView) dialog.findViewById(R.id.song);
            TextView artist = (TextView) dialog.findViewById(R.id.artist);
            TextView selectTone = (TextView) dialog.findViewById(R.id.tv_select_tone);
            LinearLayout llSelectTone = (LinearLayout) dialog.findViewById(R.id.ll_select_tone);
            SwitchCompat sVoice = (SwitchCompat) dialog.findViewById(R.id.voice_switch);
            TextView tvVoice = dialog.findViewById(R.id.voice_switch_text);

            songText.setText(song.getName());
            artist.setText(song.getArtist());

            // Non-karaoke songs hide the tone and voice controls, so they are sent with tone 0 and
            // voice off.
            if (!song.getIs_karaoke()) {
                selectTone.setVisibility(View.GONE);
                llSelectTone.setVisibility(View.GONE);
                sVoice.setVisibility(View.GONE);
                tvVoice.setVisibility(View.GONE);
            }

            // The voice switch is shown only when the song has a non-null, non-zero voice value.
            if (song.getVoice() == null || song.getVoice() == 0) {
                sVoice.setVisibility(View.GONE);
                tvVoice.setVisibility(View.GONE);
            }

            sVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
                playVoice[0] = isChecked;
            });
            // Forces the switch off so that what is shown matches the false already held in
            // playVoice.
            sVoice.setChecked(false);

            ImageView decraseTone = (ImageView) dialog.findViewById(R.id.iv_decrease_tone);
            ImageView increaseTone = (ImageView) dialog.findViewById(R.id.iv_increase_tone);
            TextView actualTone = (TextView) dialog.findViewById(R.id.tv_actual_tone);
            LinearLayout sendTv = (LinearLayout) dialog.findViewById(R.id.sendTv);

            // maxTone and txtTone are reassigned above, so the listeners cannot capture them
            // directly. These final copies are what they capture.
            int maxToneEvent = maxTone;
            String txtToneEvent = txtTone;

            decraseTone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseTone(tone, maxToneEvent, increaseTone, actualTone, txtToneEvent, decraseTone, v);
                }
            });

            increaseTone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors decreaseTone. At the lower limit the minus icon is re-enabled before
                    // stepping up, and reaching the upper limit shows the disabled plus icon. With
                    // maxTone 2, taps from 0 give +1 and then +2, after which further taps do
                    // nothing.
                    if (tone[0] != maxToneEvent) {
                        if (tone[0] == -maxToneEvent) {
                            decraseTone.setImageDrawable(getResources().getDrawable(R.drawable.menos_50));
                        }
                        tone[0] = tone[0] + 1;
                        updateTone(actualTone, tone[0], txtToneEvent);
                        if (tone[0] == maxToneEvent) {
                            increaseTone.setImageDrawable(getResources().getDrawable(R.drawable.mas_50_disabled));
                        }
                    }
                }
            });

            sendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSong(song, "", tone[0], playVoice[0]);
                    dialog.dismiss();
                }
            });
        }

        return dialog;
    }

    /**
     * Commits the add itself and swallows IllegalStateException, so a show that throws, such as
     * one after state is saved, quietly does nothing instead of crashing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException ignored) {}
    }

    /**
     * Builds a new controller for each send. It converts the song's tones object into an array
     * with one entry per key: a key k mapping to value v becomes {"value": v, "pitch": k}.
     */
    private void sendSong(ISendableSong song, String message, int tone, boolean voice) {
        TVConnectController mConnectController = new TVConnectController("", getContext());

        JSONObject notes = null;
            if (song.getTones() != null) {
                try {
                    notes = new JSONObject(song.getTones());
                } catch (JSONException e) {
                    e.printStackTrace();
                    HashMap<String, String> eventValues = new HashMap<>();
                    eventValues.put("message", "Error processing tones :" + song.getTones());
                    eventValues.put("stackTrace", Log.getStackTraceString(e));
                    Mixpanel.getInstance().trackEventWithName("ErrorApp", eventValues);
                }
            }
            // Stays null when the song has no readable tones
            JSONArray tones = null;
            JSONArray tonesArray = new JSONArray();
            // An empty tones object yields an empty array, not null. Null is sent only when tones
            // are absent or unparseable.
            if(notes!=null) {


            Iterator<?> keys = notes.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject dic = new JSONObject();
                    try {
                        dic.put("value", notes.getString(key));
                        dic.put("pitch", key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        HashMap<String, String> eventValues = new HashMap<>();
                        eventValues.put("message", "Error obtaining value and pitch");
                        eventValues.put("stackTrace", Log.getStackTraceString(e));
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", eventValues);
                    }
                    tonesArray.put(dic);
                }
                tones = tonesArray;
            }
        // The tone travels as its decimal string, so -2 becomes "-2". The message is always empty
        // from this dialog.
        mConnectController.sendSong(song, message, String.valueOf(tone), voice, tones);
    }

    /**
     * Steps the tone down by one unless it is already at -maxTone, keeping the icons in step.
     * Leaving +maxTone re-enables the plus icon, and reaching -maxTone disables the minus icon.
     * With maxTone 4, one tap from -3 gives -4 and greys out minus.
     */
    public void decreaseTone(final int tone[], int maxTone, ImageView increaseTone,
                              TextView actualTone, String txtTone, ImageView decreaseTone, View v) {
        if (tone[0]!=-maxTone){
            if(tone[0]==maxTone)
                increaseTone.setImageDrawable(getResources().getDrawable(R.drawable.mas_50));
            tone[0]--;
            updateTone(actualTone, tone[0], txtTone);
            if(tone[0]==-maxTone)
                decreaseTone.setImageDrawable(getResources().getDrawable(R.drawable.menos_50_disabled));
        }
    }

    /**
     * Zero shows the original-tone text. Any other value shows a signed number before the unit
     * label: 3 gives "(+3) " plus the label, and -1 gives "(-1) " plus the label.
     */
    private void updateTone(TextView actualTone, int tone, String txtTone) {
        if(tone==0){
            actualTone.setText(getString(R.string.txt_original_tone));
        }else if(tone>0){
            actualTone.setText("(+"+tone+") "+txtTone);
        }else{
            actualTone.setText("("+tone+") "+txtTone);
        }
    }
}
