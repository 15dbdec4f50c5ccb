/*
 * Lists the user's private recordings from DataModel in a RecyclerView, or shows an empty panel
 * with a button back to the main screen. loadRecordings builds the adapter from the recordings and
 * two profile lists. The owner profile comes from the intent extra profile. The lifecycle methods
 * pause and resume the adapter's current item and finally release its threads.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatro.R;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.adapters.HiddenRecordingsAdapter;
import com.cylatro.presentation.listeners.IShowEmptyListener;
import com.cylatro.presentation.listeners.ScrollPreviewListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class HiddenRecordingsActivity extends PlayerResponseActivity implements IShowEmptyListener, ScrollPreviewListener {


    @BindView(R.id.list)
    public RecyclerView rcListDetails;

    @BindView(R.id.empty)
    public LinearLayout empty;

    /**
     * Loading panel passed to the adapter.
     */
    @BindView(R.id.load)
    public LinearLayout load;

    @BindView(com.cloudinary.android.R.id.toolbar)
    public Toolbar mToolBar;

    public HiddenRecordingsAdapter mAdapter;
    public DataModel model;
    public Profile profile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recordings);

        ButterKnife.bind(this);

        profile = (Profile) getIntent().getSerializableExtra("profile");

        model = new DataModel(this);

        // Makes the toolbar background fully transparent while the toolbar itself stays in place.
        mToolBar.getBackground().setAlpha(0);

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView title = findViewById(R.id.title);

        title.setTextSize(14);
        title.setTypeface(Utils.getAppFontBoldTypeFace());

        loadRecordings();



        LinearLayout containerButton = findViewById(R.id.containerMore);
        containerButton.setOnClickListener(v-> {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK starts MainActivity in an emptied task, so this activity
            // and any below it are removed; the extra showFragment carries the value sing.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.putExtra("showFragment", "sing");
            startActivity(mainIntent);
        });
    }

    private void loadRecordings() {
        List<Recording> recordings =  model.listPrivateRecordings();

        ArrayList<Profile> modelProfiles = new ArrayList<>();

        // modelProfiles gets one entry per recording, null when the duet profile id is empty, so
        // its indexes line up with recordings.
        for (Recording recording : recordings) {
            if (recording.getDuetProfileID().isEmpty()) {
                modelProfiles.add(null);
            } else  {
                modelProfiles.add(model.getProfile(recording.getDuetProfileID()));
            }
        }

        if(recordings.size() > 0) {
            ArrayList<Profile> profiles = new ArrayList<>();
            // profiles gets the owner profile once for each non-repost recording, so it can be
            // shorter than recordings.
            for (Recording recording : recordings) {

                if (!recording.isRepost()) {
                    profiles.add(profile);
                }
            }

            mAdapter = new HiddenRecordingsAdapter(this, this, this, getSupportFragmentManager(), recordings, profiles, modelProfiles, load);

            rcListDetails.setNestedScrollingEnabled(false);

            rcListDetails.setItemAnimator(new DefaultItemAnimator());
            rcListDetails.setLayoutManager(new LinearLayoutManager(HiddenRecordingsActivity.this));
            // The slide-in wrapper animates items as they are bound, while the item animator
            // covers later inserts and removals.
            rcListDetails.setAdapter(new SlideInBottomAnimationAdapter(mAdapter));
        } else {
            showEmpty();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showEmpty() {
        rcListDetails.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases only the view holder the adapter reports as current, and sets the paused flag
        // only when one exists.
        if(mAdapter != null)
            if(mAdapter.getActualViewHolder() != null) {
                mAdapter.getActualViewHolder().release();
                mAdapter.setFragmentPaused(true);
            }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mAdapter != null)
            mAdapter.setFragmentPaused(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter's threads are released after the superclass teardown.
        if(mAdapter != null)
            mAdapter.releaseThreads();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing drops everything the superclass saved, so a recreated activity rebuilds its
        // list from the model rather than restoring view or fragment state.
        outState.clear();
    }

    @Override
    public void scrollRecycler(int recyclerViewPosition) {
        // Smoothly scrolls until the given adapter position snaps into view.
        ExtensionUtils.smoothSnapToPosition(rcListDetails, recyclerViewPosition);
    }

    @Override
    public void addToBlackList(int recordingId) {

    }
}
