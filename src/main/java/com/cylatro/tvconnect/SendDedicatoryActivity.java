/*
 * Screen where the user types a dedication to go with a song sent to the TV. The song and its tone
 * come from the launching intent's extras, read in onResume. The Send button passes them with the
 * typed text to TVConnectController.sendSong and then closes the screen. Cancel and the up arrow
 * only close it.
 */
package com.cylatro.tvconnect;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylatro.R;
import com.cylatro.entity.ISendableSong;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.tvconnect.controller.TVConnectController;

public class SendDedicatoryActivity extends BaseActivity implements View.OnClickListener {

    public EditText mDedicatory;

    /**
     * Song to send, read from the extra keyed by the R.string.flag_entity string; stays null when
     * the intent has no extras.
     */
    public ISendableSong songSelected;
    /**
     * Tone from the "tone" extra, 0 when absent; it is sent as decimal text, so 3 goes out as "3".
     */
    public int tone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_dedicatory);

        mDedicatory = findViewById(R.id.txtDedicatory);
        LinearLayout cancelLayout = findViewById(R.id.cancel);
        LinearLayout sendLayout = findViewById(R.id.send);

        // SRC_IN keeps the background drawable's shape but replaces its colour with the light
        // grey.
        mDedicatory.getBackground().setColorFilter(Color.parseColor("#f2f2f2"), PorterDuff.Mode.SRC_IN);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        mDedicatory.setTypeface(tf);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.dedicatory_title));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00AEBC")));

        cancelLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume rather than once in onCreate, so the fields are set again each time
        // the screen returns to the foreground.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            songSelected = (ISendableSong) extras.get(getString(R.string.flag_entity));
            tone = extras.getInt("tone");
        }
    }

    private void sendSong(ISendableSong songSelected, String dedicatory) {
        // A new controller is built for each send, with an empty first argument; the last two
        // sendSong arguments are fixed at false and null.
        TVConnectController controller = new TVConnectController("", this);

        controller.sendSong(songSelected, dedicatory, String.valueOf(tone), false, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.cancel) {
            onBackPressed();

        } else if (id == R.id.send) {
            // The text goes as typed, an empty string included, and the screen closes straight
            // after the call without waiting for any result.
            sendSong(songSelected, mDedicatory.getText().toString());
            onBackPressed();
        }
    }
}
