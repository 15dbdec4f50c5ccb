/*
 * Shows a song's title and artist with a prompt to create a duet, taking the song, both names and
 * an origin tag from the launching intent. Tapping the duet button hands the song and origin back
 * to the caller as an OK result and closes the screen; the back icon just goes back.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.entity.ISendableSong;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;

import java.util.Objects;

public class EmptyDuetsActivity extends BaseActivity {

  /***************************** region Attributes ******************************/

  public static final int START_PART_SELECTION_REQUEST = 1000;
  public ISendableSong song;
  public String where;

  /***************************** region Views ******************************/

  @BindView(R.id.textview_emptyduets_song_title)
  public TextView songTitleView;
  @BindView(R.id.textview_emptyduets_artist_name)
  public TextView artistNameView;
  @BindView(R.id.textview_emptyduets_title)
  public TextView titleView;
  @BindView(R.id.textview_emptyduets_subtitle)
  public TextView subtitleView;

  /***************************** region Methods ******************************/

  @OnClick(R.id.button_emptyduet)
  public void createDuet() {
    Intent intent = new Intent(this, PartSelectionActivity.class);
    // The intent names PartSelectionActivity but is only returned through setResult, so the caller
    // decides what to start with it.
    intent.putExtra(getString(R.string.flag_entity), song);
    intent.putExtra("where", where);
    intent.putExtras(setLrcSong());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_empty_duets);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    String songName = intent.getStringExtra("songName");
    String artistName = intent.getStringExtra("artistName");
    where = intent.getStringExtra("where");
    // Throws NullPointerException if started without extras; the song must be stored as a
    // Serializable under the entity key.
    song = (ISendableSong) Objects.requireNonNull(intent.getExtras()).getSerializable(getString(R.string.flag_entity));

    Utils.setAppFontBold(songTitleView);
    Utils.setAppFont(artistNameView);
    Utils.setAppFontBold(titleView);
    Utils.setAppFont(subtitleView);

    songTitleView.setText(songName);
    artistNameView.setText(artistName);
  }

  /**
   * Wraps the song under the same entity key, so putExtras in createDuet rewrites the value
   * already put there.
   */
  private Bundle setLrcSong(){
    Bundle bundle = new Bundle();
    bundle.putSerializable(getString(R.string.flag_entity), this.song);
    return bundle;
  }

  @OnClick(R.id.imageview_emptyduet_back)
  public void selectBack() {
      super.onBackPressed();
  }
}
