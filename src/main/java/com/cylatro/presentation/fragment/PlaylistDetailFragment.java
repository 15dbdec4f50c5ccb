/*
 * Shows one playlist's songs in a list under a collapsing image header, and handles follow and
 * unfollow, sing-mode permission requests, the premium upsell and the smart-TV connection header.
 * onCreate reads the PlayList from the arguments. onViewCreated builds the model, preferences and
 * controller, sets up the toolbar and buttons, and fills the header. It then either asks the
 * controller for the songs, when online and no adapter exists yet, or rebuilds the list from the
 * model. The controller answers through getPlaylistDetailList, which builds the list from the
 * model in stored order and attaches a scroll listener; each scroll calls setAlphaTitle to move
 * the header and fade the name, follow button and toolbar title.
 */
package com.cylatro.presentation.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.controller.LikeController;
import com.cylatro.controller.PlaylistDetailController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.Song;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.PlaylistDetailActivity;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.adapters.AdapterSongBase;
import com.cylatro.presentation.listeners.IDialogListener;
import com.cylatro.presentation.listeners.IFragmentCallback;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.listeners.IPlaylistDetailListener;
import com.cylatro.presentation.listeners.IPremiumDealsListener;
import com.cylatro.presentation.view.AlphaForegroundColorSpan;
import com.cylatro.tvconnect.ListSmartTvActivity;
import com.cylatro.tvconnect.dialog.SongDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the listener interfaces that the adapter and controller call back into, plus
 * EasyPermissions results, so all song actions and network results end up in this fragment.
 */
public class PlaylistDetailFragment extends Fragment implements IDialogListener, IPremiumDealsListener, IPlaylistDetailListener, ILrcSongListener, EasyPermissions.PermissionCallbacks {

    //region Members

    public TypedValue typedValue = new TypedValue();
    /**
     * Null until loadPlayListSongs first runs; onViewCreated uses that to choose between a server
     * request and rebuilding from the model.
     */
    public AdapterSongBase adapter = null;
    public DataModel model;
    public AlphaForegroundColorSpan alphaForegroundColorSpan;
    public SpannableString spannableString;

    public Bundle extra;

    /**
     * Cached pixel height of the theme's action bar; 0 means it has not been resolved yet (see
     * getActionBarHeight).
     */
    public int actionbarHeight;
    /**
     * Text shown in the bar header, built by setCodeValue as "Cod: " followed by the stored code.
     */
    public String code_session;

    public PlaylistDetailController controller;

    public PlayList playlist;
    /**
     * Songs in the order of the playlist's stored song IDs, rebuilt on every loadPlayListSongs
     * call.
     */
    public ArrayList<Song> listSongOfPlaylist;

    /**
     * Non-selectable first row of the list; once it scrolls out, getScrollY adds its height.
     */
    public View placeHolderView;

    public Unbinder unbinder;

    /**
     * Song waiting on the camera, audio and storage permission request; read back in
     * onPermissionsGranted.
     */
    public ISendableSong currentSong;

    /**
     * The args must hold a PlayList under the flag_entity key, because onCreate reads it and later
     * steps use it unchecked.
     */
    public static PlaylistDetailFragment newInstance(Bundle args) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //endregion

    //region Override Methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extra = getArguments();
        // Every later step reads this playlist: the header, follow state and song requests.
        playlist = (PlayList) extra.get(getString(R.string.flag_entity));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets onOptionsItemSelected receive the toolbar's home (up) button.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_playlist_detail_new, container, false);
        // Fills the @BindView fields and click handlers; they are only usable between here and
        // unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Reads through the bound panel field, so this must come after bind.
        Utils.setAppFontBold((TextView) llHeaderSlidingPanel.findViewById(R.id.tv_connect_to_smart_header));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and click listeners so the fragment no longer holds the destroyed
        // views.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // model, mPreferences and controller are created before initUI because initUI calls
        // updateUI, which reads mPreferences.
        model = new DataModel(getContext());
        mPreferences = new AppPreferences(getContext());
        controller = new PlaylistDetailController(getContext(), Manager.getUrl(getString(R.string.method_moods_details)),
                this);
        initUI();

