/*
 * Shows one recording (audio or video) together with its singer profile, likes, shares, follow
 * state and a sing action. onCreate binds the views, registers observers on
 * RecordingDetailViewModel and then calls start() with a source taken from the intent, so every
 * later screen update arrives through those observers. Playback uses either the layout's VideoView
 * or a MediaPlayer. A Runnable posted on mHandler polls the position each PROGRESS_UPDATE_MS to
 * move the labels and the seek bar. Like, share and follow changes are written into a result
 * intent through updateRecordingResult, and the back button may first show a one-time quality
 * popup for the user's own join recordings.
 */
package com.cylatro.presentation.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.cylatro.R;
import com.cylatro.controller.ParticipantsController;
import com.cylatro.controller.ProfileController;
import com.cylatro.controller.RecordController;
import com.cylatro.controller.SongController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.feed.view.RecordingFeedActivity;
import com.cylatro.helper.AutoLinkExtensions;
import com.cylatro.helper.CustomPicassoTarget;
import com.cylatro.helper.CustomTypefaceSpan;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.player.viewmodel.RecordingDetailViewModel;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.dialog.RecordingQualityPopup;
import com.cylatro.presentation.dialog.ShareDialog;
import com.cylatro.presentation.listeners.IUpdateRecordingListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ShareToastListener;
import com.cylatro.presentation.view.FollowLayout;
import com.cylatro.repository.AccountRepository;
import com.cylatro.services.MyMessagingService;
import com.cylatro.widgets.ProfilePictureView;
import com.squareup.picasso.Picasso;

import io.github.armcha.autolink.AutoLinkItem;
import io.github.armcha.autolink.AutoLinkTextView;
import io.github.armcha.autolink.MODE_CUSTOM;
import io.github.armcha.autolink.MODE_HASHTAG;
import io.github.armcha.autolink.MODE_URL;
import io.github.armcha.autolink.Mode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements permission callbacks for the sing flow, ProcessListener for the song-info query,
 * IUpdateRecordingListener so like, share and follow changes reach the result intent, and
 * ShareToastListener for messages raised by the share dialog.
 */
