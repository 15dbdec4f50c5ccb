/*
 * Shows the browse screen: a grouped-playlist carousel and horizontal rankings of top recordings,
 * top profiles and most-followed profiles, or in one mode a plain playlist list instead.
 * onCreateView starts the three ranking requests, and playlist loading starts from get_playlist,
 * which onResume calls once per "cant" flag and the local broadcast receiver calls on every
 * notification. Each controller reports back through onStatusProcessFinish, which builds or
 * refreshes the matching adapter and chooses which sections are visible. The saved preferences
 * "session_token", "is_bar" and "name_bar" drive the same three-way layout choice in
 * onViewCreated, onStatusProcessFinish and updateUI.
 */
package com.cylatro.presentation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.controller.PlayListController;
import com.cylatro.controller.ProfileController;
import com.cylatro.controller.RecordController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.PlayListGroup;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.musicbook.MainViewModel;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.activity.SearchActivity;
import com.cylatro.presentation.adapters.AdapterOldPlaylist;
import com.cylatro.presentation.adapters.AdapterPlaylistCarrousel;
import com.cylatro.presentation.adapters.AdapterTopProfiles;
import com.cylatro.presentation.adapters.AdapterTopRecordings;
import com.cylatro.presentation.listeners.IFragmentCallback;
import com.cylatro.presentation.listeners.IUpdateUIInterface;
import com.cylatro.presentation.listeners.ItemClickSupport;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.tvconnect.ListSmartTvActivity;

import java.util.List;

/**
 * Implements ProcessListener so the record, profile and playlist controllers can report back
 * through onStatusProcessFinish. Implements IUpdateUIInterface so updateUI can refresh the
 * connection header and the cast icon.
 */
