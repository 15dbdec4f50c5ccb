/*
 * Shows a song passed in the intent and lets the user choose between singing solo and joining an
 * existing duet. onCreate reads the song, entry point, search type and referrer, sends the
 * sing-options event, and records the song and user premium flags once. It then wires the two
 * choice views to a SingModeController that has this activity as its view. The public goTo methods
 * open the next screens, and each forward launch carries the song under the flag_entity key via
 * setLrcSong. onActivityResult relays results from those screens, either closing this one or
 * passing result 2 back to the caller.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.cylatro.R;
import com.cylatro.basecontroller.SingModeController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.listeners.BaseView;
import com.cylatro.presentation.player.NewPlayerActivity;
import com.cylatro.repository.AccountRepository;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class SingModeActivity extends DaggerAppCompatActivity implements BaseView {

  /**
   * Intent extra keys: SONG_NAME and ARTIST_NAME go both to EmptyDuetsActivity and into the
   * result, while SONG_ID goes only into the result.
   */
  public static final String STARTED_ACTIVITY = "startedActivity";
  public static final String SING_MODE_VALUE = "singModeValue";
  public static final String SONG_NAME = "songName";
  public static final String ARTIST_NAME = "artistName";
  public static final String SONG_ID = "songId";

  public SingModeController singModeController;

  @BindView(R.id.textview_singmode_song_title) public TextView songTitleView;
  @BindView(R.id.textview_singmode_song_artist) public TextView songArtistView;
  @BindView(R.id.textview_singmode_title_single) public TextView titleSingleView;
  @BindView(R.id.textview_singmode_subtitle_single) public TextView subtitleSingleView;
  @BindView(R.id.textview_singmode_title_join) public TextView titleJoinView;
  @BindView(R.id.textview_singmode_subtitle_join) public TextView subtitleJoinView;

  public ISendableSong song;

  public AccountRepository accountRepository;
  public RecordsRepository recordsRepository;
  public String where;

  /**
   * Both flags are set once in onCreate and are passed to the controller on each solo tap.
   */
  public boolean isUserPremium;
  public boolean isSongPremium;

  @Nullable
  public String searchType = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sing_mode);
    ButterKnife.bind(this);
    singModeController = new SingModeController();
    singModeController.setView(this);
    accountRepository = AccountRepository.getInstance(new AppPreferences(this));
    recordsRepository = RecordsRepository.getInstance();

    Intent args = getIntent();
    Bundle bundle = args.getExtras();

    // requireNonNull makes a launch without extras fail with NullPointerException; the song must
    // be stored as a Serializable under the flag_entity string key.
    song = (ISendableSong) Objects.requireNonNull(bundle).getSerializable(getString(R.string.flag_entity));
    where = args.getStringExtra("where");
    searchType = args.getStringExtra("SearchType");
    // The referrer falls back to "-1" when the launching intent has no referral extra.
    String referrer = args.hasExtra("referral")
      ? args.getStringExtra("referral")
      : "-1";

    KsEvents.getInstance()
      .sendSingOptions(
        where,
        song.getId(),
        song.getName(),
        song.getIs_vip() ? "VIP" : "Free",
        song.getArtist(),
        referrer);

    isSongPremium = song.getIs_vip();
    isUserPremium = accountRepository.isPremium();

    songTitleView.setText(song.getName());
    songArtistView.setText(song.getArtist());

    // The lambdas return null because the listener takes a Kotlin function whose Unit result the
    // Java code must supply.
    ExtensionUtils.setSingleOnClickListener(findViewById(R.id.view_singmode_background_single), view -> {
      KsEvents.getInstance().sendSoloOption(where, song);
      singModeController.goToSingle(isUserPremium, isSongPremium);
      return null;
    });

    ExtensionUtils.setSingleOnClickListener(findViewById(R.id.view_singmode_background_join), view -> {
      // The join event carries the user's first and last name joined by a space; for example,
      // first A and last B give "A B".
      User currentUser = accountRepository.getCurrentUser();
      KsEvents.getInstance()
              .sendClickJoin(song, currentUser.getFirst_name() + " " + currentUser.getLast_name(), where);
      singModeController.goToJoin();
      return null;
    });
  }

  @OnClick(R.id.imageview_singmode_back)
  public void pressBack() {
    SingModeActivity.super.onBackPressed();
  }

  /**
   * Request code 3 is the same one that onActivityResult checks for the result-2 relay.
   */
  private void goToJoinList() {
    Intent intent = new Intent(this, JoinListActivity.class);
    intent.putExtra("song_id", song.getId());
    intent.putExtra("where", where);
    intent.putExtras(setLrcSong());
    intent.putExtra("SearchType", searchType);
    startActivityForResult(intent, 3);
  }

  /**
   * Packs the song under the same key that onCreate reads, so the next screen can restore it the
   * same way.
   */
  private Bundle setLrcSong() {
    Bundle bundle = new Bundle();
    bundle.putSerializable(getString(R.string.flag_entity), song);
    return bundle;
  }

  public void goToEmptyDuets() {
    Intent intent = new Intent(this, EmptyDuetsActivity.class);
    intent.putExtra(SONG_NAME, song.getName());
    intent.putExtra(ARTIST_NAME, song.getArtist());
    intent.putExtra("where", where);
    intent.putExtras(setLrcSong());
    startActivityForResult(intent, EmptyDuetsActivity.START_PART_SELECTION_REQUEST);
  }

  /**
   * Asks the records repository for duet recordings of this song, passing the account token and
   * the fixed arguments 15 and 1. A non-empty list opens the join list and an empty one opens
   * EmptyDuets. Parsing and network errors are only printed and reported, which leaves the user on
   * this screen.
   */
  public void goToJoin() {
    recordsRepository.getRecordingForDuo(true, accountRepository.getToken(), song.getId().intValue(), 15, 1, new RecordsDataSource.GetRecordingForDuoCallback() {

      @Override
      public void onParsingError(JSONException e) {
        e.printStackTrace();
        MPEvents.getInstance().sendErrorApp(e.getMessage());
      }

      @Override
      public void onResponseError(ANError anError) {
        anError.printStackTrace();
        MPEvents.getInstance().sendErrorApp(anError.getMessage() != null ? anError.getMessage() : anError.toString());
      }

      @Override
      public void onSuccess(@NotNull List<? extends Recording> recordings, @NotNull List<Profile> authorsList, int totalItems) {
        if (!recordings.isEmpty()) {
          goToJoinList();
        } else {
          goToEmptyDuets();
        }
      }
    });
  }

  public void goToLrcPlayer() {
    Intent intent = new Intent(this, NewPlayerActivity.class);
    intent.putExtras(setLrcSong());
    intent.putExtra("where", where);
    intent.putExtra(SING_MODE_VALUE, SingModeEnum.SINGLE);
    // Marks the player launch as SINGLE mode and passes the search type through.
    intent.putExtra("SearchType", searchType);
    startActivityForResult(intent, 3);
  }

  /**
   * Reports the attempt to two analytics helpers with the mode sme, then opens the payment screen
   * with the song's VIP flag.
   */
  public void goToPayment(SingModeEnum sme) {
    MPEvents.getInstance().sendTrySing(song.getId().intValue(), song.getName(), sme);
    FBEvents.INSTANCE.sendSingApp(song.getName());
    Intent intent = new Intent(this, PaymentConnectionActivity.class);
    intent.putExtra("is_vip", song.getIs_vip());
    startActivity(intent);
  }

  /**
   * Request START_PART_SELECTION_REQUEST comes from EmptyDuets, and the returned intent is launched
   * with request code 3.
   * For other requests, result 5 closes this screen. Result 2 closes it and returns result 2 with
   * the song name and artist. For request 3 the later setResult replaces the earlier one, so
   * SONG_ID is not passed back.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == EmptyDuetsActivity.START_PART_SELECTION_REQUEST) {
      if (resultCode == RESULT_OK && data != null) {
        // The intent returned by EmptyDuets is launched as it stands, so its result comes back
        // here under request code 3.
        startActivityForResult(data, 3);
      }
    } else {
      // A player-returned result closes this screen without setting a result of its own.
      if (resultCode == NewPlayerActivity.PLAYER_RETURNED) {
        finish();
      }
      if (resultCode == 2) {
        Intent intent = new Intent();
        intent.putExtra(SONG_NAME, song.getName());
        intent.putExtra(ARTIST_NAME, song.getArtist());
        intent.putExtra(SONG_ID, song.getId());
        setResult(2, intent);
        finish();
      }
      if ((requestCode == 3) && ((resultCode == 2))) {
        Intent intent = new Intent();
        intent.putExtra(SONG_NAME, song.getName());
        intent.putExtra(ARTIST_NAME, song.getArtist());
        setResult(2, intent);
        finish();
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(savedInstanceState, outPersistentState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