        // When the stored is_bar flag is "true" the follow button stays hidden; setAlphaTitle also
        // leaves it untouched in that case.
        if (Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
            followButton.setVisibility(View.GONE);
        }

        if (extra != null) {
            loadHeader();
            setAlphaTitle();
            // Songs are fetched from the server only while no adapter exists; after the first
            // load, the model copy is used instead.
            if (Utils.hasInternet()) {
                if (adapter == null) {
                    requestPlayList(playlist.getId().intValue());
                }
            }
            // A recreated view rebuilds its list from the songs already stored in the model.
            if (adapter != null) {
                loadPlayListSongs(playlist.getId().intValue());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar background is fully transparent, so the header image shows behind it.
        toolbar.getBackground().setAlpha(0);
        updateUI();
        if (adapter != null)
            adapter.update();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // permissionsSong asks for three permissions, and sing mode opens only when all three come
        // back in one granted list; granting only CAMERA gives size 1, and nothing happens.
        final int RECORD_CHECK = 3;
        if (perms.size() == RECORD_CHECK) {
            if (currentSong != null) {
                MPEvents.getInstance().sendPickSong((Song) currentSong, "Browse");
                ((PlayerResponseActivity) getActivity()).goToSingMode(load, currentSong,
                        "Browse", "-1");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        /* nothing */
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onError(String message) {
        // isAdded skips controller callbacks that arrive after the fragment has left its activity.
        if (isAdded()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getPlaylistDetailList(ArrayList<String> arguments) {
        if (isAdded()) {
            if (Boolean.parseBoolean(arguments.get(0))) {
                loadPlayListSongs(playlist.getId().intValue());
            }

            if (load != null) {
                load.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void permissionsSong(ISendableSong song) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        currentSong = song;
        // Request code 180 is passed through, but onPermissionsGranted does not check it.
        EasyPermissions.requestPermissions(this, getContext().getResources().getString(R.string.perm_camera), 180, perms);
    }

    @Override
    public void showDialog(Song song) {
        presentDialog(song);
    }

    @Override
    public void showPremiumDeals(ISendableSong song) {
        premiumButtonAction(song);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((IFragmentCallback) getActivity()).handleReturn(PlaylistDetailFragment.class.getName());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Private Methods
    private void initUI() {
        setupActionBar();
        // The connect button is hidden only when the host is PlaylistDetailActivity.
        if (getActivity() instanceof PlaylistDetailActivity) {
            connectButton.setVisibility(View.GONE);
        } else {
            connectButton.setVisibility(View.VISIBLE);
        }
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.margin_180);
        // Furthest upward shift of the header, leaving one action bar's height visible; for
        // example, a 540 px header with a 168 px action bar gives -540 + 168 = -372.
        minHeaderTranslation = -headerHeight + getActionBarHeight();
        Utils.setAppFontBold(name);
        setupButtons();
        updateUI();
        headerPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Opaque white; setTitleAlpha changes only its alpha.
        alphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);
        placeHolderView = getLayoutInflater().inflate(R.layout.header_details, list, false);
        // The header row is added here, before loadPlayListSongs sets an adapter, and getScrollY
        // counts its height.
        list.addHeaderView(placeHolderView, null, false);
    }

    /**
     * Resolves the theme's actionBarSize on the first call and caches it in actionbarHeight.
     */
    public int getActionBarHeight() {
        if (actionbarHeight != 0) {
            return actionbarHeight;
        }
        getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        actionbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        return actionbarHeight;

    }

    private void setupActionBar() {
        toolbar.getBackground().setAlpha(0);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    /**
     * Estimates how far the list has scrolled by treating rows above the first visible one as
     * being as tall as it, then adding the header height once the header is off screen. For
     * example, first position 2, row height 100, top -30 and header 400 give 30 + 200 + 400 = 630.
     */
    private int getScrollY() {
        View c = list.getChildAt(0);
        // An empty or not-yet-laid-out list counts as unscrolled.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = list.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = placeHolderView.getHeight();
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    private void loadHeader() {
        name.setText(playlist.getName());
        // A null playlist name becomes an empty title span.
        spannableString = new SpannableString(playlist.getName() == null ? "" : playlist.getName());

        // Follow state comes from the stored copy of the playlist, whose first entry must exist
        // for this id. A null or 0 value shows "save"; any other value shows "remove".
        if (model.listPlayList(playlist.getId().intValue()).get(0).getFollow() == null) {
            followText.setText(getString(R.string.txt_save_playlist));
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_playlist_off));
            followButton.setSelected(false);
        } else if (model.listPlayList(playlist.getId().intValue()).get(0).getFollow() == 0) {
            followText.setText(getString(R.string.txt_save_playlist));
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_playlist_off));
            followButton.setSelected(false);
        } else {
            followText.setText(getString(R.string.txt_remove_playlist));
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_playlist_on));
            followButton.setSelected(true);
        }


        // An empty detail-image URL is replaced by the literal "default", and any load error shows
        // default_playlist.
        Picasso.get().load(playlist.getImg_detail().isEmpty() ? "default" : playlist.getImg_detail())
                .error(getResources().getDrawable(R.drawable.default_playlist))
                .into(headerPicture);
    }

    /**
     * Both values are negative, so dummyTranslation / minHeaderHeight is the fraction of the
     * collapse done; with a minimum of -372 and a scroll of 186, the header sits at -186 and the
     * name alpha is 1 - 0.5 = 0.5.
     */
    private void setAlphaTitle() {
        float minHeaderHeight = this.minHeaderTranslation;
        int scrollY = getScrollY();
        float dummyTranslation = -scrollY;
        // The header follows the list upward but stops at minHeaderTranslation.
        header.setTranslationY(Math.max(dummyTranslation, minHeaderHeight));
        // Past full collapse, the name and (unless is_bar) the follow button are hidden rather
        // than faded.
        if (minHeaderHeight > -scrollY) {
            if (!Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
                followButton.setVisibility(View.INVISIBLE);
            }

            name.setVisibility(View.INVISIBLE);
        } else {
            if (!Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setAlpha(1 - (dummyTranslation / minHeaderHeight));
            }

            name.setVisibility(View.VISIBLE);
            name.setAlpha(1 - (dummyTranslation / minHeaderHeight));
        }
        // The title fades in only over the last fifth of the collapse: a ratio of 0.8 gives 0, 0.9
        // gives 0.5, and 1 gives 1.
        float titleAlpha = clamp(clamp(this.header.getTranslationY() / minHeaderHeight, 0, 1) * 5 - 4, 0, 1);
        setTitleAlpha(titleAlpha);
    }

    private void setTitleAlpha(float alpha) {
        alphaForegroundColorSpan.setAlpha(alpha);
        // Setting the same span object again replaces its range; the spannable is passed to the
        // action bar again so the new alpha is drawn.
        spannableString.setSpan(alphaForegroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(spannableString);
    }

    private float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Song IDs come from the model in playlist order and each is matched to the first stored song
     * with that id, so IDs without a stored song are dropped and the order follows the ID list.
     */
    private void loadPlayListSongs(int id) {
        List<Integer> idsMood = model.getSongsIDs(id);
        ArrayList<Song> listSongs = (ArrayList<Song>) model.listSongs(idsMood);
        listSongOfPlaylist = new ArrayList<>(0);

        for (Integer songID : idsMood) {
            for (Song song : listSongs) {
                if (song.getId().intValue() == songID.intValue()) {
                    listSongOfPlaylist.add(song);
                    break;
                }
            }
        }

        // Each call creates a new adapter, replacing any earlier one, and attaches a new scroll
        // listener.
        if (isAdded()) {
            adapter = new AdapterSongBase(getActivity(), this, listSongOfPlaylist, load, "Playlist");
            adapter.setDialogListener(this);
            adapter.setPremiumDealsListener(this);
            adapter.notifyDataSetChanged();

            if (list != null) {
                list.setAdapter(adapter);
                list.setDivider(null);
                list.setDividerHeight(0);

                list.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // Every scroll event recomputes the header position and all the fades.
                        setAlphaTitle();
                    }
                });

                Utils.setupShow(list);
            }

            Map<String, String> param = new HashMap<>();
            param.put("playlist_id", String.valueOf(id));
        }
    }

    private void presentDialog(Song song) {
        Bundle b = new Bundle();
        b.putSerializable("song", song);
        SongDialog dialog = SongDialog.newInstance(b);
        // Shown with the child fragment manager so the dialog is tied to this fragment.
        dialog.show(getChildFragmentManager(), "SONG DIALOG");
    }

    private void requestPlayList(int id) {
        // The spinner stays visible until getPlaylistDetailList hides it.
        load.setVisibility(View.VISIBLE);
        controller.getSongByPlaylist(id);
    }

    private void premiumButtonAction(ISendableSong song) {
        // Logs the attempt to both analytics helpers before opening the payment screen with the
        // song's VIP flag.
        MPEvents.getInstance().sendTrySing(song.getId().intValue(), song.getName(), SingModeEnum.SINGLE);
        FBEvents.INSTANCE.sendSingApp(song.getName());
        Intent intent = new Intent(getActivity(), PaymentConnectionActivity.class);
        intent.putExtra("is_vip", song.getIs_vip());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private Bundle setMoreSongs(ArrayList<Song> listSong) {
        Bundle b = new Bundle();
        b.putSerializable(getString(R.string.flag_entity), listSong);
        return b;

    }

    private void setupButtons() {
        followButton.setOnClickListener(v -> {
            int id = v.getId();
            if (id == R.id.follow_button) {
                doFollow();
            }

        });
    }

    /**
     * Toggles follow based on the stored copy: null or 0 becomes followed (1), anything else
     * becomes unfollowed (0). Each branch updates the icon and text, saves the playlist to the
     * model, sends the value to the server with key playlist_id, and logs an event.
     */
    private void doFollow() {
        if (model.listPlayList(playlist.getId().intValue()).get(0).getFollow() == null) {
            icon.setImageResource(R.drawable.ic_save_playlist_on);
            followText.setText(getString(R.string.txt_remove_playlist));
            playlist.setFollow(Integer.valueOf(1));
            model.regPlayList(playlist);
            new LikeController(Manager.getUrl(getContext().getString(R.string.method_playlist_follow)), getContext()).registerLike(1,
                    playlist.getId().intValue(), "playlist_id");
            MPEvents.getInstance().sendAddToPlaylist(playlist.getId(), playlist.getName());
        } else if (model.listPlayList(playlist.getId().intValue()).get(0).getFollow() == 0) {
            icon.setImageResource(R.drawable.ic_save_playlist_on);
            followText.setText(getString(R.string.txt_remove_playlist));
            playlist.setFollow(Integer.valueOf(1));
            model.regPlayList(playlist);
            new LikeController(Manager.getUrl(getContext().getString(R.string.method_playlist_follow)), getContext()).registerLike(1,
                    playlist.getId().intValue(), "playlist_id");
            MPEvents.getInstance().sendAddToPlaylist(playlist.getId(), playlist.getName());
        } else {
            icon.setImageResource(R.drawable.ic_save_playlist_off);
            followText.setText(getString(R.string.txt_save_playlist));
            playlist.setFollow(Integer.valueOf(0));
            model.regPlayList(playlist);
            new LikeController(Manager.getUrl(getContext().getString(R.string.method_playlist_follow)), getContext()).registerLike(0,
                    playlist.getId().intValue(), "playlist_id");
            MPEvents.getInstance().sendRemoveFromPlaylist(playlist.getId(), playlist.getName());
        }

        // Reads the follow value just set on playlist above, so selection matches the new state.
        updateFollowButton();
    }

    private void updateFollowButton() {
        // Only a follow value of 1 selects the button.
        if (playlist == null || playlist.getFollow() != 1) {
            followButton.setSelected(false);
        } else {
            followButton.setSelected(true);
        }
    }

    /**
     * Set in onViewCreated; the is_bar, session_token, name_bar and code values read from it drive
     * the header and the connection state.
     */
    public AppPreferences mPreferences;

    /**
     * Syncs the connection UI with stored preferences. A session_token longer than one character
     * means a session exists and shows the active cast icon; with is_bar also "true", the bar
     * panel appears. The host activity gets setupConnection(hasSession, isBar, barName).
     */
    private void updateUI() {
        mPreferences.getUser(getString(R.string.value_key_user));
        try {
            llHeaderSlidingPanel.setVisibility(View.GONE);
            if (mPreferences.getValue("session_token").length() > 1) {
                if (Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
                    String nameBar = mPreferences.getValue("name_bar");
                    ((IFragmentCallback) getActivity()).setupConnection(true, true, nameBar);
                    llHeaderSlidingPanel.setVisibility(View.VISIBLE);
                    // An empty bar name leaves the header text and code as they were.
                    if (nameBar.length() != 0) {
                        // Upper-cases the first letter only, so "lounge" becomes "Lounge".
                        nameBar = (Character.toString(nameBar.charAt(0)).toUpperCase() + nameBar.substring(1));
                        tvConnectToSmartHeader.setText(getString(R.string.txt_connected_to) + " " + nameBar);
                        setCodeValue();
                        tvYourListHeader.setText(code_session);
                    }
                } else {
                    ((IFragmentCallback) getActivity()).setupConnection(true, false, "");
                }
                connectButton.setImageResource(R.drawable.ic_cast_active);

            } else {

                ((IFragmentCallback) getActivity()).setupConnection(false, false, "");
                connectButton.setImageResource(R.drawable.ic_cast);
            }
        } catch (Exception e) {
        }

    }

    private void setCodeValue() {
        code_session = (new StringBuilder("Cod: ").append(mPreferences.getValue("code")).toString());
    }
    //endregion

    //region Binded View

    @BindView(R.id.list)
    public ListView list;

    @BindView(R.id.header_picture)
    public ImageView headerPicture;

    @BindView(R.id.name)
    public TextView name;

    @BindView(R.id.icon)
    public ImageView icon;

    @BindView(R.id.follow_text)
    public TextView followText;

    @BindView(R.id.follow_button)
    public LinearLayout followButton;

    @BindView(R.id.header)
    public FrameLayout header;

    @BindView(R.id.tv_connect_to_smart_header)
    public TextView tvConnectToSmartHeader;

    @BindView(R.id.tv_your_list_header)
    public TextView tvYourListHeader;

    @BindView(R.id.header_smart_list)
    public View llHeaderSlidingPanel;

    @BindView(R.id.load)
    public ProgressBar load;

    @BindView(R.id.playlist_detail_container)
    public CoordinatorLayout playlistDetailContainer;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.connect_button)
    public ImageView connectButton;

    /**
     * Negative pixel offset set in initUI; the header's translation never goes below it.
     */
    public int minHeaderTranslation;

    @OnClick(R.id.header_smart_list)
    public void onViewClicked() {
        // Opens the smart TV list screen.
        startActivity(new Intent(getContext(), ListSmartTvActivity.class));
        getActivity().overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
    }

    @OnClick(R.id.connect_button)
    public void onConnectClicked() {
        ((IFragmentCallback) getActivity()).showConnectActivity();
    }

    //endregion

}
