/*
 * Shows a short tutorial in a swipeable pager for the duet or join sing modes, then opens the
 * player screen for the chosen song. onCreate reads the song and the singing options from the
 * launching intent, builds the page list for the mode, and links page changes to
 * updatePageSelected, which restyles the indicator dots. The next button on the last page and the
 * skip button both call the controller's skipTutorial. goToLrcPlayer first makes sure three
 * permissions are granted, asking for them if needed, and then starts the player with the same
 * options. When the player returns, its result is passed back to this activity's caller and the
 * screen closes.
 */
package com.cylatro.presentation.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.basecontroller.TutorialController;
import com.cylatro.data.TutorialData;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.adapters.TutorialAdapter;
import com.cylatro.presentation.listeners.BaseView;
import com.cylatro.presentation.player.NewPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class TutorialActivity extends BaseActivity implements BaseView, EasyPermissions.PermissionCallbacks {


    /**
     * ButterKnife.bind in onCreate fills both view fields, so they are null before that call and
     * again after the bindings are cleared.
     */
    @BindView(R.id.viewpager_tutorial)
    public ViewPager tutorialViewPager;
    @BindView(R.id.linearlayout_tutorial_pages)
    public LinearLayout tutorialPages;
    /**
     * These values come from the launching intent in onCreate, and goToLrcPlayer passes them on to
     * the player unchanged.
     */
    public ISendableSong song;
    public SingModeEnum singMode;
    public int partSelected;
    public String where;
    public Recording duetRecording;
    public Profile duetProfile;
    public TutorialController tutorialController;
    public List<TutorialData> listTutorialData;
    public TutorialAdapter tutorialAdapter;
    /**
     * Stays null unless the intent carries a "SearchType" extra.
     */
    public String searchType = null;
    /**
     * Each flag is cleared once its button has handed off to the controller and is never set back
     * here, so each button can trigger skipTutorial at most once per activity instance.
     */
    public boolean omitButtonEnabled = true;
    public boolean nextButtonEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // requireNonNull throws NullPointerException when the intent has no extras bundle at all.
        song = (ISendableSong) Objects.requireNonNull(intent.getExtras()).getSerializable(getString(R.string.flag_entity));
        singMode = (SingModeEnum) intent.getSerializableExtra("singModeValue");
        // -1 means the intent carried no part choice.
        partSelected = intent.getIntExtra("partSelected", -1);
        where = intent.getStringExtra("where");
        duetRecording = (Recording) intent.getSerializableExtra("duetRecording");
        duetProfile = (Profile) intent.getSerializableExtra("duetProfile");
        searchType = intent.getStringExtra("SearchType");
        tutorialController = new TutorialController();
        tutorialController.setView(this);

        //Initialize data based on sing mode
        listTutorialData = new ArrayList<>();
        // For any other sing mode, including null, the list stays empty and the pager shows no
        // pages.
        if (singMode == SingModeEnum.DUET) {
            // Only the first page is given the two extra colour strings; the other pages use the
            // three-argument constructor.
            listTutorialData.add(new TutorialData(getString(R.string.tutorial_title1), getString(R.string.tutorial_instruction1),
                    R.raw.tutorial_duet_1, getString(R.string.tutorial_blue), getString(R.string.tutorial_red)));
            listTutorialData.add(new TutorialData(getString(R.string.tutorial_title2), getString(R.string.tutorial_duet_instruction2),
                    R.raw.tutorial_duet_2));
            listTutorialData.add(new TutorialData(getString(R.string.tutorial_title3), getString(R.string.tutorial_duet_instruction3),
                    R.raw.tutorial_duet_3));
        } else if (singMode == SingModeEnum.JOIN) {
            listTutorialData.add(new TutorialData(getString(R.string.tutorial_title1), getString(R.string.tutorial_instruction1),
                    R.raw.tutorial_join_1, getString(R.string.tutorial_blue), getString(R.string.tutorial_red)));
            listTutorialData.add(new TutorialData(getString(R.string.tutorial_title2), getString(R.string.tutorial_join_instruction2),
                    R.raw.tutorial_join_2));
            listTutorialData.add(new TutorialData(getString(R.string.tutorial_title3), getString(R.string.tutorial_join_instruction3),
                    R.raw.tutorial_join_3));
        }

        //Initialize Adapter
        tutorialAdapter = new TutorialAdapter(getSupportFragmentManager(), listTutorialData);
        // With three pages, a limit of 3 keeps every page alive instead of recreating it when it
        // scrolls out of view.
        tutorialViewPager.setOffscreenPageLimit(3);
        tutorialViewPager.setAdapter(tutorialAdapter);
        tutorialViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Fires on swipes and on setCurrentItem from goToNextPage, so the dots follow
                // both.
                updatePageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // ViewPager does not fire onPageSelected for the page shown at start, so the current
        // page's dot is marked here.
        updatePageSelected(tutorialViewPager.getCurrentItem());
    }

    /**
     * The song is stored under the same string-resource key that onCreate reads it from, so the
     * player can look it up the same way.
     */
    private Bundle setLrcSong() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.flag_entity), song);
        return bundle;
    }

    public void goToLrcPlayer() {
        // The player is opened only when all three permissions are held; otherwise they are
        // requested and this method runs again from onPermissionsGranted.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            Intent intent = new Intent(this,NewPlayerActivity.class);
            intent.putExtras(setLrcSong());
            intent.putExtra("where", where);
            intent.putExtra("singModeValue", singMode);
            intent.putExtra("duetRecording", duetRecording);
            intent.putExtra("duetProfile", duetProfile);
            intent.putExtra("partSelected", partSelected);
            intent.putExtra("SearchType", searchType);
            // Request code 3 lets onActivityResult recognise the player's result.
            startActivityForResult(intent, 3);
        } else {
            // Request code 180 is matched in onPermissionsGranted.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.perm_camera), 180, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The player is retried only when all three permissions from request 180 come back
        // granted; a partial grant leaves the user on the tutorial.
        if (requestCode == 180 && perms.size() == 3)
            goToLrcPlayer();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the grant results and calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.textview_tutorial_next)
    public void goToNextPage(){
        if(!nextButtonEnabled){
            return;
        }
        MPEvents.getInstance().sendNextTutorial();
        // With three pages the last index is 2, so next on page 2 ends the tutorial; on pages 0
        // and 1 it moves forward one page.
        if (tutorialViewPager.getCurrentItem() == tutorialAdapter.getCount() - 1){
            nextButtonEnabled = false;
            tutorialController.skipTutorial();
        }else{
            tutorialViewPager.setCurrentItem(tutorialViewPager.getCurrentItem()+1);
        }
    }

    @OnClick(R.id.textview_tutorial_skip)
    public void skipTutorial(){
        if(!omitButtonEnabled){
            return;
        }
        MPEvents.getInstance().sendSkipTutorial();
        // The flag is cleared before the controller call, so a second tap returns early.
        omitButtonEnabled = false;
        tutorialController.skipTutorial();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PLAYER_RETURNED is passed on to this activity's caller unchanged, and this screen
        // closes.
        if (resultCode == NewPlayerActivity.PLAYER_RETURNED) {
            setResult(NewPlayerActivity.PLAYER_RETURNED, new Intent());
            finish();
        }
        // Any result from the player closes this screen; result 2 also passes 2 upward with the
        // song's name, artist and id attached.
        if (requestCode == 3) {
            if (resultCode == 2) {
                Intent intent = new Intent();
                setResult(2, intent);
                intent.putExtra("songName", song.getName());
                intent.putExtra("artistName", song.getArtist());
                intent.putExtra("songId", song.getId());
            }
            finish();
        }
    }

    /**
     * Every child of the dot row must be an ImageView with LinearLayout params, or the casts
     * throw; child i stands for page i.
     */
    public void updatePageSelected(int page) {
        for (int i = 0; i < tutorialPages.getChildCount(); i++) {
            ImageView dot = (ImageView) tutorialPages.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            int height, margin;
            Drawable drawable;
            float density = getResources().getDisplayMetrics().density;
            // Sizes are in dp scaled by density: at density 2.0 the selected dot is 24x24 px and
            // the others are 16x16 px. The margin value is applied as raw pixels.
            if (i == page) {
                drawable = getResources().getDrawable(R.drawable.all_slider_selected, getTheme());
                height = 12;
                margin = 0;
            } else {
                drawable = getResources().getDrawable(R.drawable.all_slider_unselected, getTheme());
                height = 8;
                margin = 2;
            }
            dot.setBackground(drawable);
            params.width = params.height = (int) (height * density);
            // Only the top and bottom margins change; the existing start and end margins are kept.
            params.setMargins(params.getMarginStart(), margin, params.getMarginEnd(), margin);
            dot.setLayoutParams(params);
        }
    }
}