public class RecordingDetailActivity
        extends PlayerResponseActivity implements EasyPermissions.PermissionCallbacks, ProcessListener, IUpdateRecordingListener, ShareToastListener {
    /**
     * The ButterKnife-bound fields stay null until ButterKnife.bind runs in onCreate, so they must
     * not be touched before that call.
     */
    @BindView(R.id.btnPlay)
    public ImageView btnPlay;
    @BindView(R.id.songTotalDurationLabel)
    public TextView songTotalDurationLabel;
    @BindView(R.id.songCurrentDurationLabel)
    public TextView songCurrentDurationLabel;
    @BindView(R.id.songProgressBar)
    public SeekBar songProgressBar;
    @BindView(R.id.profilePicture)
    public ProfilePictureView profilePicture;
    @BindView(R.id.duetProfileVipLabel)
    public ImageView duetProfileVipLabel;
    @BindView(R.id.profileVipLabel)
    public ImageView profileVipLabel;
    @BindView(R.id.likeImage)
    public ImageView likeImageView;
    @BindView(R.id.likeNumber)
    public TextView likeNumberView;
    @BindView(R.id.shareNumber)
    public TextView shareNumberView;
    /**
     * Request code for the song feed; onActivityResult closes this screen too when the feed
     * returns result code 2.
     */
    public static final int RC_FEED = 1242;
    /**
     * Interval between runs of the progress task. The field is static and not final, so a change
     * affects every instance.
     */
    public static int PROGRESS_UPDATE_MS = 1000;
    public DataModel model;
    public VideoView videoView;
    public Utils utils;
    /**
     * Set by the completion listeners or by the progress task once the position reaches
     * totalDuration; while it is true, the play button and a seek restart playback instead of
     * toggling it.
     */
    public boolean finished = false;
    /**
     * True while playback counts as running. The progress task refreshes the labels only while it
     * is true, and onPause relies on it to decide whether to pause through the play button.
     */
    public boolean mPlayState;
    /**
     * Created with the activity on the main thread, so every run of mUpdateTimeTask happens on the
     * UI thread.
     */
    public Handler mHandler = new Handler();
    public Runnable mUpdateTimeTask;
    /**
     * Length of the recording in milliseconds, set at the end of setupPlayButton; it stays 0 until
     * then, and the progress task uses that 0 to skip end detection.
     */
    public int totalDuration;
    /**
     * Used only for audio-only recordings; it is released in onDestroy and again whenever
     * setupPlayButton builds a new player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Request code for the profile screens; their results come back through onActivityResult.
     */
    public static int PROFILE = 10021;
    /**
     * True between onPause and onResume; both prepared listeners check it so media that finishes
     * loading while the screen is hidden does not start playing.
     */
    public boolean isPaused = false;
    /**
     * Entry-point label passed to analytics and to sing mode; the "where" intent extra overrides
     * the default.
     */
    public String where = "Player";
    /**
     * Starts at construction time, so a tap within CLICK_TIME_INTERVAL of opening the screen is
     * ignored by validClickTimeInterval.
     */
    public long lastClickTime = System.currentTimeMillis();
    public static final long CLICK_TIME_INTERVAL = 600;
    public RecordingDetailViewModel recordingDetailViewModel;
    public Profile profile;
    public AppPreferences appPreferences;
    public FollowLayout followButton;
    public User currentUser;
    /**
     * Created lazily and reused, so each update overwrites the same extras and the caller sees the
     * last change.
     */
    public Intent resultIntent;
    public String referralId = "-1";
    /**
     * Built by setupQualityPrompt when a recording arrives. shouldPrompt reads it only after
     * isMyRecording is true, and both are set together, so its null state is never read.
     */
    public RecordingQualityPopup.Arguments recordingPopupInfo;
    /**
     * Preference key; once it is stored as true, the quality popup is not shown again.
     */
    public static final String VIEW_RECORDING_KEY = "record_view_key";
    public boolean isMyRecording = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_detail);

        findViewById(R.id.constraintRoot).setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlack));

        // Must follow setContentView so the @BindView fields resolve, and must precede their first
        // use a few lines below.
        ButterKnife.bind(this);

        TextView singerName = findViewById(R.id.singerName);
        Utils.setAppFontBold(singerName);

        TextView singerUserName = findViewById(R.id.singerUserName);

        // Keeps the display on while the recording plays.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TextView shareButtonText = findViewById(R.id.shareButtonText);
        FrameLayout shareButton = findViewById(R.id.shareButton);
        Utils.setAppFontBold(shareButtonText);

        ImageView btnClose = findViewById(R.id.btn_close_dialog);
        btnClose.setOnClickListener(v -> finish());

        followButton = findViewById(R.id.my_follow_button);

        TextView songTitle = findViewById(R.id.songTitle);
        Utils.setAppFontBold(songTitle);

        Utils.setAppFontBold(likeNumberView);
        Utils.setAppFontBold(shareNumberView);

        ProfilePictureView duetProfilePicture = findViewById(R.id.duetProfilePicture);

        TextView duetSingerName = findViewById(R.id.duetSingerName);
        Utils.setAppFontBold(duetSingerName);

        TextView duetSingerUserName = findViewById(R.id.duetSingerUserName);

        AutoLinkTextView descriptionView = findViewById(R.id.recordingDescription);

        Utils.setAppFont(descriptionView);
        // Sets up the URL and hashtag links before any text exists; the duet observer may later
        // replace this setup with one that also links the partner's username.
        setupDescriptionAutoLinks(descriptionView);

        appPreferences = new AppPreferences(this);

        /*Get current user*/
        currentUser = appPreferences.getUser(getString(R.string.value_key_user));

        model = new DataModel(this);

        // Scoped to this activity, so its LiveData values outlive a configuration change.
        recordingDetailViewModel = new ViewModelProvider(this).get(RecordingDetailViewModel.class);

        Intent intent = getIntent();
        if (intent.hasExtra("where")) {
            where = intent.getStringExtra("where");
        }

        if (intent.hasExtra("referral")) {
            referralId = intent.getStringExtra("referral");
        }

        // When the screen is opened from a push notification (isPlayer equals the messaging
        // service's simple name), all the intent extras are broadcast locally under
        // "general_notification_receiver" so that in-app receivers can react. Because hasExtra
        // returned true, the extras bundle exists and requireNonNull passes.
        if (intent.hasExtra("isPlayer") && intent.getStringExtra("isPlayer").equals(MyMessagingService.class.getSimpleName())) {
            Intent notificationIntent = new Intent("general_notification_receiver");
            notificationIntent.putExtras(Objects.requireNonNull(intent.getExtras()));

            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
        }

        // A true value means the recording could not be loaded; the screen shows a message and
        // closes.
        recordingDetailViewModel.getErrorMessage().observe(this, aBoolean -> {
            if (aBoolean) {
                Toast.makeText(RecordingDetailActivity.this, getString(R.string.msg_error_unavailable_record), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // Shows the owner's profile in both the main and the duet slots. If the duet observer
        // fires later, it overwrites the main slot with the partner's profile.
        recordingDetailViewModel.getProfile().observe(this, profile -> {
            this.profile = profile;

            singerName.setText(profile.getName());
            duetSingerName.setText(profile.getName());

            singerUserName.setText(profile.getUser_name());
            duetSingerUserName.setText(profile.getUser_name());

            setupProfilePicture(profilePicture, profileVipLabel, profile);
            setupProfilePicture(duetProfilePicture, duetProfileVipLabel, profile);

            // For the user's own profile no click listener is set and the follow placeholder is
            // hidden.
            if (!profile.getId().equals(currentUser.getId())) {
                setupProfileClick(profilePicture, profile);
                setupProfileClick(duetProfilePicture, profile);
            } else {
                // Hide the follow button for the users own recording
                findViewById(R.id.loadingFollow).setVisibility(View.GONE);
            }
        });

        // Each emitted recording starts a song-info query whose URL is the song method's base URL,
        // then "/", the song id, "/" and the info method. The answer arrives through
        // onStatusProcessFinish.
        recordingDetailViewModel.getRecording().observe(this, recording -> {
            String methodSongInfo = Manager.getUrl(getString(R.string.method_song)) + "/" +
                    recording.getSongId() + "/" +
                    getString(R.string.method_song_info);

            SongController controller = new SongController(methodSongInfo, this);
            controller.setListenerProcess(this);
            controller.sendQuery();

            // Chooses video or audio playback and sets totalDuration.
            setupPlayButton(recording);

            songTitle.setText(recording.getTitle() + " - " + recording.getArtist());

            // getOriginalDescription is used without a null check; an empty description hides the
            // view entirely.
            if (recording.getOriginalDescription().isEmpty()) {
                descriptionView.setVisibility(View.GONE);
            } else {
                AutoLinkExtensions.setCustomText(descriptionView, recording.getOriginalDescription());
            }

            // Must run here so the back button has ownership and type data before it decides
            // whether to prompt.
            setupQualityPrompt(recording);

            setupShareLayout(recording);
        });

        // The emitted value is not read: every emission shows the duet container and hides the
        // follow button and its placeholder.
        recordingDetailViewModel.isDuet().observe(this, recordingIsDuet -> {
            findViewById(R.id.duetProfileContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.loadingFollow).setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        });

        // The main slot is switched to the duet partner, and the description gains a mention link
        // that matches the partner's username.
        recordingDetailViewModel.getDuetProfile().observe(this, duetProfile -> {
            if (duetProfile == null) {
                return;
            }

            setupProfilePicture(profilePicture, profileVipLabel, duetProfile);

            singerName.setText(duetProfile.getName());
            singerUserName.setText(duetProfile.getUser_name());

            setupDuetDescriptionAutoLinks(descriptionView, duetProfile);

            // Assigns the view's own text again so that it is processed once more with the link
            // modes added just above.
            descriptionView.setText(descriptionView.getText());

            if (!duetProfile.getId().equals(currentUser.getId())) {
                setupProfileClick(profilePicture, duetProfile);
            }
        });

        recordingDetailViewModel.getLikes().observe(this, likes -> {
            likeNumberView.setText(likes.toString());
        });

        // Each like state swaps the heart icon and the colour of the count.
        recordingDetailViewModel.isLiked().observe(this, this::setupLikeLayout);

        // The visibility is a one-shot event: getContentIfNotHandled returns null after its first
        // read, so an observer attached again does not apply it twice. True shows the sing
        // placeholder and relabels the share button as "sing"; false hides the button.
        recordingDetailViewModel.getSingButtonVisibility().observe(this, visibility -> {
            Boolean visible = visibility.getContentIfNotHandled();
            if (visible != null) {
                if (visible) {
                    findViewById(R.id.singButtonLoading).setVisibility(View.VISIBLE);

                    shareButtonText.setText(getString(R.string.txt_sing));
                } else {
                    shareButton.setVisibility(View.GONE);
                }
            }
        });

        // The view model answers the tap through getSingCommand, where the debounce, premium and
        // permission checks take place.
        shareButton.setOnClickListener(view -> recordingDetailViewModel.singSong());

        recordingDetailViewModel.getSingCommand().observe(this, singEvent -> {
            Recording recording = singEvent.getContentIfNotHandled();
            if (recording == null) {
                return;
            }

            // The song must already be in the local DataModel; if the list is empty, nothing
            // happens.
            List<Song> song = model.getSongById(recording.getSongId());

            // The debounce runs after the lookup, and passing it moves lastClickTime forward.
            if (!validClickTimeInterval()) {
                return;
            } else if (song.size() == 0) {
                return;
            }

            // A non-premium user picking a VIP song is sent to payment instead of sing mode; a
            // null getIs_vip counts as not VIP.
            if (!currentUser.getPremium() && song.get(0).getIs_vip() != null && song.get(0).getIs_vip()) {
                premiumButtonAction(song.get(0));
                return;
            }

            // If any of the three permissions is missing, they are requested with request code
            // 180. The flow then resumes in onPermissionsGranted, which acts only when all three
            // are granted together.
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (EasyPermissions.hasPermissions(this, perms)) {
                Song selected = song.get(0);
                MPEvents.getInstance().sendPickSong(selected, where);

                String searchType = getIntent().getStringExtra("SearchType");

                // searchType is null when the intent has no "SearchType" extra.
                goToSingMode(null, selected, where, referralId, null, searchType);
            } else {
                EasyPermissions.requestPermissions(this,
                        getResources().getString(R.string.perm_camera), 180, perms);
            }
        });

        findViewById(R.id.songInfoContainer).setOnClickListener(view -> recordingDetailViewModel.openSongFeed());

        recordingDetailViewModel.getSongFeedCommand().observe(this, songId -> {
            Long id = songId.getContentIfNotHandled();
            if (id == null) {
                return;
            }

            goToSongFeed(id);
        });

        // Sends the stored user's token and country; the toggled recording comes back through
        // getLikeCommand.
        findViewById(R.id.likeLayout).setOnClickListener(view -> {
            recordingDetailViewModel.likeRecording(this,
                    appPreferences.getUser(getString(R.string.value_key_user)).getToken(),
                    appPreferences.getValue("country")
            );
        });

        // The entry point is chosen in order: deep link first, then SongFeed, then Player. The
        // recording's new like state picks the like or the dislike event. Both events read
        // this.profile, so the profile observer must have fired first.
        recordingDetailViewModel.getLikeCommand().observe(this, recordingEvent -> {
            Recording recording = recordingEvent.getContentIfNotHandled();
            if (recording != null) {
                String entryPoint;
                if (getIntent().hasExtra("recordingShareDeepLink")) {
                    entryPoint = "DeepLink";
                } else if ("SongFeed".equals(getIntent().getStringExtra("isPlayer"))) {
                    entryPoint = "SongFeed";
                } else {
                    entryPoint = "Player";
                }

                if (recording.getLike()) {
                    MPEvents.getInstance().sendLikeRecording(
                            entryPoint,
                            recording.getId(),
                            recording.getSongId().intValue(),
                            recording.getTitle(),
                            profile.isArtist() ? "ArtistProfile" : "UserProfile",
                            profile.getName());
                } else {
                    MPEvents.getInstance().sendDislikeRecording(
                            entryPoint,
                            recording.getId(),
                            recording.getSongId().intValue(),
                            recording.getTitle(),
                            profile.isArtist() ? "ArtistProfile" : "UserProfile",
                            profile.getName());
                }

                // The id goes through a string here and is parsed back to an Integer in
                // updateRecording.
                updateRecording(
                        recording.getId().toString(),
                        recording.getLike(),
                        recording.getShares());
            }
        });

        // A one-shot event carrying the profile and the recording; the follow button is hidden
        // when the profile is the current user's own.
        recordingDetailViewModel.getFollowButtonCommand().observe(this, followButtonEvent -> {
            Pair<Profile, Recording> followButtonPair = followButtonEvent.getContentIfNotHandled();
            if (followButtonPair == null) {
                return;
            }

            Profile followButtonProfile = followButtonPair.component1();
            Recording recording = followButtonPair.component2();

            if (!followButtonProfile.getId().equals(currentUser.getId())) {
                setupFollowButton(followButtonProfile, recording);
            } else {
                followButton.setVisibility(View.GONE);
            }
        });

        LinearLayout actionsContainer = findViewById(R.id.actionsContainer);
        actionsContainer.setBackground(getDrawable(R.drawable.recording_detail_actions_background));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionsContainer.getLayoutParams();
        // Changes only the bottom margin, to 20 dp converted to pixels, and keeps the other three
        // margins.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, ExtensionUtils.dpToPx(20, this));

        // The view model's source is chosen in order: the deep-link string, then the recording id
        // (0 if the long extra is absent or of another type), then the whole extras bundle, where
        // requireNonNull throws if the intent has no extras.
        if (intent.hasExtra("recordingShareDeepLink")) {
            String recordingShareDeepLink = intent.getStringExtra("recordingShareDeepLink");
            recordingDetailViewModel.start(recordingShareDeepLink, currentUser);
        } else if (intent.hasExtra(KsConstants.RECORDING_ID_KEY)) {
            long recordingId = intent.getLongExtra(KsConstants.RECORDING_ID_KEY, 0);

            recordingDetailViewModel.start(recordingId, currentUser);
        } else {
            recordingDetailViewModel.start(Objects.requireNonNull(getIntent().getExtras()), currentUser);
        }

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (intent.hasExtra("where")) {
            where = intent.getStringExtra("where");
        }

        referralId = "-1";

        if (intent.hasExtra("referral")) {
            referralId = intent.getStringExtra("referral");
        }

        utils = new Utils();
        // The bar runs from 0 to 100; the utilities convert between this scale and milliseconds.
        songProgressBar.setProgress(0);
        songProgressBar.setMax(100);
        // The task posts itself again after every run, whether or not playback is running. It
        // stops only when it returns early because the activity is finishing or destroyed, so the
        // loop ends with the screen.
        mUpdateTimeTask = new Runnable() {
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                // The position comes from the video view if one exists, otherwise from the media
                // player, otherwise it stays 0.
                int currentDuration = 0;
                if (videoView != null) {
                    currentDuration = (int) videoView.getCurrentPosition();
                } else if (mediaPlayer != null) {
                    currentDuration = mediaPlayer.getCurrentPosition();
                }

                // End detection: with totalDuration 30000, a position of 30000 or more marks the
                // recording finished, fills the bar and shows the play icon. Because mPlayState
                // becomes false, the labels below stop updating.
                if (totalDuration > 0 && currentDuration >= totalDuration) {
                    finished = true;
                    mPlayState = false;
                    songProgressBar.setProgress(100);
                    btnPlay.setImageResource(R.drawable.large_play);
                }

                // While paused, the labels and the bar keep their last values but polling
                // continues.
                if (mPlayState) {
                    songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
                    songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

                    int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                    songProgressBar.setProgress(progress);

                    mHandler.postDelayed(this, PROGRESS_UPDATE_MS);
                } else {
                    mHandler.postDelayed(this, PROGRESS_UPDATE_MS);
                }
            }
        };

        // Schedules the first run one interval from now; later runs are posted by the task itself.
        updateProgressBar();
    }

    /**
     * Adds a custom mode that matches the duet partner's username, styled as a mention and opening
     * that profile through openDuetProfile. The configuration replaces the one from
     * setupDescriptionAutoLinks.
     */
    private void setupDuetDescriptionAutoLinks(
            @NonNull AutoLinkTextView view,
            @NonNull Profile duetProfile) {
        List<Mode> modes = new ArrayList<>();
        modes.add(MODE_URL.INSTANCE);
        modes.add(MODE_HASHTAG.INSTANCE);

        Map<Mode, List<CharacterStyle>> styleMap = AutoLinkExtensions.getDefaultAutoLinkStyles(this);
        Map<Mode, Function1<AutoLinkItem, Unit>> actionMap = buildModifiedAutoLinkActions();

        MODE_CUSTOM mode = new MODE_CUSTOM(duetProfile.getUser_name());

        modes.add(mode);
        styleMap.put(mode, AutoLinkExtensions.getDefaultMentionStyles(this));
        actionMap.put(mode, item -> openDuetProfile(item.getOriginalText()));

        AutoLinkExtensions.enableTextLinks(view, this, modes, styleMap, actionMap);
    }

    /**
     * Links URLs and hashtags only, with default styles; hashtag taps are tracked through
     * buildModifiedAutoLinkActions.
     */
    private void setupDescriptionAutoLinks(AutoLinkTextView view) {
        List<Mode> modes = new ArrayList<>();
        modes.add(MODE_URL.INSTANCE);
        modes.add(MODE_HASHTAG.INSTANCE);

        Map<Mode, List<CharacterStyle>> styles = AutoLinkExtensions.getDefaultAutoLinkStyles(this);
        Map<Mode, Function1<AutoLinkItem, Unit>> actions = buildModifiedAutoLinkActions();

        AutoLinkExtensions.enableTextLinks(view, this, modes, styles, actions);
    }

    /**
     * Starts from the library defaults and wraps the hashtag action. Other modes keep their
     * default behaviour, and a missing default hashtag action is tolerated later.
     */
    private Map<Mode, Function1<AutoLinkItem, Unit>> buildModifiedAutoLinkActions() {
        Map<Mode, Function1<AutoLinkItem, Unit>> actions = AutoLinkExtensions.getDefaultAutoLinkActions(this);

        Function1<AutoLinkItem, Unit> previous = actions.get(MODE_HASHTAG.INSTANCE);

        // Tracks the hashtag click before running the default action
        Function1<AutoLinkItem, Unit> updated = item -> onHashtagLinkClicked(previous, item);

        actions.put(MODE_HASHTAG.INSTANCE, updated);

        return actions;
    }

    /**
     * Sends the view-hashtag event with source "Player", then runs the wrapped default action if
     * there is one. It returns null in place of a Unit value.
     */
    public static Unit onHashtagLinkClicked(Function1<? super AutoLinkItem, Unit> previousAction, AutoLinkItem item) {
        KsEvents.getInstance().sendViewHashtag(item.getOriginalText(), "Player");

        if (previousAction != null) {
            previousAction.invoke(item);
        }

        return null;
    }

    /**
     * If the tapped username is the current user's, opens the profile tab of MainActivity with the
     * mention extras. Any other username opens ProfileActivity for a result under PROFILE, so
     * follow changes return through onActivityResult. It reads the current recording value without
     * a null check.
     */
    private Unit openDuetProfile(String userName) {
        Recording recording = recordingDetailViewModel.getRecording().getValue();

        // User's profile
        if (currentUser.getUsername().equals(userName)) {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            mainIntent.putExtra("showFragment", "profile");
            mainIntent.putExtra("from_mention", true);
            mainIntent.putExtra("mention_where", "Player");
            mainIntent.putExtra("record_id", recording.getId());
            mainIntent.putExtra("song_id", recording.getSongId().longValue());
            startActivity(mainIntent);
        } else {
            new ProfileActivity.Arguments(
                    "",
                    userName,
                    "Player",
                    true,
                    "Player",
                    recording.getId().longValue(),
                    recording.getSongId().longValue()
            ).startActivityForResult(this, PROFILE);
        }

        return null;
    }

    /**
     * Reports one added share for the recording to the "record/addshare" endpoint, using the token
     * and country of the user stored under "user".
     */
    private void updateRecordingSharesUpstream(Recording recordingObject) {
        User userPreferences = appPreferences.getUser("user");
        String token = userPreferences.getToken();
        String userCountry = userPreferences.getCountry();

        new RecordController(Manager.getUrl("record/addshare"), this, token, userCountry)
                .addShare(recordingObject.getId());
    }

    /**
     * Runs for each emitted recording. A tap opens the share dialog with the recording and the
     * singer's name, and the dialog's callback calls shareRecording, whose result arrives through
     * getSharedCommand.
     */
    private void setupShareLayout(Recording recordingExtra) {
        TextView shareNumberText = findViewById(R.id.shareNumber);
        shareNumberText.setText(String.valueOf(recordingExtra.getShares()));

        View shareLayout = findViewById(R.id.shareLayout);
        shareLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recording", recordingExtra);
            // Reads the loaded profile when tapped, so the profile observer must already have
            // fired.
            bundle.putString("name", profile.getName());

            ShareDialog shareDialog = ShareDialog.newInstance(
                    bundle,
                    "Modal",
                    RecordingDetailActivity.this,
                    () -> recordingDetailViewModel.shareRecording());

            shareDialog.show(getSupportFragmentManager(), "Share Dialog");
        });

        recordingDetailViewModel.getSharedCommand().observe(this, recordingShareEvent -> {
            Pair<Profile, Recording> sharedRecordingPair = recordingShareEvent.getContentIfNotHandled();

            // A completed share updates the visible count, tells the server and refreshes the
            // result intent, in that order.
            if (sharedRecordingPair != null) {
                Recording sharedRecording = sharedRecordingPair.component2();

                //Increase shared number for ui displaying
                shareNumberText.setText(String.valueOf(sharedRecording.getShares()));
                //increase shared number for data sending to server
                updateRecordingSharesUpstream(sharedRecording);

                updateRecording(String.valueOf(sharedRecording.getId()), sharedRecording.getLike(), sharedRecording.getShares());
            }
        });
    }

    /**
     * Handles the return from a profile screen and from the song feed. For profiles, it mirrors a
     * follow change onto the button and the cached profile, and picks up this recording's like and
     * share state from arrays the profile screen returns. The merged values are passed on through
     * setResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PROFILE && data != null) {

            Intent output = new Intent();

            if (data.hasExtra("follow")) {
                boolean follow = data.getBooleanExtra("follow", false);
                output.putExtra("follow", follow);

                if (follow) {
                    followButton.doFollow();
                } else {
                    followButton.doUnfollow();
                }

                // Keeps the cached profile in step so later follow clicks and
                // updateRecordingResult see the new state.
                Objects.requireNonNull(recordingDetailViewModel.getProfile().getValue()).set_follow(follow);
            }

            boolean likeProfile;
            Long recordingId;
            long shareProfile;

            Recording recordingModel = recordingDetailViewModel.getRecording().getValue();

            // A repost is matched by the id of the original recording it points to.
            if (recordingModel.isRepost()) {
                recordingId = recordingModel.getRepost().getId();
            } else {
                recordingId = recordingModel.getId().longValue();
            }

            likeProfile = recordingModel.getLike();
            shareProfile = recordingModel.getShares();

            // Arrays.binarySearch assumes ids is sorted ascending. With ids {3, 7, 12} and
            // recording id 7 the index is 1, so likes[1] and shares[1] apply. A negative index,
            // meaning not found, keeps the current values. likes and shares must be at least as
            // long as ids.
            if (data.hasExtra("recordingIds")) {
                int[] ids = data.getIntArrayExtra("recordingIds");
                boolean[] likes = data.getBooleanArrayExtra("likes");
                long[] shares = data.getLongArrayExtra("shares");
                int index = Arrays.binarySearch(ids, recordingId.intValue());

                if (index >= 0) {
                    likeProfile = likes[index];
                    shareProfile = shares[index];

                    // updateLike runs before getLikes is read, so the displayed count reflects the
                    // new like state.
                    recordingModel.updateLike(likeProfile);
                    recordingModel.setShares(shareProfile);

                    setupLikeLayout(likeProfile);
                    likeNumberView.setText(String.valueOf(recordingModel.getLikes()));
                    shareNumberView.setText(String.valueOf(shareProfile));
                }
            }

            output.putExtra("id", data.getStringExtra("id"));
            output.putExtra("like", likeProfile);
            output.putExtra("shares", shareProfile);
            output.putExtra(KsConstants.RECORDING_ID_KEY, recordingId.intValue());

            String message = "profile follow data: " + output.getExtras();
            setResult(RESULT_OK, output);
        }

        // Result code 2 from the song feed closes this screen as well.
        if (requestCode == RC_FEED && resultCode == 2) {
            finish();
        }
    }

    /**
     * The long id is narrowed to int for the local lookup. Nothing happens if the tap is debounced
     * or the song is not stored locally.
     */
    private void goToSongFeed(long songId) {
        List<Song> songs = model.getSongById((int) songId);

        if (validClickTimeInterval()) {
            if (songs.size() > 0) {
                Song song = songs.get(0);
                Intent intent = new Intent(RecordingDetailActivity.this, RecordingFeedActivity.class);
                intent.putExtra("feed_type", 1);
                intent.putExtra("song", song);
                startActivityForResult(intent, RC_FEED);
            }
        }
    }

    /**
     * The follow button works only when the intent allows profile clicks or came from a deep link;
     * otherwise it is hidden. Following is immediate, with a message, while unfollowing first asks
     * for confirmation in a dialog.
     */
    private void setupFollowButton(Profile profile, Recording recordingExtra) {
        boolean allowedToClick = getIntent().getBooleanExtra("AllowClickProfile", false);
        if (allowedToClick || getIntent().hasExtra("recordingShareDeepLink")) {
            if (profile.is_follow()) {
                followButton.doFollow();
            } else {
                followButton.doUnfollow();
            }

            followButton.setOnClickListener(v -> {
                if (!profile.is_follow()) {
                    handleFollow(profile, recordingExtra);
                    Toast.makeText(RecordingDetailActivity.this, getString(R.string.txt_just_followed) + " " + profile.getName(), Toast.LENGTH_SHORT).show();
                } else {
                    final Dialog dialog = new Dialog(this);
                    new Utils();
                    // requestFeature has to be called before setContentView, or the dialog throws.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_dismiss);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    final Typeface babasNeue = Utils.getAppFontBoldTypeFace();
                    final Typeface beauSans = Utils.getAppFontTypeFace();

                    String messageText = getString(R.string.txt_stop_following_confirmation) + " " + profile.getName() + "?";

                    // The prompt gets the regular font and the name after the space gets the bold
                    // font. With a 10-character prompt and the name "Ana", the regular span covers
                    // 0–10 and the bold span 11–14.
                    SpannableStringBuilder builder = new SpannableStringBuilder(messageText);
                    int stopFollowing = getString(R.string.txt_stop_following_confirmation).length();
                    builder.setSpan(new CustomTypefaceSpan("", beauSans), 0, stopFollowing, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    int userName = stopFollowing + 1 + profile.getName().length();
                    builder.setSpan(new CustomTypefaceSpan("", babasNeue), stopFollowing + 1, userName, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new CustomTypefaceSpan("", beauSans), userName + 1, userName + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    TextView messageTextView = dialog.findViewById(R.id.messageTextView);
                    messageTextView.setText(builder);

                    TextView cancel = dialog.findViewById(R.id.cancelTextView);
                    Utils.setAppFont(cancel);

                    TextView confirmation = dialog.findViewById(R.id.confirmationTextView);
                    Utils.setAppFontBold(confirmation);
                    confirmation.setText(R.string.txt_stop_following);
                    confirmation.setTextColor(getResources().getColor(R.color.colorRed));

                    LinearLayout cancelBtRv = dialog.findViewById(R.id.cancelLayout);
                    cancelBtRv.setOnClickListener(v1 -> dialog.dismiss());

                    LinearLayout confirmationBtRv = dialog.findViewById(R.id.confirmationLayout);
                    confirmationBtRv.setOnClickListener(v12 -> {
                        // The profile is being followed here, so handleFollow unfollows it.
                        handleFollow(profile, recordingExtra);

                        dialog.dismiss();
                    });
                    dialog.show();
                }
            });
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the request with the opposite of the current follow state, then reads that state again
     * to pick the analytics event and flip the button and the cached flag. Set_follow runs last,
     * so both branches see the state from before the click. It finishes by refreshing the result
     * intent.
     */
    private void handleFollow(Profile follow, Recording recordingExtra) {
        String token = appPreferences.getUser(getString(R.string.value_key_user)).getToken();

        ProfileController controller = new ProfileController(Manager.getUrl(getString(R.string.method_profile_follow)), this, token);

        controller.followProfile(follow.getId(), !follow.is_follow());

        String entryPoint;
        if (getIntent().hasExtra("recordingShareDeepLink")) {
            entryPoint = "DeepLink";
        } else if ("SongFeed".equals(getIntent().getStringExtra("isPlayer"))) {
            entryPoint = "SongFeed";
        } else {
            entryPoint = "Player";
        }

        if (follow.is_follow()) {
            MPEvents.getInstance().sendUnfollowUser(
                    entryPoint,
                    !follow.isArtist() ? "UserProfile" : "ArtistProfile",
                    follow.getName());

            followButton.doUnfollow();
            follow.set_follow(false);
        } else {
            MPEvents.getInstance().sendFollowUser(
                    entryPoint,
                    !follow.isArtist() ? "UserProfile" : "ArtistProfile",
                    follow.getName());

            followButton.doFollow();
            follow.set_follow(true);
        }

        updateRecording(recordingExtra.getId().toString(), recordingExtra.getLike(), recordingExtra.getShares());
    }

    /**
     * With click permission or a deep link, the picture opens that user's profile for a result.
     * Otherwise it opens the profile tab of MainActivity.
     */
    private void setupProfileClick(ProfilePictureView profilePicture, Profile profile) {
        boolean allowedToClick = getIntent().getBooleanExtra("AllowClickProfile", false);

        if (allowedToClick || (getIntent().hasExtra("recordingShareDeepLink"))) {
            // Opens the given profile
            profilePicture.setOnClickListener(v -> {
                Intent profileIntent = new Intent(getApplicationContext(), ProfileActivity.class);
                profileIntent.putExtra("username", profile.getUser_name());
                profileIntent.putExtra("id", profile.getId());
                startActivityForResult(profileIntent, PROFILE);
            });
        } else {
            // Otherwise opens the profile tab of the main screen
            profilePicture.setOnClickListener(v -> {
                Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                mainActivity.putExtra("showFragment", "profile");
                startActivity(mainActivity);
            });
        }
    }

    /**
     * With lastClickTime 1000, a tap at 1400 is 400 ms apart, below 600, so it is rejected and
     * lastClickTime stays 1000. A tap at 1700 passes and sets it to 1700; rejected taps never
     * extend the window.
     */
    private boolean validClickTimeInterval() {
        long now = System.currentTimeMillis();

        if ((now - lastClickTime) < CLICK_TIME_INTERVAL) {
            return false;
        }

        lastClickTime = now;
        return true;
    }

    /**
     * A non-empty image URL is loaded through Picasso into the view; an empty one falls back to
     * setProfileId with the profile's fb id. getImg must not be null.
     */
    private void setupProfilePicture(ProfilePictureView profilePictureView, ImageView imageViewLabel, Profile profile) {
        String idProfile = profile.getFb_id();
        String urlImage = profile.getImg();

        if (!urlImage.equals("")) {
            profilePictureView.setProfileIdWorkaround("1");

            CustomPicassoTarget target = new CustomPicassoTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    profilePictureView.setImageBitmap(bitmap);
                }
            };

            // Picasso holds targets weakly, so the view keeps a strong reference to it.
            profilePictureView.setTag(R.id.profilePicture, target);

            Picasso.get()
                    .load(urlImage)
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_portrait)
                    .priority(Picasso.Priority.HIGH)
                    .into(target);
        } else {
            profilePictureView.setProfileId(idProfile);
        }

        // Default state
        imageViewLabel.setVisibility(View.GONE);

        long profileId = 0;

        // A non-numeric id leaves profileId at 0 for the participant lookup.
        try {
            profileId = Long.parseLong(profile.getId());
        } catch (NumberFormatException ignored) { }

        // Only one badge is shown, in priority order: verified, then participant, then premium.
        if (profile.getVerified()) {
            imageViewLabel.setImageResource(R.drawable.ic_verified_label);
            imageViewLabel.setVisibility(View.VISIBLE);
        } else if (ParticipantsController.ids != null
                && ParticipantsController.ids.contains(profileId)) {
            imageViewLabel.setImageResource(R.drawable.participant_label);
            imageViewLabel.setVisibility(View.VISIBLE);
        } else if(profile.getPremium()) {
            imageViewLabel.setImageResource(R.drawable.vip_label);
            imageViewLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty video URL selects the video view; otherwise the audio URL goes to a new
     * MediaPlayer. Both paths set the pause icon and totalDuration at the end, unless the audio
     * source fails to load.
     */
    private void setupPlayButton(Recording recordingExtra) {
        if (recordingExtra.getVideoUrl() != null && !recordingExtra.getVideoUrl().equals("")) {
            prepareVideoView(recordingExtra);

            btnPlay.setOnClickListener(v -> {
                // After the end, a tap replays from the start; otherwise each tap toggles between
                // playing and paused.
                if (finished) {
                    videoView.seekTo(0);
                    videoView.restart();
                    btnPlay.setImageResource(R.drawable.large_pause);
                    finished = false;
                    mPlayState = true;
                    return;
                }

                mPlayState = !mPlayState;

                if (mPlayState) {
                    videoView.start();
                    btnPlay.setImageResource(R.drawable.large_pause);
                } else {
                    videoView.pause();
                    btnPlay.setImageResource(R.drawable.large_play);
                }
            });

            // The progress task is removed while the thumb is dragged so it cannot move the bar
            // under the finger. On release the progress is converted to milliseconds, polling is
            // rescheduled, and the video seeks, restarting first if it had finished.
            songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    int timer = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                    updateProgressBar();

                    if (finished) {
                        btnPlay.setImageResource(R.drawable.large_pause);
                        mPlayState = true;
                        videoView.restart();
                        videoView.seekTo(timer);
                        finished = false;
                    } else {
                        videoView.seekTo(timer);
                    }
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                }
            });
        } else {
            String audioUrl = recordingExtra.getAudioUrl();

            // Releases a player left from an earlier recording before creating a new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // The controls stay disabled until the prepared listener runs.
            btnPlay.setEnabled(false);
            songProgressBar.setEnabled(false);
            try {
                // If the source cannot be set, an error event with the stack trace is tracked, the
                // player is dropped and the method returns. The controls then stay disabled and
                // totalDuration is not set.
                mediaPlayer.setDataSource(audioUrl);
            } catch (IOException e) {
                e.printStackTrace();

                HashMap<String, String> metadata = new HashMap<>();

                metadata.put("message", "Error setting media data source");
                metadata.put("stackTrace", Log.getStackTraceString(e));

                Mixpanel.getInstance().trackEventWithName("ErrorApp", metadata);

                mediaPlayer.release();
                mediaPlayer = null;
                mPlayState = false;
                return;
            }

            // Enables the controls. If the screen is paused it stays stopped with the play icon;
            // otherwise it starts and clears this listener.
            mediaPlayer.setOnPreparedListener(mp -> {
                btnPlay.setEnabled(true);
                songProgressBar.setEnabled(true);
                if (isPaused) {
                    btnPlay.setImageResource(R.drawable.large_play);
                    return;
                }
                mPlayState = true;
                mediaPlayer.start();
                mediaPlayer.setOnPreparedListener(null);
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                btnPlay.setImageResource(R.drawable.large_play);
                finished = true;
                mPlayState = false;
            });

            try {
                // prepareAsync loads in the background and calls the prepared listener when ready;
                // an IllegalStateException is only tracked as an error event.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();

                HashMap<String, String> metadata = new HashMap<>();

                metadata.put("message", "Error preparing media player");
                metadata.put("stackTrace", Log.getStackTraceString(e));

                Mixpanel.getInstance().trackEventWithName("ErrorApp", metadata);
            }

            btnPlay.setOnClickListener(v -> {
                if (finished) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    btnPlay.setImageResource(R.drawable.large_pause);
                    finished = false;
                    mPlayState = true;
                    return;
                }

                mPlayState = !mPlayState;

                if (mPlayState)
                    mediaPlayer.start();
                else
                    mediaPlayer.pause();

                if (mPlayState)
                    btnPlay.setImageResource(R.drawable.large_pause);
                else
                    btnPlay.setImageResource(R.drawable.large_play);
            });

            // Same drag handling as the video path; a finished player seeks first and then starts.
            songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    int timer = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                    updateProgressBar();

                    if (finished) {
                        btnPlay.setImageResource(R.drawable.large_pause);
                        mPlayState = true;
                        mediaPlayer.seekTo(timer);
                        mediaPlayer.start();
                        finished = false;
                    } else {
                        mediaPlayer.seekTo(timer);
                    }
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                }
            });
        }
        /*
        Set initial state to pause
         */
        btnPlay.setImageResource(R.drawable.large_pause);
        // The duration is in seconds: 12.5 becomes 12500 ms, truncated to int.
        totalDuration = (int) (recordingExtra.getDuration() * 1000.0);
    }

    /**
     * Active likes get the filled icon and a light blue count, others the outline icon and white.
     * Before API 23 the deprecated Resources.getColor(int) is used.
     */
    private void setupLikeLayout(Boolean aBoolean) {
        if (aBoolean) {
            likeImageView.setImageResource(R.drawable.ic_like_active);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                likeNumberView.setTextColor(getColor(R.color.colorLightBlue));
            } else {
                likeNumberView.setTextColor(getResources().getColor(R.color.colorLightBlue));
            }
        } else {
            likeImageView.setImageResource(R.drawable.ic_like);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                likeNumberView.setTextColor(getColor(R.color.colorWhite));
            } else {
                likeNumberView.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        }
    }

    /**
     * Posts one delayed run; the seek listeners remove pending runs before calling this so only
     * one loop exists.
     */
    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, PROGRESS_UPDATE_MS);
    }

    /**
     * ProcessListener callback reached after the song-info query from the recording observer; it
     * looks up the song locally and returns false.
     */
    @Override
    public boolean onStatusProcessFinish(boolean success, int process_id, int position) {
        List<Song> song = model.getSongById(recordingDetailViewModel.getRecording().getValue().getSongId());

        return false;
    }

    /**
     * Tracks a single-mode sing attempt and a sing event, then opens the payment screen with the
     * song's VIP flag and a fade transition.
     */
    private void premiumButtonAction(ISendableSong song) {
        MPEvents.getInstance().sendTrySing(song.getId().intValue(), song.getName(), SingModeEnum.SINGLE);
        FBEvents.INSTANCE.sendSingApp(song.getName());

        Intent intent = new Intent(RecordingDetailActivity.this, PaymentConnectionActivity.class);
        intent.putExtra("is_vip", song.getIs_vip());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back goes through promptFinish, so the quality popup can appear before closing.
        promptFinish();
    }

    private void promptFinish() {
        if (shouldPrompt()) {
            showQualityPrompt();
        } else {
            doFinish();
        }
    }

    /**
     * All three conditions must hold: the recording is the user's own, it is a join recording, and
     * the popup has not been shown before.
     */
    private boolean shouldPrompt() {
        return isMyRecording &&
                recordingPopupInfo.getRecordingType() == SingModeEnum.JOIN &&
                !appPreferences.getValueBoolean(VIEW_RECORDING_KEY);
    }

    private void setupQualityPrompt(Recording recording) {
        recordingPopupInfo = new RecordingQualityPopup.Arguments(
                SingModeEnum.from(recording.getTypeRecord()),
                recording.getTitle(),
                recording.getArtist()
        );
        // Ownership compares the account id string with the owner id converted to a string, so
        // "42" matches an owner id of 42.
        isMyRecording = AccountRepository.getInstance(appPreferences)
                .getCurrentUser()
                .getId()
                .equals(String.valueOf(recording.getOwnerId()));
    }

    /**
     * The preference is stored as soon as the popup is shown, so it appears at most once. The
     * activity closes when the popup is dismissed.
     */
    private void showQualityPrompt() {
        RecordingQualityPopup promptDialog = recordingPopupInfo.buildFragment();
        promptDialog.setDismissListener(dialog -> doFinish());
        promptDialog.show(getSupportFragmentManager(), "recording_quality_popup");
        appPreferences.setValueBoolean(VIEW_RECORDING_KEY, true);
    }

    private void doFinish() {
        finish();
    }

    private void prepareVideoView(Recording recordingExtra) {
        String videoUrl = recordingExtra.getVideoUrl();

        videoView = findViewById(R.id.video);
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();

        // When ready and not paused, swaps every loading placeholder for the real controls, shows
        // the follow button if the view model allows it, starts playback and clears this listener.
        // When paused, it only shows the play icon and keeps the listener.
        videoView.setOnPreparedListener(() -> {
            if (!isPaused) {
                videoView.setVisibility(View.VISIBLE);

                findViewById(R.id.btnPlay).setVisibility(View.VISIBLE);
                findViewById(R.id.songProgressBar).setVisibility(View.VISIBLE);
                findViewById(R.id.loadingProfile).setVisibility(View.GONE);
                findViewById(R.id.loadingText).setVisibility(View.GONE);
                findViewById(R.id.loadingSubtext).setVisibility(View.GONE);
                findViewById(R.id.loadingFollow).setVisibility(View.GONE);
                findViewById(R.id.descriptionArea).setVisibility(View.VISIBLE);
                findViewById(R.id.singButtonLoading).setVisibility(View.GONE);
                findViewById(R.id.subDescriptionLoading).setVisibility(View.GONE);
                findViewById(R.id.descriptionLoading).setVisibility(View.GONE);
                findViewById(R.id.actionsLoading).setVisibility(View.GONE);

                findViewById(R.id.bottomArea).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_close_dialog).setVisibility(View.VISIBLE);

                if (recordingDetailViewModel.shouldShowFollow()) {
                    followButton.setVisibility(View.VISIBLE);
                }

                mPlayState = true;
                videoView.start();
                videoView.setOnPreparedListener(null);
            } else {
                mPlayState = false;

                btnPlay.setImageResource(R.drawable.large_play);
            }
        });

        // On completion the recording is marked finished so the next play tap or seek restarts it.
        videoView.setOnCompletionListener(() -> {
            btnPlay.setImageResource(R.drawable.large_play);
            finished = true;
            mPlayState = false;
        });

        videoView.setOnBufferUpdateListener(currentPercent -> {
        });
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NotNull List<String> perms) {
        // Acts only when all three requested permissions are in this grant. The referral is passed
        // only for duet recordings; otherwise "-1" is sent.
        if (perms.size() == 3) {
            Recording selectedDue = recordingDetailViewModel.getRecording().getValue();
            List<Song> song = model.getSongById(selectedDue.getSongId());

            if (song.size() == 0) {
                return;
            }

            Song selected = song.get(0);
            MPEvents.getInstance().sendPickSong(selected, where);

            if (selectedDue.getDuetProfileID() != null) {
                goToSingMode(null, selected, where, referralId);
            } else {
                goToSingMode(null, selected, where, "-1");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NotNull List<String> perms) {
    }

    @Override
    public void showLinkCopied() {
        // Called by the share dialog after it copies the recording link.
        Toast.makeText(this, R.string.share_link_copied, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showRecordingPreparing() {
        Toast.makeText(this, R.string.txt_preparing_tryagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused is set before the click so the prepared listeners also see it. Pausing goes
        // through the play button's own handler, which keeps the icon and mPlayState consistent.
        isPaused = true;

        if (mPlayState) {
            btnPlay.callOnClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is not resumed; the user has to tap play.
        isPaused = false;
    }

    @Override
    public void onDestroy() {
        // Releases the audio player; the progress loop ends by itself through its isDestroyed
        // check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super means nothing, not even view or fragment state, is
        // restored. A recreated activity rebuilds itself from the intent in onCreate.
        outState.clear();
    }

    @Override
    public void updateRecording(String id, boolean like, long shares) {
        // Integer.valueOf throws NumberFormatException if the id is not a decimal integer.
        updateRecordingResult(Integer.valueOf(id), like, shares);
    }

    /**
     * Combines the cached profile's id and follow state with the given like and share values. It
     * requires the profile LiveData to hold a value, and each call replaces the previous extras
     * before setResult.
     */
    public void updateRecordingResult(int id, boolean like, long shares) {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }

        resultIntent.putExtra("id", recordingDetailViewModel.getProfile().getValue().getId());
        resultIntent.putExtra("follow", recordingDetailViewModel.getProfile().getValue().is_follow());

        resultIntent.putExtra("like", like);
        resultIntent.putExtra("shares", shares);
        resultIntent.putExtra(KsConstants.RECORDING_ID_KEY, id);
        setResult(RESULT_OK, resultIntent);

        String message = "update recording data: " + resultIntent.getExtras();
    }

    @Override
    public void showDownloadAppMessage(@NotNull String name) {
        // Puts the name between two message parts, with a space before the name only.
        Toast.makeText(this, getString(R.string.txt_missing_package1) + " " + name + getString(R.string.txt_missing_package2), Toast.LENGTH_SHORT).show();
    }
}
