/*
 * Shows one tab of top songs in a ListView, loads further pages as the user scrolls, and keeps its
 * scroll position in step with offsets exchanged with an ITopSongsListener. requestTopSongs reads
 * the tab's first songs and page count from that listener and creates a TopSongsController, whose
 * results come back through onStatusProcessFinish. loadResults builds the adapter and, when
 * headerHeight is not 0, adds a blank spacer header. It also installs a scroll listener that
 * reports offsets to the listener and requests the next page once the last row is visible. Picking
 * a song asks for camera, audio and storage permissions before sing mode starts.
 */
package com.cylatro.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.controller.TopSongsController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.TopSongTab;
import com.cylatro.entity.Top_Songs;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.adapters.AdapterTopSong;
import com.cylatro.presentation.listeners.IDialogTopSongListener;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.listeners.ITopSongsListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.repository.AccountRepository;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.tvconnect.dialog.SongDialog;

import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class SongListFragment extends Fragment
    implements
    ProcessListener,
    IDialogTopSongListener,
    EasyPermissions.PermissionCallbacks,
    ILrcSongListener {

  @BindView(R.id.list) public ListView list;
  @BindView(R.id.load) public ProgressBar load;

  public AdapterTopSong adapter;
  public List<Top_Songs> listSong;
  public TopSongTab currentTab;
  public TopSongsController mTopSongsController;
  public ITopSongsListener topSongListener;

  public Unbinder unbinder;

  /**
   * The tab id from the arguments, used to fetch the tab from the listener and sent with each page
   * request.
   */
  public int id;
  public int headerHeight;
  public ISendableSong currentSong;
  /**
   * Total page count of the tab. currentPage starts at 1 because the first page comes from the tab
   * data, so requests begin with page 2.
   */
  public int pages;

  /**
   * Set while a page request is pending, so the scroll listener sends one request at a time.
   */
  public boolean flagLoading = false;
  public int currentPage = 1;

  // for scroll state
  public boolean updateScroll = true;
  /**
   * currentScrollY is where the list is now. lastUpdatedScrollY is the offset last measured from
   * the list, or set while the header was visible. The updateScroll flag above is false right
   * after updateScroll moves the list, so the next onScroll does not report that move back.
   */
  public int currentScrollY;
  public int lastUpdatedScrollY;

  public AccountRepository accountRepository;
  public RecordsRepository recordsRepository;

  /**
   * Only the tab id and header height go into the arguments. The tab itself comes from the
   * listener later, so setListener is needed before any data loads.
   */
  public static SongListFragment newInstance(TopSongTab tab, int headerHeight) {
    final SongListFragment fragment = new SongListFragment();
    final Bundle args = new Bundle();
    args.putInt("id", tab.getId());
    args.putInt("headerHeight", headerHeight);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Missing keys default to 0; a headerHeight of 0 means loadResults adds no spacer header.
    this.id = getArguments().getInt("id", 0);
    this.headerHeight = getArguments().getInt("headerHeight", 0);

    accountRepository = AccountRepository.getInstance(new AppPreferences(getContext()));
    recordsRepository = RecordsRepository.getInstance();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);

    final View rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
    unbinder = ButterKnife.bind(this, rootView);

    // A song list kept from an earlier view is reused. Otherwise the first load needs the
    // listener, and requestTopSongs returns early if none is set yet.
    if (listSong == null) {
      requestTopSongs();
    } else {
      loadResults();
    }
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // From here on, list and load are null until a new view is bound; updateScroll and getScrollY
    // check list for that.
    unbinder.unbind();
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> list) {
    // Goes on only when all three requested permissions arrive in this callback and a song was
    // picked; a partial grant does nothing.
    if (list.size() == 3 && currentSong != null) {
      MPEvents.getInstance()
          .sendPickSong(currentSong, "MusicBook", currentTab.getId());
      ((PlayerResponseActivity) Objects.requireNonNull(getActivity())).goToSingMode(load,
          currentSong, "MusicBook", "-1");
    }
  }

  @Override public void onPermissionsDenied(int requestCode, List<String> list) {

  }

  /**
   * Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
   * onPermissionsDenied on this fragment.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override public void onResume() {
    super.onResume();
    if (adapter != null) adapter.update();
  }

  @Override public void onStart() {
    super.onStart();
  }

  /**
   * A status of 0 rebuilds the whole list when currentPage is 1; for later pages it appends the
   * controller's songs and clears flagLoading so the next page can be requested.
   */
  @Override public boolean onStatusProcessFinish(boolean success, int what, int status) {
    hideLoad();
    if (status == 0) {
      if (currentPage == 1) {
        loadResults();
      } else {
        adapter.addList(mTopSongsController.songs);
        flagLoading = false;
      }
    }
    return false;
  }

  /**
   * Keeps the song so onPermissionsGranted can use it when the result arrives; 180 is the request
   * code passed back with that result.
   */
  @Override public void permissionsSong(ISendableSong song) {
    final String perms[] = {
        "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    currentSong = song;
    EasyPermissions.requestPermissions(this,
        getContext().getResources().getString(R.string.perm_camera), 180, perms);
  }

  /**
   * Moves the list by dy pixels by re-selecting the first visible row at its current top minus dy.
   * For example, top -40 and dy 60 place the row at -100, which scrolls 60 pixels further down.
   */
  public void scrollListBy(int dy) {
    int index =list.getFirstVisiblePosition();
    if (index == ListView.INVALID_POSITION) return;

    View v = list.getChildAt(0);
    if (v != null) {
      int top = v.getTop();
      list.setSelectionFromTop(index, top - dy);
    }
  }

  /**
   * Inflates a spacer header of the given height above the rows, the same kind loadResults adds
   * when headerHeight is not 0.
   */
  public void setHeader(int height) {
    this.headerHeight = height;
    final TextView header =
        (TextView) getActivity().getLayoutInflater().inflate(R.layout.header, list, false);
    header.getLayoutParams().height = headerHeight;
    list.addHeaderView(header);
  }

  public void setListener(ITopSongsListener listener) {
    this.topSongListener = listener;
    // Starts the first load if onCreateView skipped it for lack of a listener. unbinder is
    // non-null only after a view has been bound.
    if (listSong == null && unbinder != null) requestTopSongs();
  }

  @Override public void showDialog(Top_Songs song) {
    presentDialog(song);
  }

  /**
   * True when the last adapter position, counting header views, is on screen.
   */
  private boolean canLoadMoreItems() {
    return list.getLastVisiblePosition() == list.getCount() - 1;
  }

  /**
   * Estimates the list's pixel offset from the first child's top, plus the spacer header and the
   * full rows above, assuming every row has the height of the second child. With headerHeight 200,
   * first visible position 3, a row height of 100 and top -30: 30 + 200 + 100 * (3 - 1) = 430.
   */
  private void getScrollY() {
    if (list == null || list.getChildCount() == 0) return;

    int firstVisibleItem = list.getFirstVisiblePosition();
    View c = list.getChildAt(0);
    if (c == null) return;
    int top = c.getTop();

    int scrollY = -top;
    if (firstVisibleItem >= 1) {
      scrollY += headerHeight
          + list.getChildAt(1).getHeight() * (firstVisibleItem - (headerHeight != 0 ? 1 : 0));
    }

    currentScrollY = scrollY;
    lastUpdatedScrollY = scrollY;

    topSongListener.updateScroll(scrollY, this);
  }

  private void hideLoad() {
    if (isAdded()) {
      load.setVisibility(ProgressBar.GONE);
    }
  }

  private void loadResults() {
    if (isAdded()) {
      // Built fresh from listSong on each call; later pages are appended through adapter.addList
      // instead of being rebuilt here.
      adapter = new AdapterTopSong(this, listSong, this, load, currentTab);
      adapter.setDialogListener(this);

      if (list != null) {
        list.setDivider(null);
        list.setDividerHeight(0);
        list.setDrawingCacheEnabled(true);

        // The spacer header takes position 0, so songs start at position 1; updateScroll's
        // setSelectionFromTop(1, 0) relies on this to put the first song at the top.
        if (headerHeight != 0) {
          final TextView header =
              (TextView) getActivity().getLayoutInflater().inflate(R.layout.header, list, false);
          header.getLayoutParams().height = headerHeight;
          list.addHeaderView(header);
        }

        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView absListView, int i) {

          }

          @Override
          public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A scroll caused by updateScroll is skipped once, so it is not reported back to the
            // listener.
            if (updateScroll) {
              getScrollY();
            } else {
              updateScroll = true;
            }
            if (!flagLoading && canLoadMoreItems()) {
              flagLoading = true;
              // The page count moves on even past the last page. flagLoading then stays true, so
              // no later request is sent.
              currentPage++;
              if (currentPage > pages) {
                return;
              }
              showLoad();
              mTopSongsController.getTopSongs(currentPage, id);
            }
          }
        });

        Utils.setupShow(list);
      }
    }
  }

  /**
   * Shown through the child fragment manager, so the dialog belongs to this fragment.
   */
  private void presentDialog(Top_Songs song) {
    final Bundle args = new Bundle();
    args.putSerializable("top_song", song);
    SongDialog.newInstance(args).show(getChildFragmentManager(),"SONG DIALOG");
  }

  private void requestTopSongs() {
    // Without a listener there is no tab data; setListener calls this again once a listener is
    // set.
    if (topSongListener == null) return;
    currentTab = topSongListener.getTabData(id);
    listSong = currentTab.getSongs();
    pages = currentTab.getPages();
    // The controller reports page results back through onStatusProcessFinish.
    mTopSongsController = new TopSongsController(Manager.getUrl(getString(R.string.method_top_songs)), getActivity());
    mTopSongsController.setListenerProcess(this);
    loadResults();
  }

  private void showLoad() {
    load.setVisibility(ProgressBar.VISIBLE);
  }

  /**
   * Moves the list to match a scrollY offset from the listener. A scrollY of -headerHeight marks
   * the header's limit: the list returns to lastUpdatedScrollY when that is past the header, or
   * otherwise to the first song. When the header is not visible, that return happens only if the
   * list is above the limit. Any other value moves the list to -scrollY; for example, scrollY -120
   * with currentScrollY 50 scrolls by 70 and sets currentScrollY to 120.
   */
  public void updateScroll(int scrollY, int headerHeight, boolean headerVisible) {
    if (list == null) return;
    // Keeps the scroll caused here from being reported back by the next onScroll.
    updateScroll = false;

    if (headerVisible && scrollY == -headerHeight) {
      if (lastUpdatedScrollY >= headerHeight) {
        scrollListBy(lastUpdatedScrollY - currentScrollY);
        currentScrollY = lastUpdatedScrollY;
      } else {
        list.setSelectionFromTop(1, 0);
        currentScrollY = -scrollY;
        lastUpdatedScrollY = currentScrollY;
      }
    } else {
      if (scrollY == -headerHeight) {
        // Only adjusts when the list sits above the header limit.
        if (currentScrollY < -scrollY) {
          if (lastUpdatedScrollY >= headerHeight) {
            scrollListBy(lastUpdatedScrollY - currentScrollY);
            currentScrollY = lastUpdatedScrollY;
          } else {
            list.setSelectionFromTop(1, 0);
            currentScrollY = -scrollY;
          }
        }
      } else {
        scrollListBy(-scrollY - currentScrollY);
        currentScrollY = -scrollY;
        if (headerVisible) {
          lastUpdatedScrollY = -scrollY;
        }
      }
    }
  }
}
