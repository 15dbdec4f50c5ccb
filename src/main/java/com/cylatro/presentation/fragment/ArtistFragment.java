/*
 * Shows one artist's header and song list, taken from the fragment arguments, and lets the user
 * save or remove the artist. onCreate reads the artist and computes how far the header may scroll.
 * onViewCreated sets up the toolbar and the database and preference helpers, adds a placeholder
 * header to the list, fills the header, and starts a song request through an ArtistController.
 * That controller's callback, onStatusProcessFinish, builds the list adapter, and list scrolling
 * then moves the header and fades the toolbar title. The session token and the "is_bar" preference
 * decide whether the follow button and the smart-list panel show. A sing request first asks for
 * camera, audio and storage permissions before the host activity receives the song.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.controller.ArtistController;
import com.cylatro.controller.LikeController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Artists;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.adapters.AdapterSongBase;
import com.cylatro.presentation.listeners.IDialogListener;
import com.cylatro.presentation.listeners.IFragmentCallback;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.listeners.IPremiumDealsListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.view.AlphaForegroundColorSpan;
import com.cylatro.tvconnect.ListSmartTvActivity;
import com.cylatro.tvconnect.dialog.SongDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ArtistFragment extends Fragment implements ProcessListener, IDialogListener, IPremiumDealsListener, ILrcSongListener, EasyPermissions.PermissionCallbacks {


    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.follow_text)
    public TextView followText;
    @BindView(R.id.follow_button)
    public LinearLayout followButton;
    @BindView(R.id.header_picture)
    public ImageView headerPicture;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.header)
    public FrameLayout header;
    @BindView(R.id.list)
    public ListView list;
    @BindView(R.id.load)
    public ProgressBar load;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Created by requestSong; loadArtistSongs and onResume read its songs to decide whether the
     * list can be built or a new request is needed.
     */
    public ArtistController arConnect;
    public AppPreferences mPreferences;
    public DataModel model;
    public Artists artist;
    /**
     * Songs handed to the adapter; replaced by the controller's list only when that list is
     * non-null, otherwise it stays empty.
     */
    public ArrayList<Song> listSongOfPlaylist = new ArrayList<>();
    public AdapterSongBase adapter;
    /**
     * Passed to the adapter and to goToSingMode; setWhere replaces the "Search" default.
     */
    public String where = "Search";
    @Nullable
    public String searchType = null;
    public Bundle extra;
    public Unbinder unbinder;

    /**
     * Most negative translation the header may take: minus the margin_180 dimension plus the
     * action bar height, so the header stops with a toolbar-high strip left; a 540 px margin and a
     * 168 px bar give -372.
     */
    public int mMinHeaderTranslation;
    /**
     * List header that reserves room under the real header so the first song starts below it;
     * getScrollY adds its height once it scrolls off.
     */
    public View mPlaceHolderView;
    /**
     * Cache for getActionBarHeight; zero means not yet resolved.
     */
    public int mActionBarHeight;
    public TypedValue mTypedValue = new TypedValue();
    public AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    public SpannableString mSpannableString;

    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.tv_connect_to_smart_header)
    public TextView tvConnectToSmartHeader;
    @BindView(R.id.tv_your_list_header)
    public TextView tvYourListHeader;
    @BindView(R.id.iv_smart_tv_connection)
    public ImageView ivSmartTvConnection;
    @BindView(R.id.header_smart_list)
    public View llHeaderSlidingPanel;

    /**
     * Song waiting for the permission result, read by onPermissionsGranted.
     */
    public ISendableSong currentSong;
    /**
     * Built by setCodeValue and shown in the smart-list panel.
     */
    public String code_session;

    /**
     * Wraps a song list under the flag_entity key so it can travel in a Bundle.
     */
    private Bundle setMoreSongs(ArrayList<Song> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.flag_entity), list);
        return bundle;
    }



    /**
     * Same flag_entity key as setMoreSongs, but for a single song.
     */
    private Bundle setLrcSong(ISendableSong song){
        Bundle bundle = new Bundle();
        bundle.putSerializable(getContext().getString(R.string.flag_entity), song);
        return bundle;
    }


    /**
     * Math.min caps at max, then Math.max lifts to min; clamp(1.4, 0, 1) gives 1 and clamp(-0.2,
     * 0, 1) gives 0.
     */
    private float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_artist, container, false);
        // Fills the @BindView fields and the panel click through ArtistFragment_ViewBinding;
        // onDestroyView releases the returned Unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }



    /**
     * The arguments must hold an Artists object under flag_entity, which onCreate reads at once;
     * "SearchType" is optional.
     */
    public static ArtistFragment newInstance(Bundle args) {
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
        // Inicia o BD
        model = new DataModel(getContext());
        mPreferences = new AppPreferences(getContext());
        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);
        // Inflated with list as parent but not attached, then added as a non-selectable header
        // before any adapter is set.
        mPlaceHolderView = getLayoutInflater().inflate(R.layout.header_details, list, false);
        list.addHeaderView(mPlaceHolderView, null, false);

        // Header, title, song loading and the follow click are only set up when arguments exist.
        if (extra != null) {

            loadHeader();
            setAlphaTitle();

            // An adapter already exists only when the view is re-created after a load, so the
            // stored songs are reattached without a new request.
            if (adapter != null) {
                loadArtistSongs();
            }
            // Offline with no adapter, the list stays empty until onResume tries again.
            if (Utils.hasInternet()) {
                if (adapter == null) {
                    requestSong(artist.getId().intValue());
                }
            }
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("artist_id", String.valueOf(artist.getId()));
            // The switch only acts on follow_button, the one view this listener is attached to.
            followButton.setOnClickListener((View view1) -> {
                switch (view1.getId()) {
                    case R.id.follow_button:
                        doFollow();
                        break;
                }
            });
        }
        // Runs whether or not arguments were present.
        updateUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; later callbacks such as loadArtistSongs and
        // onStatusProcessFinish check for that.
        unbinder.unbind();
    }

    //Fragment lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are a precondition: extra is dereferenced right away.
        extra = getArguments();
        artist = (Artists) extra.get(getString(R.string.flag_entity));
        searchType = extra.getString("SearchType");

        // Negative pixel distance, offset by the action bar height to give mMinHeaderTranslation.
        int headerTranslation = -getResources().getDimensionPixelSize(R.dimen.margin_180);
        mMinHeaderTranslation = headerTranslation + getActionBarHeight();
    }

    private void setupActionBar() {

        // The toolbar background starts fully transparent; the host must be a BaseActivity, and
        // setTitleAlpha later drives the title's visibility.
        toolbar.getBackground().setAlpha(0);
        ((BaseActivity) getActivity()).setSupportActionBar(this.toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    /**
     * Resolves the theme's actionBarSize attribute once, converts the packed dimension to pixels
     * with the display metrics, and returns the cached value on later calls.
     */
    public int getActionBarHeight() {
        if (mActionBarHeight != 0) {
            return mActionBarHeight;
        }
        getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true);
        mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());
        return mActionBarHeight;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The host, which must implement IFragmentCallback, handles leaving this screen,
            // identified by this class name.
            case android.R.id.home:
                ((IFragmentCallback) getActivity()).handleReturn(ArtistFragment.class.getName());
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setWhere(String value) {
        where = value;
    }

    @Override
    public void showDialog(Song song) {
        // Showing needs the child fragment manager, so nothing happens while the fragment is
        // detached.
        if (isAdded()) {
            presentDialog(song);
        }
    }


    /////////////////////    FUNCTIONS    /////////////////////
    private void loadHeader() {
        // Names of 15 or more characters show their first 15 characters plus "..."; a 20-character
        // name becomes 15 characters and an ellipsis.
        name.setText(artist.getName().length() < 15 ? artist.getName() : artist.getName().substring(0, 15) + "...");
        // Upper-case copy used as the toolbar title; setTitleAlpha re-spans it on each scroll.
        mSpannableString = new SpannableString(artist.getName() != null ? artist.getName().toUpperCase() : "");

        // Follow state comes from the first database row for this artist id; a like value of 0
        // means not saved.
        if (model.listArtist(artist.getId().intValue()).get(0).getLike() == 0) {
            followText.setText(getString(R.string.txt_save_artist));
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_artist_off));
            followButton.setSelected(false);
        } else {
            followText.setText(getString(R.string.txt_remove_artist));
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_artist_on));
            followButton.setSelected(true);
        }
    }

    @Override
    public void showPremiumDeals(ISendableSong iSendableSong) {
        premiumButtonAction(iSendableSong);
    }

    private void premiumButtonAction(ISendableSong song) {
        // Logs the sing attempt, then opens the payment screen with the song's VIP flag.
        MPEvents.getInstance().sendTrySing(song.getId().intValue(), song.getName(), SingModeEnum.SINGLE);
        FBEvents.INSTANCE.sendSingApp(song.getName());
        Intent i = new Intent(getActivity(), PaymentConnectionActivity.class);
        i.putExtra("is_vip", song.getIs_vip());
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void updateFollowButton() {

        // Only a like value of 1 counts as followed.
        if (artist != null && artist.getLike() == 1)
            followButton.setSelected(true);
        else
            followButton.setSelected(false);
    }

    /**
     * Runs once when the view is created and again on every list scroll.
     */
    private void setAlphaTitle() {
        int scrollY = getScrollY();
        // The header moves up with the list but stops at the limit: scrollY 100 gives -100, while
        // scrollY 500 with a -372 limit gives -372.
        header.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));

        // True once the scroll passes the limit; the name, and the follow button unless "is_bar"
        // is set, are then hidden.
        if (mMinHeaderTranslation > -scrollY) {
            if (!Boolean.parseBoolean(mPreferences.getValue("is_bar")))
                followButton.setVisibility(View.INVISIBLE);
            name.setVisibility(View.INVISIBLE);
        } else {
            if (!Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
                followButton.setVisibility(View.VISIBLE);
                // Alpha falls linearly from 1 at no scroll to 0 at the limit; with a -372 limit,
                // scrollY 186 gives 1 - 186/372 = 0.5.
                followButton.setAlpha((float) 1 - ((float) -scrollY / mMinHeaderTranslation));
            }
            name.setVisibility(View.VISIBLE);
            name.setAlpha((float) 1 - ((float) -scrollY / mMinHeaderTranslation));
        }

        float alpha;
        // The first clamp gives the share of the header range used; times 5 minus 4 keeps the
        // title invisible until 80% of the range, then fades it in over the last 20%, so 0.9 gives
        // 0.5.
        alpha = clamp(header.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
        alpha = alpha * 5 - 4;
        alpha = clamp(alpha, 0.0f, 1.0f);
        setTitleAlpha(alpha);

    }

    /**
     * Scroll distance in pixels, estimated from the first visible child's top and its position,
     * using that child's height for every row above it.
     */
    private int getScrollY() {
        View c = list.getChildAt(0);
        // A list with no children yet counts as unscrolled.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = list.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        // Once the placeholder at position 0 is off screen its height is added: position 2, row
        // height 80, top -30 and a 500 px placeholder give 30 + 160 + 500 = 690.
        if (firstVisiblePosition >= 1) {
            headerHeight = mPlaceHolderView.getHeight();
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    private void setTitleAlpha(float alpha) {
        mAlphaForegroundColorSpan.setAlpha(alpha);
        // Re-spanning the whole string and setting the title again makes the toolbar redraw with
        // the new alpha.
        mSpannableString.setSpan(mAlphaForegroundColorSpan, 0, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(mSpannableString);
    }

    /**
     * Request the songs of artist
     */
    private void requestSong(int id) {
        // The spinner stays visible until onStatusProcessFinish hides it.
        load.setVisibility(View.VISIBLE);
        // Builds the controller with the artist-songs endpoint; registering this fragment makes
        // the result arrive in onStatusProcessFinish.
        arConnect = new ArtistController(Manager.getUrl(getString(R.string.method_artist_song)), getContext());
        arConnect.setListenerProcress(this);
        arConnect.getSongs(id);
    }

    private void loadArtistSongs() {
        // Can be reached from a network callback after detaching, so it does nothing then.
        if (isAdded()) {

            if (arConnect != null) {
                // If the controller has no songs, the adapter gets the current, possibly empty,
                // list.
                if (arConnect.songs != null) {
                    listSongOfPlaylist = (ArrayList<Song>) arConnect.songs;
                }

                if (getContext() == null) {
                    return;
                }

                // The adapter gets the spinner and the where and searchType values; its dialog and
                // premium listeners route back to showDialog and showPremiumDeals.
                adapter = new AdapterSongBase(getActivity(), ArtistFragment.this, listSongOfPlaylist, load, where, searchType);
                adapter.setDialogListener(this);
                adapter.setPremiumDealsListener(this);

                if (list != null) {
                    list.setAdapter(adapter);
                    list.setDivider(null);
                    list.setDividerHeight(0);
                    // Each scroll event recomputes the header offset and the title alpha.
                    list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            setAlphaTitle();
                        }
                    });
                    Utils.setupShow(list);
                }
            }

        }
    }

    @Override
    public boolean onStatusProcessFinish(boolean success, int process, int status) {
        // Status 0 builds the list; any status hides the spinner while attached. The method
        // returns false only when the fragment is detached.
        if (isAdded()) {
            if (status == 0) {
                loadArtistSongs();
            }
            if (load != null) {
                load.setVisibility(View.GONE);
            }
        } else return false;
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With "is_bar" true the follow button leaves the layout, and setAlphaTitle then leaves
        // its visibility alone.
        if(Boolean.parseBoolean(mPreferences.getValue("is_bar")))
            followButton.setVisibility(View.GONE);


        // If songs are already loaded, the existing adapter is refreshed; otherwise the request is
        // retried when online, for example after connectivity returns.
        if (arConnect != null && arConnect.songs != null) {
            if (adapter != null) {
                adapter.update();
            }
        } else if (Utils.hasInternet())
            requestSong(artist.getId().intValue());

        // Re-reads the session state each time the fragment becomes visible.
        updateUI();
    }

    /**
     * Toggles the follow state, reading the saved like value from the database as loadHeader does
     * rather than from the artist field.
     */
    private void doFollow() {
        LikeController likeConnect = new LikeController(Manager.getUrl(getString(R.string.method_artist_follow)), getContext());
        if (model.listArtist(artist.getId().intValue()).get(0).getLike() == 0) {
            icon.setImageResource(R.drawable.ic_save_artist_on);
            followText.setText(getString(R.string.txt_remove_artist));
            artist.setLike(1);
            MPEvents.getInstance().sendAddToArtist(artist.getId(), artist.getName());
            // Saved locally before the server call so loadHeader and the next toggle see the new
            // state.
            model.regArtist(artist);
            // Sends 1 to follow or 0 to unfollow for this artist id.
            likeConnect.registerLike(
                    1,
                    artist.getId(),
                    "id"
            );
        } else {
            icon.setImageResource(R.drawable.ic_save_artist_off);
            followText.setText(getString(R.string.txt_save_artist));
            artist.setLike(0);
            MPEvents.getInstance().sendRemoveFromArtist(artist.getId(), artist.getName());
            model.regArtist(artist);
            likeConnect.registerLike(0, artist.getId(), "id");
        }
        // Syncs the button's selected state with the like value just set.
        updateFollowButton();
    }

    @Override
    public void permissionsSong(ISendableSong iSendableSong) {
        // All three permissions are requested together with request code 180; the song is kept so
        // it can start once they are granted.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        currentSong = iSendableSong;
        EasyPermissions.requestPermissions(this, getContext().getResources().getString(R.string.perm_camera), 180, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Continues only when the granted list holds three entries and a song is waiting; the host
        // must be a PlayerResponseActivity.
        if (perms.size() == 3 && currentSong != null)
            ((PlayerResponseActivity) getActivity()).goToSingMode(load, currentSong, where, "-1");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Opens the smart TV list screen when the panel header is tapped; ArtistFragment_ViewBinding
     * wires this click.
     */
    @OnClick(R.id.header_smart_list)
    public void onViewClicked() {
        Intent i = new Intent(getContext(), ListSmartTvActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
    }

    private void presentDialog(Song song) {
        // The song goes to SongDialog under the "song" key, and the dialog is shown as a child
        // fragment.
        Bundle list = new Bundle();
        list.putSerializable("song", song);

        SongDialog fragment = SongDialog.newInstance(list);
        fragment.show(getChildFragmentManager(), "SONG DIALOG");
    }

    private void updateUI() {

        mPreferences.getUser(getString(R.string.value_key_user));

        // Hidden by default; shown only with a session token longer than one character and
        // "is_bar" set.
        llHeaderSlidingPanel.setVisibility(View.GONE);

          if (mPreferences.getValue("session_token").length() > 1) {
            if (Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
                llHeaderSlidingPanel.setVisibility(View.VISIBLE);

                String barName = mPreferences.getValue("name_bar");
                ((IFragmentCallback) getActivity()).setupConnection(true, true, barName);

                // An empty bar name leaves the panel texts unchanged; otherwise the first letter
                // is upper-cased, so "name" becomes "Name".
                if (barName.length() != 0) {
                    barName = barName.substring(0, 1).toUpperCase() + barName.substring(1);

                    String connect = getString(R.string.txt_connected_to)+" "+barName;

                    tvConnectToSmartHeader.setText(connect);
                    setCodeValue();
                    tvYourListHeader.setText(code_session);

                }
            } else {
                ((IFragmentCallback) getActivity()).setupConnection(true, false, "");
            }
        } else {
            ((IFragmentCallback) getActivity()).setupConnection(false, false, "");
        }
    }

    private void setCodeValue(){

        // Prefixes the stored code with "Cod: " for the panel text.
        code_session = "Cod: "+mPreferences.getValue("code");

    }

}
