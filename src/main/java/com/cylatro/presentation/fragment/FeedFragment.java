/*
 * Shows a paged feed of recordings in a RecyclerView container and keeps like and share state in
 * step with other screens. onCreateView builds a FeedController and asks it for page 1; each reply
 * arrives in onStatusProcessFinish, where page 1 rebuilds the adapter through loadRecordings and
 * later pages are appended. A scroll listener calls loadNextPage when the last item shows, with
 * flagLoading allowing one request at a time and pages capping the count. Results from profile and
 * detail screens update matching recordings and persist them through DataModel. Joining a duet
 * first checks camera, audio and storage permissions and resumes the stashed join once all three
 * are granted.
 */
package com.cylatro.presentation.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloudinary.android.R;
import com.cylatro.controller.FeedController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Song;
import com.cylatro.feed.FeedCallback;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.musicbook.MainViewModel;
import com.cylatro.presentation.activity.SearchActivity;
import com.cylatro.presentation.adapters.FeedRecordingsAdapter;
import com.cylatro.presentation.listeners.IFeedListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ScrollPreviewListener;
import com.cylatro.presentation.player.NewPlayerActivity;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedFragment extends Fragment implements ProcessListener, IFeedListener, ScrollPreviewListener,
    EasyPermissions.PermissionCallbacks {

  /**
   * Request code passed to EasyPermissions; the grant comes back through
   * onRequestPermissionsResult.
   */
  public static final int LRC_PLAYER_PERMISSIONS_CODE = 180;

  @BindView(R.id.toolbar) public Toolbar mToolBar;
  @BindView(com.cylatro.R.id.txt_feed) public TextView textFeed;
  @BindView(com.cylatro.R.id.load) public LinearLayout load;
  @BindView(com.cylatro.R.id.list) public Container recordingList;
  @BindView(com.cylatro.R.id.pullToRefresh) public SwipeRefreshLayout swipeRefreshLayout;

  public FeedController controller;
  public FeedRecordingsAdapter adapter;
  /**
   * True while a later page is requested, so the scroll listener sends no second request; cleared
   * when the reply arrives or a refresh starts.
   */
  public boolean flagLoading = false;
  /**
   * Total page count, read from the controller after each successful reply.
   */
  public int pages;
  /**
   * 1-based number of the last page requested.
   */
  public int currentPage = 1;

  /**
   * Request codes whose results onActivityResult handles; the join screen is started with code 3,
   * which it does not handle.
   */
  public static final int PROFILE = 1021;
  public static final int SEND = 1022;
  // List Save State
  public static final String STATE_BUNDLE_KEY = "recording_list_bundle";
  public static final String LIST_STATE_KEY = "recording_list_state";
  /**
   * LayoutManager state saved in onSaveInstanceState and applied by loadRecordings once the
   * adapter is set.
   */
  public Bundle listState;

  // Like from Detail
  public boolean likeFromDetail;

  public MainViewModel mainViewModel;

  // app preferences manager
  public AppPreferences preferences;

  public Unbinder unbinder;
  public DataModel model;//Use to persist updated recordings

  public FeedCallback feedCallback;

  /**
   * Arguments of a join that is waiting on permissions; requestPermissions sets them and
   * onPermissionsGranted uses them.
   */
  public Recording currentRecording;
  public Profile currentProfile;
  public Song currentSong;
  public String currentWhere;

  /**
   * mainViewModel and feedCallback are set as fields, not arguments, so only instances made here
   * carry them; onActivityCreated and the connect button dereference mainViewModel.
   */
  public static FeedFragment newInstance(MainViewModel mainViewModel, FeedCallback feedCallback) {
    FeedFragment feedFragment = new FeedFragment();
    feedFragment.mainViewModel = mainViewModel;
    feedFragment.feedCallback = feedCallback;
    return feedFragment;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(com.cylatro.R.layout.fragment_feed, container, false);
    // Binding comes first because textFeed and load are used below; onDestroyView releases it.
    unbinder = ButterKnife.bind(this, v);

    preferences = new AppPreferences(getContext());

    // App Font
    Utils.setAppFontBold(textFeed);

    //Create a feed controller to request data
    controller = buildFeedController();
    // The listener is set before the request so the reply reaches onStatusProcessFinish.
    controller.setListenerProcess(this);
    controller.getRecords(1);
    // The load view stays up until onStatusProcessFinish hides it.
    showLoad();
    // Refresh resets to page 1 with a new controller (its lists hold only the new pages), so the
    // reply rebuilds the list instead of appending. The swipe spinner stops at once and the load
    // view shows progress instead.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      currentPage = 1;
      flagLoading = false;
      controller = buildFeedController();
      controller.setListenerProcess(this);
      controller.getRecords(currentPage);
      showLoad();
      swipeRefreshLayout.setRefreshing(false);
    });
    return v;
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FBEvents.INSTANCE.sendContentTypeFB("Feed");
    // The host gets the toolbar only when a callback was passed to newInstance.
    if (feedCallback != null) feedCallback.initActionBar(mToolBar);
    setupConnectButton(view);
  }

  private void setupConnectButton(View view) {
    View connectButton = view.findViewById(com.cylatro.R.id.connect_button);
    // Each tap sends the stored session token to the view model.
    connectButton.setOnClickListener(v -> {
      String token = preferences.getValue("session_token");
      mainViewModel.tryToConnect(token);
    });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // updateRecording persists through this model, so results handled before this point would find
    // it null.
    model = new DataModel(getActivity());
    if (savedInstanceState != null) {
      listState = savedInstanceState.getBundle(STATE_BUNDLE_KEY);
    }
    // Tells the shared view model the current screen is the feed.
    mainViewModel.setWhere("Feed");
  }

  @Override
  public boolean onStatusProcessFinish(boolean status, int processId, int error) {
    // The load view is hidden for any process id, including ones ignored below.
    hideLoad();
    if (processId == ProcessEnum.FEED.getValue()) {
      if (error == 0) {
        pages = controller.getMaxPages();
        // Page 1, from the first load or a refresh, rebuilds the adapter from the controller's
        // full lists; later pages append only that reply's lists.
        if (currentPage == 1) {
          loadRecordings();
        } else {
          adapter.addList(controller.getRecordings(), controller.getProfiles(), controller.getDuetProfiles());
          flagLoading = false;
        }
      } else {
        // Steps back after a failed page, so with page 3 failing currentPage returns to 2 and the
        // next scroll asks for 3 again.
        currentPage--;
        flagLoading = false;
      }
    }
    return false;
  }

  private void loadRecordings() {
    // A reply can arrive after the fragment is detached, when getContext would give null.
    if (!isAdded()) return;

    // New lists are built from the controller's accumulated ones, so the adapter does not share
    // the controller's list objects.
    ArrayList<Profile> profiles = new ArrayList<>(controller.getAllProfiles());
    ArrayList<Recording> recordings = new ArrayList<>(controller.getAllRecordings());
    ArrayList<Profile> duetProfiles = new ArrayList<>(controller.getAllDuetProfiles());

    // The old adapter's threads are stopped before it is replaced.
    if (adapter != null) adapter.releaseThreads();
    adapter = new FeedRecordingsAdapter(getContext(), this, recordings, profiles, duetProfiles, load,
        getChildFragmentManager());
    // Like and share changes made inside the adapter follow the same update path as results from
    // other screens.
    adapter.setUpdateRecordingListener((recordingId, like, shares) -> updateRecording(recordingId, like, shares));
    adapter.setFeedListener(this);
    if (recordingList != null) {
      recordingList.setItemAnimator(new DefaultItemAnimator());
      recordingList.setHasFixedSize(true);
      recordingList.setLayoutManager(new LinearLayoutManager(getContext()));
      recordingList.setItemViewCacheSize(20);
      recordingList.setDrawingCacheEnabled(true);
      recordingList.setAdapter(adapter);

      // Restore List State
      if (listState != null) {
        Parcelable recordingListState = listState.getParcelable(LIST_STATE_KEY);
        if (recordingListState != null) {
          // Restores the scroll position once the adapter and layout manager are in place.
          Objects.requireNonNull(recordingList.getLayoutManager()).onRestoreInstanceState(recordingListState);
        }
      }

      //Recycler load
      recordingList.clearOnScrollListeners();
      recordingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // The flag check keeps one page request in flight at a time.
          if (!flagLoading && canLoadMoreItems((LinearLayoutManager) Objects.requireNonNull(recordingList.getLayoutManager()))) {
            loadNextPage();
          }
        }
      });
      Utils.setupShow(recordingList);
    }
  }

  /**
   * True once the last item is on screen: 5 children shown from position 15 of 20 items gives 20
   * >= 20.
   */
  private boolean canLoadMoreItems(LinearLayoutManager layoutManager) {
    int visibleItemCount = layoutManager.getChildCount();
    int itemCount = layoutManager.getItemCount();
    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    return (visibleItemCount + firstVisibleItemPosition) >= itemCount;
  }

  private void loadNextPage() {
    // The flag is set before the bound check, so past the last page it stays true and scrolling
    // requests nothing more until a refresh clears it; with pages 3, a scroll at page 3 moves
    // currentPage to 4 and returns.
    flagLoading = true;
    currentPage++;
    if (currentPage > pages)
      return;

    showLoad();
    controller.getRecords(currentPage);

    // request the following page as well, ignoring its result
    FeedController preloadPage = buildFeedController();
    // The preload has its own controller and a listener that ignores the reply, so its records
    // never enter controller's lists.
    preloadPage.setListenerProcess((status, processId, error) -> false);
    preloadPage.getRecords(currentPage+1);
  }

  private void showLoad() {
    load.setVisibility(View.VISIBLE);
  }

  private void hideLoad() {
    // Replies may arrive after detachment; showLoad has no such guard.
    if (!isAdded()) return;
    load.setVisibility(View.GONE);
  }

  @SuppressLint("NonConstantResourceId")
  @OnClick(com.cylatro.R.id.search_button)
  public void onSearchClicked() {
    MPEvents.getInstance().sendViewSearch("Feed");
    Intent intent = new Intent(getContext(), SearchActivity.class);
    startActivity(intent);
    this.getActivity().overridePendingTransition(com.cylatro.R.anim.transition_in, com.cylatro.R.anim.transition_out);
  }

  private FeedController buildFeedController() {
    // requireContext throws if the fragment is not attached, so a controller is built only while
    // attached.
    String token = preferences.getUser(requireContext().getString(com.cylatro.R.string.value_key_user)).getToken();
    String country = preferences.getValue("country");
    int topSongSize = requireContext().getResources().getInteger(com.cylatro.R.integer.top_song_size);
    return new FeedController(Manager.getUrl(getString(com.cylatro.R.string.method_feed)), getContext(), token, country, topSongSize);
  }

  @Override
  public void joinRecording(@NonNull Recording recording, @NonNull Profile duetProfile, @NonNull Song song,
      @NonNull String where) {
    Intent intent = new Intent(getContext(), NewPlayerActivity.class);
    intent.putExtra("singModeValue", SingModeEnum.JOIN);
    intent.putExtra("duetRecording", recording);
    intent.putExtra("duetProfile", duetProfile);
    // Picks the other part: part 1 gives 1 % 2 + 1 = 2, part 2 gives 0 + 1 = 1.
    intent.putExtra("partSelected", recording.getPartSong() % 2 + 1);
    Bundle bundle = new Bundle();
    bundle.putSerializable(getString(com.cylatro.R.string.flag_entity), song);
    intent.putExtras(bundle);
    intent.putExtra("where", where);

    MPEvents.getInstance().sendPickSong(song, where);
    KsEvents.getInstance().sendClickJoin(song, duetProfile, "Feed");
    startActivityForResult(intent, 3);
  }

  @Override
  public void customStartActivity(Intent intent) {
    // PROFILE makes the result reach onActivityResult, which reads follow and recording updates.
    startActivityForResult(intent, PROFILE);
  }

  @Override
  public void addToBlackList(int position) {
    // The position indexes the adapter's list, and the recording's id goes to the controller's
    // black list.
    Recording recording = adapter.getItemRecording(position);
    controller.pushToBlackList(String.valueOf(recording.getId()));
  }

  /**
   * A repost maps to the reposted recording's id unless the original's own id is asked for.
   */
  private long getRecordingIdFromRepost(Recording rec, boolean original) {
    if (!original && rec.isRepost()) return rec.getRepost().getId();
    return rec.getId();
  }

  private boolean compareRecordingIds(String comparedWith, String comparedFrom) {
    return comparedFrom.equals(comparedWith);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == SEND || requestCode == PROFILE) {
      if (data == null) return;
      if (data.hasExtra("follow")) {
        // Follow state changes are passed to the adapter by profile id.
        adapter.update(data.getBooleanExtra("follow", false), data.getStringExtra("id"));
      }

      if (data.hasExtra("recordingIds")) {
        new StringBuilder("data: ").append(data.getExtras()).toString();
        // The three arrays are read at the same index i, one entry per updated recording.
        int[] recordingIds = data.getIntArrayExtra("recordingIds");
        boolean[] likes = data.getBooleanArrayExtra("likes");
        long[] shares = data.getLongArrayExtra("shares");
        for (int i = 0; i < recordingIds.length; i++) {
          int recId = recordingIds[i];
          boolean like = likes[i];
          long share = shares[i];
          updateRecording(String.valueOf(recId), like, share);
        }
      } else if (data.hasExtra(KsConstants.RECORDING_ID_KEY)) {
        // A single update from the detail screen; ids of 0 or below, including the -1 default, are
        // skipped.
        int recordingId = data.getIntExtra(KsConstants.RECORDING_ID_KEY, -1);
        if (recordingId > 0) {
          boolean like = data.getBooleanExtra("like", false);
          long share = data.getLongExtra("shares", -1);
          // Marks the match as coming from detail, so comparison uses each recording's own id.
          likeFromDetail = true;
          updateRecording(String.valueOf(recordingId), like, share);
        }
      }
    }
  }

  private void updateRecording(String recId, boolean like, long share) {
    // The field is passed in and reset after, so the detail flag covers one update only.
    updateRecording(recId, like, likeFromDetail, share);
    likeFromDetail = false;
  }

  private void updateRecording(String recId, boolean like, boolean likeFromDetail, long share) {
    // Every match in the accumulated list is updated, not just the first. With a repost id 50 of
    // original 10 and the flag off, recId "10" matches through the reposted id and calls
    // updateLike, while recId "50" matches the repost itself and calls updateOriginalLike.
    int size = controller.getAllRecordings().size();
    for (int i = 0; i < size; i++) {
      Recording rec = controller.getAllRecordings().get(i);
      long comparedTo = getRecordingIdFromRepost(rec, likeFromDetail);

      boolean isRepost = false;
      if (rec.isRepost() && rec.getId().toString().equals(recId)) {
        isRepost = true;
      }

      if (compareRecordingIds(recId, Long.toString(comparedTo)) || isRepost) {
        if (likeFromDetail || isRepost)
          rec.updateOriginalLike(like);
        else {
          rec.updateLike(like);
        }
        //update share count when one was returned
        if (share != -1) rec.setShares(share);
        // Each updated recording is persisted one at a time.
        model.updateRecording(rec);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (adapter != null && adapter.getActualViewHolder() != null) {
      // Releases the current player holder and tells the adapter it is paused.
      adapter.getActualViewHolder().release();
      adapter.setFragmentPaused(true);
    }
  }

  @Override
  public void scrollRecycler(int position) {
    ExtensionUtils.smoothSnapToPosition(recordingList, position);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adapter != null) {
      adapter.enableJoinButton();
      adapter.setFragmentPaused(false);
      // Restore previous state (including selected item index and scroll position)
      loadRecordings();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Save current Recycler state in onSaveInstanceState()
    listState = new Bundle();
    Parcelable recordingListState = Objects.requireNonNull(recordingList.getLayoutManager()).onSaveInstanceState();
    listState.putParcelable(LIST_STATE_KEY, recordingListState);
    outState.putBundle(STATE_BUNDLE_KEY, listState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (adapter != null) {
      adapter.releaseThreads();
    }
    // unbind nulls the bound views; a second call throws.
    unbinder.unbind();
  }

  @Override
  public void requestPermissions(@NotNull Recording recording, @NotNull Profile duetProfile, @NotNull Song song,
      @NotNull String where) {
    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // The join arguments are stashed because the grant arrives later through a callback.
    currentRecording = recording;
    currentProfile = duetProfile;
    currentSong = song;
    currentWhere = where;
    EasyPermissions.requestPermissions(this, getString(com.cylatro.R.string.perm_camera), LRC_PLAYER_PERMISSIONS_CODE,
        perms);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    String[] perms2 = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // The join goes ahead only if the granted list holds all three permissions; a partial grant
    // does nothing.
    for (String currentPerm : perms2) {
      if (!perms.contains(currentPerm)) {
        return;
      }
    }

    joinRecording(currentRecording, currentProfile, currentSong, currentWhere);
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public boolean hasSingPermissions() {
    String[] perms2 = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Lets the adapter decide whether to join at once or request permissions first.
    return EasyPermissions.hasPermissions(requireContext(), perms2);
  }
}
