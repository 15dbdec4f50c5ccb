/*
 * Lets the user pick one of two duet parts for a song before the tutorial starts. onCreate takes
 * the song from the intent's flag_entity extra and the "where" tag, then hands button taps to a
 * PartSelectionController that has this activity set as its view. goToTutorial starts
 * TutorialActivity in duet mode with the chosen part, the song and the tag. That screen's result
 * decides whether this one stays open or passes the result back and closes.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.basecontroller.PartSelectionController;
import com.cylatro.entity.ISendableSong;
import com.cylatro.helper.PartEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.listeners.BaseView;
import com.cylatro.presentation.player.NewPlayerActivity;

import java.util.Objects;

public class PartSelectionActivity extends BaseActivity implements BaseView {

    @BindView(R.id.textview_partselection_title)
    public TextView mTitleView;

    @BindView(R.id.button_partselection_part1)
    public Button mButton1;

    @BindView(R.id.button_partselection_part2)
    public Button mButton2;

    public static final String PART_SELECTED = "partSelected";

    public PartSelectionController partSelectionController;

    public String where;

    public ISendableSong song;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_selection);
        ButterKnife.bind(this);

        Intent it = getIntent();
        // requireNonNull throws at once when the intent carries no extras, instead of failing
        // later on a null song.
        song = (ISendableSong) Objects.requireNonNull(it.getExtras()).getSerializable(getString(R.string.flag_entity));
        where = it.getStringExtra("where");

        partSelectionController = new PartSelectionController();
        partSelectionController.setView(this);

        Utils.setAppFont(mTitleView);
        Utils.setAppFontBold(mButton1);
        Utils.setAppFontBold(mButton2);

    }

    private void disablePartButtons()
    {
        mButton1.setEnabled(false);
        mButton2.setEnabled(false);
    }

    private void enablePartButtons()
    {
        mButton1.setEnabled(true);
        mButton2.setEnabled(true);
    }

    @OnClick(R.id.button_partselection_part1)
    public void selectPart1()
    {
        // Both buttons are turned off before the controller runs, so a second tap cannot pick a
        // part twice; they are turned back on only in onActivityResult.
        disablePartButtons();

        partSelectionController.selectPart(PartEnum.PARTONE);
    }

    @OnClick(R.id.button_partselection_part2)
    public void selectPart2()
    {
        disablePartButtons();
        partSelectionController.selectPart(PartEnum.PARTTWO);
    }

    @OnClick(R.id.imageview_partselection_back)
    public void pressBack(){
        super.onBackPressed();
    }

    /**
     * Request code 3 routes the tutorial's result back to onActivityResult; the part travels under
     * PART_SELECTED as the value from getValue().
     */
    public void goToTutorial(PartEnum part)
    {
        Intent intent = new Intent(PartSelectionActivity.this, TutorialActivity.class);
        intent.putExtra("singModeValue",SingModeEnum.DUET);
        intent.putExtra(PART_SELECTED,part.getValue());
        intent.putExtra("where",where);

        // Entity LRC songs to pass to next screen
        Bundle bundle = setLrcSong();
        // Passing data to next screen
        intent.putExtras(bundle);
        startActivityForResult(intent,3);
    }

    private Bundle setLrcSong() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.flag_entity), song);

        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The buttons come back on for any result, so the user can choose again if this screen
        // stays open.
        enablePartButtons();

        // A player-returned or 2 result is forwarded unchanged to the screen that opened this one,
        // and this screen closes so the chain unwinds; any other code keeps it open.
        if(resultCode == NewPlayerActivity.PLAYER_RETURNED)
        {
            setResult(NewPlayerActivity.PLAYER_RETURNED, new Intent());
            finish();
        }
        if(resultCode == 2)
        {
            setResult(2, new Intent());
            finish();
        }
    }
}