public class ExploreFragment extends Fragment implements IUpdateUIInterface, ProcessListener {
    /**
     * Action of the local broadcast that makes the receiver below refresh the header and reload
     * playlists. The receiver is registered only between onStart and onStop.
     */
    public static String NOTIFY_ACTIVITY_ACTION = "notify_activity";
    /**
     * Request code used when opening RecordingDetailActivity. onActivityResult routes its result
     * to recordController and then, by fall-through, to the profile adapters.
     */
    public static final int RC_RECORDING = 10124;
    /**
     * Request code used when opening ProfileActivity from either profile ranking, so follow
     * changes made there come back to onActivityResult.
     */
    public static final int RC_PROFILE = 10123;
    /**
     * Header text built by setCodeValue as "Cod: " followed by the saved "code" preference, for
     * example "Cod: 123".
     */
    public String code_session;
    public AppPreferences mPreferences;
    public DataModel mModel;
    public RecordController recordController;
    public Unbinder unbinder;
    @BindView(R.id.rcPlaylists)
    public RecyclerView mPlaylistsRecyclerView;
    @BindView(R.id.oldrcPlaylists)
    public RecyclerView oldPlaylistRecyclerView;
    public AdapterPlaylistCarrousel mAdapter;
    public AdapterOldPlaylist mOldAdapter;
    @BindView(R.id.rcRecordings)
    public RecyclerView mRecordingsRecyclerView;
    @BindView(R.id.rcSingers)
    public RecyclerView mSingersRecyclerView;
    @BindView(R.id.recyclerview_explore_followed_singers)
    public RecyclerView mTopFollowedProfilesRecyclerView;
    @BindView(R.id.txt_browse)
    public TextView textBrowse;
    @BindView(R.id.textPlaylist)
    public TextView textPlaylist;
    @BindView(R.id.textRecordings)
    public TextView textRecordings;
    @BindView(R.id.textSingers)
    public TextView textSingers;
    @BindView(R.id.textview_explore_ranking)
    public TextView exploreRankingView;
    @BindView(R.id.textview_explore_followedsingers)
    public TextView textTopFollowedSingers;
    @BindView(R.id.tv_connect_to_smart_header)
    public TextView tvConnectToSmartHeader;
    @BindView(R.id.tv_your_list_header)
    public TextView tvYourListHeader;
    public AdapterTopRecordings mTopRecordingsAdapter;
    public AdapterTopProfiles mTopProfilesAdapter;
    public AdapterTopProfiles mTopFollowedProfilesAdapter;
    @BindView(R.id.iv_smart_tv_connection)
    public ImageView ivSmartTvConnection;
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    public ProfileController profileController;
    public MainViewModel mainViewModel;
    /**
     * The three loaded flags are fields, so they outlive the view. onViewCreated uses them to
     * rebuild adapters for data that arrived earlier. The loader is hidden on ranking results only
     * once all three are true.
     */
    public boolean profilesLoaded = false;
    public boolean recordingsLoaded = false;
    public boolean followedProfilesLoaded = false;
    public User user;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.loader)
    public ProgressBar loader;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.header_smart_list)
    public View llHeaderSlidingPanel;

    /**
     * Separate ProfileController pointed at the most-followed endpoint. Its followedUsers list
     * backs mTopFollowedProfilesAdapter, while profileController.users backs mTopProfilesAdapter.
     */
    public ProfileController followersController;

    @BindView(R.id.connect_button)
    public ImageView connectButton;

    public ExploreFragment() {
    }

    private void init() {
        mPreferences = new AppPreferences(getActivity());
        mModel = new DataModel(getActivity());
    }

    /**
     * Wraps the playlist as a Serializable under the key from R.string.flag_entity, which is the
     * argument bundle handed to PlaylistDetailFragment.newInstance.
     */
    private Bundle getPlayList(PlayList item) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(getString(R.string.flag_entity), item);
        return arguments;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FBEvents.INSTANCE.sendContentTypeFB("Browse");
        // init must run before anything below reads mPreferences or mModel. They are created here,
        // not in onCreateView.
        init();
        initActionBar();
        // Builds the adapter only for data that finished loading before it could be shown. For
        // example, if the request finished while the RecyclerView was not bound,
        // setRecordingsAdapter skipped it and left the adapter null.
        if (recordingsLoaded && mTopRecordingsAdapter ==null) {
            setRecordingsAdapter();
            setupRecordingsRecyclerView();
        }
        if (profilesLoaded && mTopProfilesAdapter ==null){
            setProfilesAdapter();
            setupProfilesRecyclerView();
        }

        if (followedProfilesLoaded && mTopFollowedProfilesAdapter == null) {
            setFollowedProfilesAdapter();
            setupFollowedProfilesRecyclerview();
        }

        // A session needs a saved token longer than one character, so "" or "x" count as logged
        // out. The same test is repeated in get_playlist, onStatusProcessFinish and updateUI.
        boolean isSession = mPreferences.getValue("session_token").length() > 1;
        if(isSession){
            boolean isBar = Boolean.parseBoolean(mPreferences.getValue("is_bar"));
            if(isBar){
                // Three layouts follow. Session, bar and not connected shows only the old playlist
                // list. Session, bar and connected shows the carousel without the recordings and
                // singers rankings. Anything else shows the full browse page.
                boolean isPlayOn = Utils.isConnectedToKsSmartTv(mPreferences.getValue("name_bar"));
                if(!isPlayOn){
                    setOldPlaylistAdapter();
                    setupOldRecyclerView();
                    oldPlaylistRecyclerView.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    // Returning early skips the carousel setup, the connect button listener and
                    // mainViewModel.setWhere.
                    return;
                }else{
                    textRecordings.setVisibility(View.GONE);
                    textSingers.setVisibility(View.GONE);
                    mRecordingsRecyclerView.setVisibility(View.GONE);
                    mSingersRecyclerView.setVisibility(View.GONE);
                }
            }
        }
        setupPlaylistsRecyclerView();
        setupConnectButton(view);
        // mainViewModel is only set by newInstance, so the fragment must be created through that
        // factory.
        mainViewModel.setWhere("Browse");
    }

    private void setupConnectButton(View view) {
        ImageView connectButton = view.findViewById(R.id.connect_button);
        // The click passes the current saved session token at click time, not the value from when
        // the view was created.
        connectButton.setOnClickListener(view1 -> mainViewModel.tryToConnect(mPreferences.getValue("session_token")));
    }

    private void initActionBar() {
        mToolBar.setTitle("");
        ((MainActivity) getActivity()).setSupportActionBar(mToolBar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    /**
     * Use this factory rather than the empty constructor. onViewCreated and the connect button
     * both dereference mainViewModel.
     */
    public static ExploreFragment newInstance(MainViewModel mainViewModel) {
        ExploreFragment f = new ExploreFragment();
        f.mainViewModel = mainViewModel;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_explore, container, false);

        unbinder = ButterKnife.bind(this, v);
        AppPreferences preferences = new AppPreferences(getContext());
        // The same saved user supplies the id compared in the click handlers and, on the next
        // line, the token for every controller.
        user = preferences.getUser(getContext().getString(R.string.value_key_user));

        String session_token = preferences.getUser(getString(R.string.value_key_user)).getToken();
        String user_country = preferences.getValue("country");

        recordController = new RecordController(Manager.getUrl(getString(R.string.method_record_top)), getContext(),
                session_token, user_country);
        recordController.setListenerProcess(this);
        // The three requests run in parallel. Each result arrives in onStatusProcessFinish as a
        // RECORD or PROFILE process type.
        recordController.getTopRecordings();

        profileController = new ProfileController(Manager.getUrl(getString(R.string.method_profile_top)), getContext(), session_token);
        profileController.setListenerProcess(this);
        profileController.getTopProfiles();

        followersController = new ProfileController(Manager.getUrl(getString(R.string.method_profile_followed_top)), getContext(), session_token);
        followersController.setListenerProcess(this);
        followersController.getMostFollowedUsers();

        Utils.setAppFontBold(textBrowse);
        // The header view is found inside llHeaderSlidingPanel instead of through the bound
        // tvConnectToSmartHeader field. Both resolve the same id.
        Utils.setAppFontBold((TextView) llHeaderSlidingPanel.findViewById(R.id.tv_connect_to_smart_header));
        Utils.setAppFontBold(textPlaylist);
        Utils.setAppFontBold(exploreRankingView);
        Utils.setAppFont(textRecordings);
        Utils.setAppFont(textSingers);
        return v;
    }

    private void stopLoader() {
        // The isAdded check keeps late controller callbacks from touching the view after the
        // fragment was detached.
        if (loader != null && this.isAdded()) {
            loader.setVisibility(View.GONE);
        }
    }

    private void startLoader() {
        if (loader != null && this.isAdded()) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the endpoint with the same mode test as onViewCreated. Bar mode without a smart TV
     * connection loads flat playlists for the old list, and every other case loads playlist groups
     * for the carousel. Both report back as a PLAYLIST process.
     */
    public void get_playlist() {
        startLoader();
        boolean isSession = mPreferences.getValue("session_token").length() > 1;
        if(isSession){
            if(Boolean.parseBoolean(mPreferences.getValue("is_bar"))
                    && !Utils.isConnectedToKsSmartTv(mPreferences.getValue("name_bar"))){
                PlayListController listController = new PlayListController(Manager.getUrl(getString(R.string.method_playlist)), getContext());
                listController.setListenerProcess(this);
                listController.getPlayLists();
                return;
            }
        }
        PlayListController listController = new PlayListController(Manager.getUrl(getString(R.string.method_playlist_groups)), getContext());
        listController.setListenerProcess(this);
        listController.getPlayListGroups();
    }

    @Override
    public boolean onStatusProcessFinish(boolean status_process, int flag_type_process, int flag_status_process) {
        // Returning false tells the controller the result was not handled because the fragment is
        // no longer attached.
        if (!isAdded()) {
            return false;
        }
        // 0: success, 1: error
        if (flag_status_process == 0) {
            if (flag_type_process == ProcessEnum.PLAYLIST.getValue()) {
                // Without a view the kept adapters take the new data, and onViewCreated attaches
                // them (or builds them from the model).
                if (getView() == null) {
                    if (mAdapter != null) updatePlayListAdapter();
                    if (mOldAdapter != null) updateOldPlayListAdapter();
                    return true;
                }
                // Every ranking section is made visible first, and the connected-bar branch below
                // hides them again. This way a mode change since the last load is always
                // reflected.
                textRecordings.setVisibility(View.VISIBLE);
                textSingers.setVisibility(View.VISIBLE);
                textTopFollowedSingers.setVisibility(View.VISIBLE);
                exploreRankingView.setVisibility(View.VISIBLE);
                mRecordingsRecyclerView.setVisibility(View.VISIBLE);
                mSingersRecyclerView.setVisibility(View.VISIBLE);
                mTopFollowedProfilesRecyclerView.setVisibility(View.VISIBLE);
                boolean isSession = mPreferences.getValue("session_token").length() > 1;
                if(isSession){
                    boolean isBar = Boolean.parseBoolean(mPreferences.getValue("is_bar"));
                    if(isBar){
                        boolean isPlayOn = Utils.isConnectedToKsSmartTv(mPreferences.getValue("name_bar"));
                        if(!isPlayOn){
                            nestedScrollView.setVisibility(View.GONE);
                            oldPlaylistRecyclerView.setVisibility(View.VISIBLE);
                            // Reuses the existing adapter by swapping in the model's current
                            // playlists, and builds it only the first time.
                            if (mOldAdapter != null) {
                                updateOldPlayListAdapter();
                            } else {
                                setOldPlaylistAdapter();
                                setupOldRecyclerView();
                            }
                            stopLoader();
                            return true;
                        }else{
                            textRecordings.setVisibility(View.GONE);
                            textSingers.setVisibility(View.GONE);
                            textTopFollowedSingers.setVisibility(View.GONE);
                            exploreRankingView.setVisibility(View.GONE);
                            mRecordingsRecyclerView.setVisibility(View.GONE);
                            mSingersRecyclerView.setVisibility(View.GONE);
                            mTopFollowedProfilesRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }
                // Reached both without a session and in connected bar mode. The carousel is shown
                // and the old list hidden.
                nestedScrollView.setVisibility(View.VISIBLE);
                oldPlaylistRecyclerView.setVisibility(View.GONE);

                if (mAdapter != null) {
                    updatePlayListAdapter();
                } else {
                    setupPlaylistsRecyclerView();
                }
                stopLoader();
            }else {
                // The recording adapter is built even when the list is empty. recordingsLoaded is
                // set after the adapter, so the loader check below sees it.
                if(flag_type_process == ProcessEnum.RECORD.getValue()){
                    setRecordingsAdapter();
                    setupRecordingsRecyclerView();
                    recordingsLoaded = true;
                }
                else
                if (flag_type_process == ProcessEnum.PROFILE.getValue()) {
                    // Either profile list may be the one that just arrived, so both are checked.
                    // Each adapter's null guard keeps it from being built twice, and an empty or
                    // null list leaves its flag false.
                    List<Profile> profiles = profileController.users;
                    if(profiles != null && !profiles.isEmpty()){
                        setProfilesAdapter();
                        profilesLoaded = true;
                        setupProfilesRecyclerView();
                    }

                    List<Profile> followedProfiles = followersController.followedUsers;
                    if(followedProfiles != null && !followedProfiles.isEmpty()){
                        followedProfilesLoaded = true;
                        setFollowedProfilesAdapter();
                        setupFollowedProfilesRecyclerview();
                    }
                }
                // With the loader shown for a playlist load, a ranking result hides it only once
                // all three rankings have loaded with items.
                if(profilesLoaded && recordingsLoaded && followedProfilesLoaded){
                    stopLoader();
                }
            }
        } else if (flag_status_process == 1) {
            // Status values other than 0 and 1 leave the loader as it is, and the method still
            // returns true.
            stopLoader();
        }
        return true;
    }

    private void setRecordingsAdapter() {
        // The null view check skips building while the view is unbound; onViewCreated retries
        // later using recordingsLoaded. The adapter gets the controller's recordings and profiles
        // lists, which are read by the same position on click.
        if (mTopRecordingsAdapter == null && mRecordingsRecyclerView != null) {
            List<Recording> allItems = recordController.recordings;
            List<Profile> profiles = recordController.profiles;
            mTopRecordingsAdapter = new AdapterTopRecordings(getContext(), allItems, profiles);
            mRecordingsRecyclerView.setAdapter(mTopRecordingsAdapter);
        }
    }

    private void setProfilesAdapter() {
        if (mTopProfilesAdapter == null && mSingersRecyclerView != null) {
            List<Profile> profiles = profileController.users;
            mTopProfilesAdapter = new AdapterTopProfiles(getContext(), profiles);
            mSingersRecyclerView.setAdapter(mTopProfilesAdapter);
        }
    }

    private void setFollowedProfilesAdapter() {
        if (mTopFollowedProfilesAdapter == null && mTopFollowedProfilesRecyclerView != null) {
            List<Profile> profiles = followersController.followedUsers;
            mTopFollowedProfilesAdapter = new AdapterTopProfiles(getContext(), profiles);
            mTopFollowedProfilesRecyclerView.setAdapter(mTopFollowedProfilesAdapter);
        }
    }

    private void setPlaylistAdapter() {
        if (mAdapter == null && mPlaylistsRecyclerView != null) {
            // The carousel reads its groups from mModel, not from the PlayListController, so the
            // model must already hold the loaded groups.
            List<PlayListGroup> allItems = mModel.listPlaylistGroups();
            mAdapter = new AdapterPlaylistCarrousel(getActivity(), allItems);
            mPlaylistsRecyclerView.setAdapter(mAdapter);
        }
    }

    private void setOldPlaylistAdapter() {
        List<PlayList> allItems = mModel.listPlaylists();
        // The list is read on every call, but the adapter is only created once. Later refreshes go
        // through updateOldPlayListAdapter.
        if (mOldAdapter == null) {
            mOldAdapter = new AdapterOldPlaylist(getContext(), allItems);
            oldPlaylistRecyclerView.setAdapter(mOldAdapter);
        }
    }

    private void setCodeValue() {
        code_session = "Cod: " + mPreferences.getValue("code");
    }

    private void setupOldRecyclerView() {
        oldPlaylistRecyclerView.setItemAnimator(new DefaultItemAnimator());
        oldPlaylistRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        oldPlaylistRecyclerView.setAdapter(mOldAdapter);
        oldPlaylistRecyclerView.setNestedScrollingEnabled(false);

        // The click re-reads mModel.listPlaylists() and indexes it by the row position. This
        // relies on the model and the adapter holding the same order. Without internet the tap
        // does nothing.
        ItemClickSupport.addTo(oldPlaylistRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            if (Utils.hasInternet()) {
                List<PlayList> items = mModel.listPlaylists();
                PlayList item = items.get(position);

                if (isAdded()) {
                    MPEvents.getInstance().sendViewPlaylist(item.getId());
                }

                PlaylistDetailFragment fragment = PlaylistDetailFragment.newInstance(getPlayList(item));
                ((MainActivity) getActivity()).showFragment(fragment, fragment.getClass().getName());
            }
        });
    }

    private void updateProfileFollowers(AdapterTopProfiles mAdapter, Intent pData){
        // The adapter is only created once its list has loaded with items
        if(mAdapter == null){
            return;
        }
        // getPositionForProfileId gives -1 when this adapter does not list the profile. The same
        // result intent is applied to both profile rankings, and only the ones listing that id
        // change.
        int pos = mAdapter.getPositionForProfileId(pData.getStringExtra("id"));
        if(pos!=-1){
            boolean follow = pData.getBooleanExtra("follow", false);
            boolean wasFollowing = pData.getBooleanExtra("was_following", false);
            mAdapter.updateProfileFollowers(pos, follow, wasFollowing);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }
        // An RC_RECORDING result carrying an id updates follow state in recordController and
        // breaks. Without an id, control falls through into the RC_PROFILE case, whose own id
        // check then skips it.
        switch(requestCode){
            case RC_RECORDING:
                if (data.hasExtra("id")){
                    boolean follow = data.getBooleanExtra("follow", false);
                    String userId = data.getStringExtra("id");
                    recordController.followProfilesWithId(userId, follow);
                    break;
                }
            case RC_PROFILE:
                // An empty id is ignored, so only a result naming a profile touches the ranking
                // adapters.
                if(data.hasExtra("id") && !data.getStringExtra("id").equals("")){
                    updateProfileFollowers(mTopProfilesAdapter, data);
                    updateProfileFollowers(mTopFollowedProfilesAdapter, data);
                }
        }
    }

    private void setupPlaylistsRecyclerView() {
        // setPlaylistAdapter only creates the adapter when it is still null. The setAdapter call
        // below rebinds whatever adapter exists to the current RecyclerView.
        setPlaylistAdapter();
        mPlaylistsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mPlaylistsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPlaylistsRecyclerView.setAdapter(mAdapter);
        mPlaylistsRecyclerView.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(mPlaylistsRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            // The rows are playlist groups, so a tap on a group's row opens its first playlist.
            List<PlayList> items = mModel.listPlaylistsFromGroup(mAdapter.mPlaylistGroups.get(position).getName());
            if (Utils.hasInternet() && !items.isEmpty()) {
                PlayList item = items.get(0);

                if (isAdded()) {
                    MPEvents.getInstance().sendViewPlaylist(item.getId());
                }

                PlaylistDetailFragment fragment = PlaylistDetailFragment.newInstance(getPlayList(item));
                ((MainActivity) getActivity()).showFragment(fragment, fragment.getClass().getName());
            }
        });

    }
    private void setupRecordingsRecyclerView() {
        if(mRecordingsRecyclerView == null){
            return;
        }
        mRecordingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 50 off-screen recording cards bound instead of recycling them, trading
        // memory for smoother horizontal scrolling.
        mRecordingsRecyclerView.setItemViewCacheSize(50);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecordingsRecyclerView.setLayoutManager(linearLayoutManager);
        mRecordingsRecyclerView.setAdapter(mTopRecordingsAdapter);
        mRecordingsRecyclerView.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(mRecordingsRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            if (Utils.hasInternet()) {
                // recordings and profiles are parallel lists, so the profile at the same position
                // is the recording's author.
                Recording recording = recordController.recordings.get(position);
                Profile profile = recordController.profiles.get(position);
                MPEvents.getInstance().sendViewRecordTrend(profile.getUser_name(), recording.getTitle(), recording.getArtist());
                MPEvents.getInstance().sendSelectRecording(recording.getId().longValue(), "Browse");
                Intent intent = new Intent(getContext(), RecordingDetailActivity.class);

                intent.putExtra("profile", profile);
                intent.putExtra("where", "Browse");
                // Tapping your own recording disables profile clicks in the detail screen and adds
                // no view. Any other recording gets a view counted.
                if(recordController.profiles.get(position).getId().equals(user.getId())){
                    intent.putExtra("AllowClickProfile", false);
                }else{
                    intent.putExtra("AllowClickProfile", true);
                    // The count is bumped locally first, for example 41 becomes 42, so the card
                    // updates without waiting for the server.
                    recording.setViews(recording.getViews().intValue() + 1);
                    mTopRecordingsAdapter.notifyItemChanged(position);

                    AppPreferences preferences = new AppPreferences(getContext());
                    // Add View to the parsed record
                    String session_token = preferences.getUser(getString(R.string.value_key_user)).getToken();
                    String user_country = preferences.getValue("country");
                    // A separate controller is used so the shared recordController keeps its
                    // top-recordings endpoint. No listener is set, so the addView result is not
                    // reported here.
                    RecordController controller = new RecordController(Manager.getUrl(getString(R.string.method_record_addview)),
                            getContext(), session_token, user_country);
                    controller.setRecordId(recording.getId().intValue());
                    controller.addView();
                }
                intent.putExtra("recording", recording);
                intent.putExtra("referral", recording.getDuetProfileID());
                intent.putExtra("isPlayer", ExploreFragment.class.getSimpleName());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Started for a result so follow changes made in the detail screen come back as
                // RC_RECORDING.
                startActivityForResult(intent, RC_RECORDING);
            }
        });
    }

    private void setupProfilesRecyclerView() {
        if(mSingersRecyclerView == null){
            return;
        }

        mSingersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mSingersRecyclerView.setLayoutManager(llm);
        mSingersRecyclerView.setAdapter(mTopProfilesAdapter);
        mSingersRecyclerView.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(mSingersRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            if (Utils.hasInternet()) {
                Profile profile = profileController.users.get(position);
                MPEvents.getInstance().sendViewProfileTrend(profile.getUser_name());
                // Tapping your own profile shows it inside MainActivity. Any other profile opens
                // ProfileActivity for a result, so follow changes return as RC_PROFILE.
                if(profile.getId().equals(user.getId())){
                    ((MainActivity) getActivity()).showProfile();
                }else{
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("id", profile.getId());
                    intent.putExtra("where", "Browse");
                    // Verified profiles send an extra event tagged with the ranking they were
                    // opened from, "ProfileTrending" here and "ProfileTop" in the followed
                    // ranking.
                    if(profile.getVerified()){
                        MPEvents.getInstance().sendViewVerifiedProfile(profile, "Browse", "ProfileTrending");
                    }
                    startActivityForResult(intent, RC_PROFILE);
                }
            }

        });
    }

    private void setupFollowedProfilesRecyclerview() {
        if(mTopFollowedProfilesRecyclerView == null){
            return;
        }

        mTopFollowedProfilesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mTopFollowedProfilesRecyclerView.setLayoutManager(llm);
        mTopFollowedProfilesRecyclerView.setAdapter(mTopFollowedProfilesAdapter);
        mTopFollowedProfilesRecyclerView.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(mTopFollowedProfilesRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            if (Utils.hasInternet()) {
                // Indexes followersController.followedUsers, the same list the followed adapter
                // was built from.
                Profile profile = followersController.followedUsers.get(position);
                MPEvents.getInstance().sendViewProfileTop(profile.getUser_name());
                if(profile.getId().equals(user.getId())){
                    ((MainActivity) getActivity()).showProfile();
                }else{
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("id", profile.getId());
                    intent.putExtra("where", "Browse");
                    if(profile.getVerified()){
                        MPEvents.getInstance().sendViewVerifiedProfile(profile, "Browse", "ProfileTop");
                    }
                    startActivityForResult(intent, RC_PROFILE);
                }
            }
        });
    }

    private void updateOldPlayListAdapter() {
        List<PlayList> allItems = mModel.listPlaylists();
        // Replaces the adapter's data with the model's current playlists instead of creating a new
        // adapter, so the existing RecyclerView binding stays valid.
        mOldAdapter.setSongs(allItems);
    }

    private void updatePlayListAdapter() {
        List<PlayListGroup> allItems = mModel.listPlaylistGroups();
        mAdapter.setGroups(allItems);
    }
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        // Playlists load on resume only while "cant" is "0". Setting it to "1" stops later resumes
        // from reloading until the preference is reset elsewhere. Broadcasts reload regardless.
        if (mPreferences.getValue("cant").equalsIgnoreCase("0")) {
            get_playlist();
            mPreferences.saveValue("cant", "1");
        }
    }

    @OnClick(R.id.iv_smart_tv_connection)
    public void onViewClicked() {
        startActivity(new Intent(getContext(), ListSmartTvActivity.class));
        getActivity().overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
    }

    @OnClick(R.id.imageSearch)
    public void onSearchClicked() {
        MPEvents.getInstance().sendViewSearch("Browse");
        startActivity(new Intent(getContext(), SearchActivity.class));
        getActivity().overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views, which is why the adapter setters and setup methods
        // check their RecyclerView for null.
        unbinder.unbind();
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
            // updateUI has its own isAdded check. This check keeps get_playlist from reading
            // preferences and resources on a detached fragment.
            if (!isAdded()) return;
            get_playlist();
        }
    };


    @Override
    public void updateUI() {
        // The sliding header is hidden first and shown again only in bar mode, so leaving bar mode
        // always clears it.
        if (this.isAdded()) {
            if (llHeaderSlidingPanel != null) {
                llHeaderSlidingPanel.setVisibility(View.GONE);
            }
            if (mPreferences.getValue("session_token").length() > 1) {
                setCodeValue();
                boolean isBar = Boolean.parseBoolean(mPreferences.getValue("is_bar"));
                // The first argument to setupConnection says there is a session, the second says
                // bar mode, and the third passes the bar name, which is empty outside bar mode.
                if (!isBar) {
                    ((MainActivity) this.getActivity()).setupConnection(true, false, "");
                }
                else {
                    String nameBar = mPreferences.getValue("name_bar");
                    ((MainActivity) this.getActivity()).setupConnection(true, true, nameBar);
                    if (llHeaderSlidingPanel != null) {
                        llHeaderSlidingPanel.setVisibility(View.VISIBLE);
                    }
                    // An empty bar name leaves the header texts unchanged. Otherwise the first
                    // letter is capitalised, for example "lounge" becomes "Lounge", and the header
                    // shows the connected-to text with that name and the "Cod:" code.
                    if (nameBar.length() != 0) {
                        nameBar = nameBar.substring(0, 1).toUpperCase() + nameBar.substring(1);
                        String connecteTo = getString(R.string.txt_connected_to) + " " + nameBar;
                        tvConnectToSmartHeader.setText(connecteTo);
                        setCodeValue();
                        tvYourListHeader.setText(code_session);
                    }
                }
                // The cast icon shows the active state whenever a session exists, in both bar and
                // non-bar mode.
                connectButton.setImageResource(R.drawable.ic_cast_active);
            } else {
                connectButton.setImageResource(R.drawable.ic_cast);
                ((MainActivity) this.getActivity()).setupConnection(false, false, "");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so broadcasts sent while the
        // fragment is stopped are missed. onResume and the "cant" flag cover the refresh on
        // return.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(NOTIFY_ACTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @OnClick(R.id.connect_button)
    public void onConnectClicked() {
        ((IFragmentCallback) getActivity()).showConnectActivity();
    }
}
