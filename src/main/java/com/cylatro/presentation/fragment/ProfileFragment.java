/*
 * Profile screen fragment that shows one user's header, an optional promotion and a list of that
 * user's recordings, either for the signed-in user or for someone else. onCreateView reads the
 * signed-in user from preferences, resolves which profile to show from the arguments, attaches an
 * empty adapter and starts a ProfileController request and a RecordController request. Both
 * controllers report back through onStatusProcessFinish. Once both the profile and recordings
 * flags are set, loadRecordings rebuilds the adapter from the controller's lists and hides the
 * loading view. The static mainProfile carries the signed-in user's profile across instances, and
 * activity results from the edit, follow-list and recording-detail screens patch the shown profile
 * or recordings.
 */
package com.cylatro.presentation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloudinary.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cylatro.KSApplication;
import com.cylatro.controller.ParticipantsController;
import com.cylatro.controller.ProfileController;
import com.cylatro.controller.RecordController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Profile;
import com.cylatro.entity.PromotionItem;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.musicbook.MainViewModel;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.activity.NotificationsActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.SettingsActivity;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.adapters.ProfileRecordingsAdapter;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ProfileActivityListener;
import com.cylatro.presentation.listeners.ScrollPreviewListener;
import com.cylatro.widgets.ProfileHeaderView;
import com.cylatro.widgets.ProfileMenuView;
import com.cylatro.widgets.ProfilePromoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import im.ene.toro.widget.Container;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/**
 * Receives controller completion callbacks as a ProcessListener and scroll requests as a
 * ScrollPreviewListener. The fields are public so the adapter and widgets can reach them.
 */
public class ProfileFragment
        extends Fragment implements ProcessListener, ScrollPreviewListener {

    /**
     * Request code for the edit-profile screen; on RESULT_OK the returned "profile" extra replaces
     * both the shown profile and mainProfile.
     */
    public static final int RC_EDIT_PROFILE = 1001;

    /**
     * Request code for the follow list; on RESULT_OK the shown profile is reloaded from the static
     * mainProfile rather than from the result intent.
     */
    public static final int RC_FOLLOW_LIST = 1002;

    /**
     * Request code for the recording detail screen; the result carries a recording id, a "like"
     * flag and an optional "shares" count.
     */
    public static final int RC_RECORDING_DETAIL = 1022;

    @BindView(com.cylatro.R.id.btn_settings) public ImageView settingsButton;

    @BindView(R.id.toolbar) public Toolbar mToolBar;

    @BindView(com.cylatro.R.id.list) public Container recordingRecyclerView;

    @BindView(com.cylatro.R.id.profilePromo) public ProfilePromoView profilePromoView;

    @BindView(com.cylatro.R.id.profileHeaderView) public ProfileHeaderView profileHeaderView;

    @BindView(com.cylatro.R.id.profileMenu) public ProfileMenuView profileMenuView;

    @BindView(com.cylatro.R.id.load) public LinearLayout load;

    @BindView(com.cylatro.R.id.toolbarLayout) public AppBarLayout toolbarLayout;

    @BindView(com.cylatro.R.id.profileHeaderBg) public ImageView profileHeaderBg;

    @BindView(com.cylatro.R.id.profileHeaderBgMask) public ImageView profileHeaderBgMask;

    @BindView(com.cylatro.R.id.collapsing_toolbar_layout) public CollapsingToolbarLayout collapsingToolbar;

    @BindView(com.cylatro.R.id.recordingPlaceholderContainer) public NestedScrollView placeholderContainer;

    @BindView(com.cylatro.R.id.profileRecordingPlaceholder) public LinearLayout profileRecordingPlaceholder;

    @BindView(com.cylatro.R.id.btn_start_singing) public LinearLayout btnStartSinging;

    /**
     * Set by a RECORD callback and by a successful first PROFILE callback. Both flags must be true
     * before onStatusProcessFinish builds the list, and the shown code only ever sets them to
     * true.
     */
    public boolean hasRecordings = false;

    public boolean hasProfile = false;

    public Profile profile;

    /**
     * Static, so it is shared by every instance. It is set when the signed-in user's own profile
     * loads or is edited, and loadRecordings substitutes it for null entries in the controller's
     * profile list.
     */
    public static Profile mainProfile;

    public RecordController recordController;

    public ProfileController profileController;

    public ProfileRecordingsAdapter adapter;

    public Unbinder unbinder;

    /**
     * Empty by default. loadArguments fills this in, and onStatusProcessFinish overwrites it with
     * the loaded profile's id for other users.
     */
    public String profileId = "";

    public String profileUsername = "";

    /**
     * Read from arguments without a default, so it can be null. setupRecordingAdapter compares it
     * with "Search".equals, which tolerates null.
     */
    public String where = "";

    public User currentUser;

    public MainViewModel mainViewModel;

    public DataModel model;

    public PromotionItem mProfilePromo;

    public AppPreferences mPreferences;

    /**
     * Raised just before a recording-detail result is applied. The three-argument updateRecording
     * passes it on as originalLike and then lowers it again.
     */
    public boolean likeFromDetail;

    @NonNull
    public static ProfileFragment newInstance(@NonNull ProfileActivity.Arguments arguments,
            @NonNull MainViewModel mainViewModel) {
        // The view model is kept only in a field, not in the arguments bundle, so a fragment
        // rebuilt by the framework has it as null; onViewCreated checks for that.
        ProfileFragment profileFragment = newInstance(arguments);
        profileFragment.mainViewModel = mainViewModel;
        return profileFragment;
    }

    @NonNull
    public static ProfileFragment newInstance(@NonNull ProfileActivity.Arguments arguments) {
        // No listener is passed here, so every listener call in this fragment is skipped for
        // instances built this way.
        return newInstance(null, arguments.getUserId(), arguments.getUsername(), arguments.getWhere(), arguments.getFromMention(), arguments.getMentionWhere(), arguments.getRecordingId(), arguments.getSongId());
    }

    public static ProfileFragment newInstance(ProfileActivityListener listener, String userId, String username, String where) {
        // fromMention is false, so the mention keys are not written and loadArguments falls back
        // to false, "", 0 and 0.
        return newInstance(listener, userId, username, where, false, "", 0, 0);
    }

    public static ProfileFragment newInstance(ProfileActivityListener listener, String userId) {
        // A null username is harmless: Bundle.getString with a default returns "" for a null
        // value, so loadArguments sees an empty username and uses the id.
        return newInstance(listener, userId, null, "");
    }

    /**
     * The mention-specific extras are only written when fromMention is true. The listener is
     * stored directly on the instance because it cannot go into the Bundle.
     */
    public static ProfileFragment newInstance(ProfileActivityListener listener, String userId, String username, String where, boolean fromMention, String mentionWhere, long recordingId, long songId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("username", username);
        args.putString("where", where);
        if (fromMention) {
            args.putBoolean("from_mention", fromMention);
            args.putString("mention_where", mentionWhere);
            args.putLong("record_id", recordingId);
            args.putLong("song_id", songId);
        }

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        fragment.profileActivityListener = listener;
        return fragment;
    }

    /**
     * May be null; every use in this class checks for null first.
     */
    public ProfileActivityListener profileActivityListener = null;

    @SuppressLint("RestrictedApi")
    private void initActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolBar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (isMyProfile()) {
            activity.getSupportActionBar().setHomeAsUpIndicator(com.cylatro.R.drawable.ic_notification);
        }

        activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        activity.getSupportActionBar().setTitle("");
        mToolBar.setTitleTextColor(getResources().getColor(com.cylatro.R.color.colorWhite));

        TextView tvActionBar = getActionBarTextView();
        tvActionBar.setTextSize(14);
        ResourcesCompat.getFont(requireContext(), com.cylatro.R.font.montserrat,
                new ResourcesCompat.FontCallback() {
                    @Override
                    public void onFontRetrieved(@NonNull Typeface typeface) {
                        getActionBarTextView().setTypeface(typeface, Typeface.BOLD);
                    }

                    @Override
                    public void onFontRetrievalFailed(int reason) {
                        // keep the default typeface
                    }
                }, null);
    }

    /**
     * Reads Toolbar's private title view by reflection. Any exception during the lookup is
     * printed, and null is returned instead.
     */
    private TextView getActionBarTextView() {
        TextView titleTextView = null;

        try {
            Field f = mToolBar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(mToolBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleTextView;
    }

    public boolean comesFromMention = false;

    public String mentionWhere = "";

    public long recordingId = 0;

    public long songId = 0;

    /**
     * True when either the id or the username matches the signed-in user. For example, a profile
     * opened only by the user's own username counts as "mine" even while profileId is still empty.
     * currentUser must already be loaded.
     */
    private boolean isMyProfile() {
        return currentUser.getId().equals(profileId) ||
                currentUser.getUsername().equals(profileUsername);
    }

    private void loadArguments(@NonNull Bundle arguments) {
        // The two-argument getString turns both a missing key and a stored null into "".
        profileId = arguments.getString("user_id", "");
        profileUsername = arguments.getString("username", "");

        // With neither an id nor a username given, the fragment falls back to the signed-in user's
        // own profile.
        if (profileId.isEmpty() && profileUsername.isEmpty()) {
            profileId = currentUser.getId();
        }

        comesFromMention = arguments.getBoolean("from_mention", false);
        mentionWhere = arguments.getString("mention_where", "");
        recordingId = arguments.getLong("record_id", 0);
        songId = arguments.getLong("song_id", 0);
        where = arguments.getString("where");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The DataModel is used only by updateRecording to store changed like and share state.
        model = new DataModel(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_EDIT_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the result intent is expected to be present and to carry a Profile.
                profile = (Profile) data.getSerializableExtra("profile");
                mainProfile = profile;
                // The action bar is rebuilt so the up icon and title reflect the edited profile.
                initActionBar();
                if (adapter != null) {
                    adapter.setProfile(profile);
                }
                profileHeaderView.setProfile(profile);
            }
        } else if (requestCode == RC_FOLLOW_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                profile = mainProfile;
                if (adapter != null) {
                    adapter.setProfile(profile);
                    // A fresh animation wrapper is attached around the same adapter after it
                    // receives the refreshed profile.
                    recordingRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(adapter));
                }
            }
        } else if (requestCode == RC_RECORDING_DETAIL) {
            if (resultCode == Activity.RESULT_OK &&
                    data.hasExtra(KsConstants.RECORDING_ID_KEY) &&
                    data.hasExtra("like")) {
                // The id arrives as an int with -1 as the default; only positive ids are applied
                // locally.
                int recordingId = data.getIntExtra(KsConstants.RECORDING_ID_KEY, -1);
                boolean like = data.getBooleanExtra("like", false);
                // -1 means "no share count", and updateRecording then leaves the share count
                // unchanged.
                long shares = data.getLongExtra("shares", -1);
                if (recordingId > 0) {
                    // With the flag raised, updateRecording matches recordings by their own id and
                    // calls updateOriginalLike instead of updateLike.
                    likeFromDetail = true;
                    updateRecording(Integer.toString(recordingId), like, shares);
                }

                // The listener is told about the result even when the id was not positive.
                if (profileActivityListener != null) {
                    profileActivityListener.updateResult(profile, recordingId, like, shares);
                }
            }
        } else if (requestCode == 3) {
            // For request code 3 the profile is requested again by id, whatever the result code.
            profileController.searchProfileById(profileId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so the preferences exist before onCreateView reads the signed-in user from
        // them.
        mPreferences = new AppPreferences(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(com.cylatro.R.layout.fragment_profile, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        // Hidden until a profile response carries a promotion; setupProfilePromotion shows it.
        profilePromoView.setVisibility(View.GONE);

        String token;

        // Everything after this depends on currentUser: the profile fallback, isMyProfile and the
        // request token.
        currentUser = mPreferences.getUser(getString(com.cylatro.R.string.value_key_user));

        Bundle arguments = getArguments();
        if (arguments != null) {
            loadArguments(arguments);
        } else {
            profileId = currentUser.getId();
        }

        profileHeaderView.setUserId(currentUser.getId());
        profileMenuView.setUserId(currentUser.getId());

        if (isMyProfile()) {
            // Only the user's own profile opts in to menu callbacks, so only then does
            // onOptionsItemSelected receive the home press that opens notifications.
            setHasOptionsMenu(true);
        }

        // An empty adapter is attached first so the list has an adapter before any data arrives;
        // loadRecordings later replaces it.
        setupRecordingAdapter(
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList());
        setupRecordingRecyclerView();

        token = currentUser.getToken();
        String profileEndpoint = getString(com.cylatro.R.string.method_profile);
        profileController = new ProfileController(Manager.getUrl(profileEndpoint),
                getContext(),
                token);
        profileController.setListenerProcess(this);

        // For the user's own profile, the profile and the public recordings are requested at the
        // same time, and both callbacks come back here.
        if (isMyProfile()) {
            MPEvents.getInstance().sendLoadProfile();
            profileController.sendQuery();

            String country = mPreferences.getValue("country");

            String recordEndpoint = getString(com.cylatro.R.string.method_record);
            recordController = new RecordController(Manager.getUrl(recordEndpoint),
                    getContext(), token, country);
            recordController.setListenerProcess(this);

            MPEvents.getInstance().sendLoadRecordings();
            recordController.sendQuery(Recording.Visibility.PUBLIC);

            // The settings button is wired only for the user's own profile; the other branch hides
            // it.
            settingsButton.setOnClickListener(v -> {
                Mixpanel.getInstance().trackEventWithName("ViewSettings");
                startActivity(new Intent(getContext(), SettingsActivity.class));
            });
        } else {
            String country = mPreferences.getValue("country");
            // Another user's recordings use a different endpoint. The listener for this controller
            // is attached only in getProfileRecordings.
            String recordEndpoint = getString(com.cylatro.R.string.method_record_user);
            recordController =
                    new RecordController(Manager.getUrl(recordEndpoint),
                            getContext(),
                            currentUser.getToken(),
                            country);
            // When only a username is known, the recordings request waits until the profile
            // response supplies the id in onStatusProcessFinish.
            if (profileId.isEmpty()) {
                profileController.searchProfile(profileUsername);
            } else {
                profileController.searchProfileById(profileId);
                getProfileRecordings(profileId);
            }

            settingsButton.setVisibility(View.GONE);
        }

        // The loading view stays visible until both flags are set in onStatusProcessFinish.
        load.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Adapter threads are released before the views are unbound.
        if (adapter != null) {
            adapter.releaseThreads();
        }
        unbinder.unbind();
    }

    private void getProfileRecordings(String profileId) {
        // The listener is attached on every call, because in the other-user path this is the only
        // place it gets set.
        recordController.setListenerProcess(this);
        recordController.getRecordings(profileId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onNavigationAction();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onNavigationAction() {
        // The home icon means "notifications" on the user's own profile and "back" on everyone
        // else's.
        if (isMyProfile()) {
            startActivity(new Intent(getActivity(), NotificationsActivity.class));
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The active playing view holder is released and the adapter is marked paused, so playback
        // stops while the fragment is in the background.
        if (adapter != null && adapter.getActualViewHolder() != null) {
            adapter.getActualViewHolder().release();
            adapter.setFragmentPaused(true);
        }

        // Paired with the add in onResume, so this listener is attached only while the fragment is
        // resumed.
        toolbarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isAdded()) {
            return;
        }

        if (adapter != null) {
            adapter.enableJoinButton();
            // Every resume rebuilds the list from the controller's current lists, which picks up
            // like and share changes made while away.
            loadRecordings();
            adapter.setFragmentPaused(false);
        }
        toolbarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is emptied after super has written to it, so nothing from this fragment or
        // its views is kept for restoration.
        outState.clear();

    }

    /**
     * Returns the controller's own list when it has entries, otherwise a fresh empty list, so
     * callers never get null.
     */
    private List<Profile> getDuetProfiles() {
        List<Profile> profiles = new ArrayList<>();

        if (recordController.duetProfiles != null && recordController.duetProfiles.size() > 0) {
            profiles = recordController.duetProfiles;
        }

        return profiles;
    }

    /**
     * Hands back the controller's list itself, so updateRecording changes the same Recording
     * objects the adapter was built from.
     */
    private List<Recording> getRecordings() {
        List<Recording> recordings = new ArrayList<>();

        if (recordController.recordings != null && recordController.recordings.size() > 0) {
            recordings = recordController.recordings;
        }

        return recordings;
    }

    @Override
    public boolean onStatusProcessFinish(boolean result,
                                         int process,
                                         int codeError) {

        // Callbacks that arrive after the fragment is detached are ignored and answered with
        // false.
        if (!isAdded()) {
            return false;
        }

        if (process == ProcessEnum.RECORD.getValue()) {
            // The result and error code are not checked for recordings; any RECORD callback counts
            // as loaded.
            hasRecordings = true;
            MPEvents.getInstance().sendLoadedRecordings();
        } else if (process == ProcessEnum.PROFILE.getValue()) {
            if (codeError == 0) {
                if (profile != null) {
                    // Profile already shown: only refresh when the follow state changed
                    if (profile.is_follow() == profileController.profile.is_follow()) {
                        return true;
                    } else {
                        profile = profileController.profile;
                        if (profileActivityListener != null) {
                            profileActivityListener.setResult(profile);
                        }
                        // Other users' recordings are fetched again using the id from the fresh
                        // response.
                        if (!isMyProfile()) {
                            this.profileId = profile.getId();
                            getProfileRecordings(profileId);
                        }

                        adapter.setProfile(profile);
                        profileHeaderView.setProfile(profile);
                        profileMenuView.setProfile(profile);

                        if (profile.getVerified()) {
                            setupProfileHeaderBackground(profile);
                        }

                        if (profileController.profilePromo != null) {
                            setupProfilePromotion(profileController.profilePromo);
                        }
                        // The refresh path returns here, skipping the analytics and list rebuild
                        // below.
                        return true;
                    }
                } else {
                    // First successful load: the controller's profile becomes the shown profile.
                    profile = profileController.profile;
                }

                // The analytics event is sent only when the screen was opened from a mention.
                if (comesFromMention) {
                    MPEvents.getInstance().sendClickUserProfile(profile.getUser_name(),
                            mentionWhere,
                            recordingId,
                            songId,
                            profile.getVerified());
                }

                if (!isMyProfile()) {
                    if (profileActivityListener != null) {
                        profileActivityListener.setWasFollowing(profile.is_follow());
                    }
                    // Taking the id from the response is what lets a username-only open fetch its
                    // recordings. An open by id gets a second recordings request here.
                    this.profileId = profile.getId();
                    getProfileRecordings(profileId);
                }

                if (profileController.profilePromo != null) {
                    setupProfilePromotion(profileController.profilePromo);
                }

                profileHeaderView.setProfile(profile);
                profileMenuView.setProfile(profile);

                if (profile.getVerified()) {
                    setupProfileHeaderBackground(profile);
                }

                // Participant ids are Longs, so each is turned into a string before comparing it
                // with the profile's string id; the first match marks the header.
                List<Long> participantIds = ParticipantsController.ids;
                if (participantIds != null) {
                    for (Long participantId : participantIds) {
                        if (String.valueOf(participantId).equals(profile.getId())) {
                            profileHeaderView.setParticipant(true);
                            break;
                        }
                    }
                }

                // The user's own profile becomes the shared mainProfile; other profiles are
                // reported to the listener instead.
                if (isMyProfile()) {
                    mainProfile = profile;
                } else {
                    if (profileActivityListener != null) {
                        profileActivityListener.setResult(profile);
                    }
                }

                initActionBar();
                hasProfile = true;
            } else if (codeError == 1) {
                Toast.makeText(KSApplication.getInstance(),
                        getString(com.cylatro.R.string.msg_error_general),
                        Toast.LENGTH_SHORT).show();
            }

            MPEvents.getInstance().sendLoadedProfile();
        }

        // Because the flags are never reset, every later callback that gets this far also rebuilds
        // the list.
        if (hasRecordings && hasProfile) {
            loadRecordings();
            load.setVisibility(View.GONE);
        }

        return true;
    }

    private void loadRecordings() {
        List<Recording> recordings = getRecordings();

        // No profile or no recordings shows the empty placeholder instead of a list.
        if (profile == null || recordings.isEmpty()) {
            setupEmptyPlaceholder();
        } else {
            List<Profile> profiles = new ArrayList<Profile>();

            // The loop variable shadows the profile field. Null entries in the controller's
            // profile list are replaced with mainProfile.
            for (Profile profile : recordController.profiles) {
                if (profile == null) {
                    profiles.add(mainProfile);
                } else {
                    profiles.add(profile);
                }
            }

            placeholderContainer.setVisibility(View.GONE);
            // The adapter is rebuilt from scratch rather than updated in place.
            setupRecordingAdapter(recordings, profiles, getDuetProfiles());
            setupRecordingRecyclerView();
            adapter.setProfile(profile);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mainViewModel != null) {
            mainViewModel.setWhere("Profile");
        }

        // This listener stays attached for the whole life of the view. A second one with the same
        // logic is added and removed in onResume and onPause.
        toolbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShowing = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Posting runs the check after layout, when getTotalScrollRange is current. With a
                // range of 300, an offset of -300 shows the name; a later offset of -120 clears
                // it, but only if the name was showing.
                appBarLayout.post(() -> {
                    int scrollRange = appBarLayout.getTotalScrollRange();
                    AppCompatActivity appCompatActivity = (BaseActivity) getActivity();
                    if (profile == null || appCompatActivity == null) {
                        return;
                    }
                    ActionBar actionBar = appCompatActivity.getSupportActionBar();
                    if (scrollRange == Math.abs(verticalOffset)) {
                        isShowing = true;
                        actionBar.setTitle(profile.getName());
                    } else {
                        if (isShowing) {
                            isShowing = false;
                            actionBar.setTitle("");
                        }
                    }
                });
            }
        });
    }

    /**
     * The same collapse-to-title logic as in onViewCreated. It tracks its own isShowing flag and
     * is attached only between onResume and onPause.
     */
    public AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

        boolean isShowing = false;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            appBarLayout.post(() -> {
                int scrollRange = appBarLayout.getTotalScrollRange();
                AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
                if (profile == null || appCompatActivity == null) {
                    return;
                }
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (scrollRange == Math.abs(verticalOffset)) {
                    isShowing = true;
                    actionBar.setTitle(profile.getName());
                } else {
                    if (isShowing) {
                        isShowing = false;
                        actionBar.setTitle("");
                    }
                }
            });
        }
    };

    private void setupEmptyPlaceholder() {
        // On the user's own profile, the start-singing button restarts MainActivity in a cleared
        // task with the "sing" fragment requested. For other users the placeholder content is
        // hidden instead.
        if (isMyProfile()) {
            btnStartSinging.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("showFragment", "sing");
                requireActivity().startActivity(intent);
            });
        } else {
            profileRecordingPlaceholder.setVisibility(View.GONE);
        }
    }

    private void setupRecordingAdapter(List<Recording> recordings,
                                       List<Profile> profiles,
                                       List<Profile> duetProfiles) {
        // whereFrom is "User" only when the screen was opened from search; otherwise the adapter
        // receives null.
        String whereFrom = null;
        if ("Search".equals(where)) {
            whereFrom = "User";
        }

        if (adapter != null) {
            // The old adapter's threads are released before it is replaced, so only one adapter's
            // threads run at a time.
            adapter.releaseThreads();
        }
        adapter = new ProfileRecordingsAdapter(getActivity(), this, getFragmentManager(), profile,
                recordings, profiles,
                duetProfiles, load, whereFrom);
        // Likes changed inside the list go through updateRecording, where likeFromDetail is
        // normally false.
        adapter.setUpdateRecordingListener((recordingId, like, shares) ->
            updateRecording(recordingId, like, shares));
        recordingRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(adapter));
        // The list is only made visible here, never hidden, so an empty rebuild leaves its current
        // visibility as it was.
        if (!recordings.isEmpty()) {
            recordingRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecordingRecyclerView() {
        recordingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordingRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void updateRecording(String recordingId, boolean like, long shares) {
        // Consumes the detail flag: it is passed on as originalLike, then lowered so that later
        // list-driven updates use repost matching.
        updateRecording(recordingId, like, likeFromDetail, shares);
        likeFromDetail = false;
    }

    private void updateRecording(String recordingId, boolean like, boolean originalLike, long shares) {
        List<Recording> recordings = getRecordings();

        for (Recording recording : recordings) {
            Long mainRecordingId = recording.getId();
            // For list-driven likes, a repost is matched by the id of the recording it reposts.
            // For example, recording 10 reposting 7 matches an update for "7" and gets updateLike.
            // A detail result is instead matched against 10 and gets updateOriginalLike.
            if (!originalLike && recording.isRepost()) {
                mainRecordingId = recording.getRepost().getId();
            }

            // The loop does not stop at the first match, so every recording matching the id is
            // updated, reported to the listener and stored.
            if (mainRecordingId.toString().equals(recordingId)) {
                if (originalLike) {
                    recording.updateOriginalLike(like);
                } else {
                    recording.updateLike(like);
                }

                if (shares != -1) {
                    recording.setShares(shares);
                }

                if (profileActivityListener != null) {
                    profileActivityListener
                            .updateResult(profile, mainRecordingId.intValue(), like, shares);
                }
                model.updateRecording(recording);
            }
        }
    }

    /**
     * Called only for verified profiles. The image is blurred with radius 50 and has its bottom
     * corners rounded to the header radius.
     */
    private void setupProfileHeaderBackground(Profile profile) {
        String bgImgUrl = profile.getBgImg();
        boolean hasBackground = !bgImgUrl.isEmpty();
        float headerCornerRadius = getContext().getResources()
                .getDimension(com.cylatro.R.dimen.profile_header_radius);
        List<Transformation> transformations = Arrays.asList(
                new BlurTransformation(getContext(), 50),
                new RoundedCornersTransformation((int) headerCornerRadius, 0,
                        RoundedCornersTransformation.CornerType.BOTTOM));

        // With an empty URL nothing is loaded and the mask keeps its current visibility.
        if (hasBackground) {
            Picasso.get().load(bgImgUrl).placeholder(com.cylatro.R.drawable.ic_profile_header_bg)
                    .transform(transformations)
                    .fit()
                    .centerCrop()
                    .priority(Picasso.Priority.HIGH)
                    .into(profileHeaderBg);
            profileHeaderBgMask.setVisibility(View.VISIBLE);
        }
    }

    private void setupProfilePromotion(PromotionItem promotionItem) {
        // The promotion is kept in a field as well as shown.
        mProfilePromo = promotionItem;
        profilePromoView.setVisibility(View.VISIBLE);
        profilePromoView.setupPromo(promotionItem);
    }

    @Override
    public void addToBlackList(int userBlockedId) { /* no-op */ }

    @Override
    public void scrollRecycler(int position) {
        // Lets the adapter ask the fragment to scroll the list to a recording position.
        ExtensionUtils.smoothSnapToPosition(recordingRecyclerView, position);
    }
}
