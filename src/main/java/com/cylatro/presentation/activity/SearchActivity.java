/*
 * Runs a search screen where each edit of the query box posts a delayed search request, and only
 * the last one still queued when its delay ends is sent to SearchController with the current key
 * and user id. When the controller reports back through onStatusProcessFinish, the song, artist,
 * people and hashtag results are joined into one RecyclerView list, or a no-results or information
 * view is shown instead. The shared fields mSearchKey and pendingSearchs link the text watcher,
 * the delayed runnable and the result rendering. Taps in the list lead to sing mode (after camera,
 * audio and storage permissions), artist, profile, hashtag feed or full-list detail screens.
 */
package com.cylatro.presentation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.controller.SearchController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.data.source.base.Hashtag;
import com.cylatro.entity.Artists;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.feed.view.RecordingFeedActivity;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.adapters.AdapterArtist;
import com.cylatro.presentation.adapters.AdapterSong;
import com.cylatro.presentation.adapters.AdapterUser;
import com.cylatro.presentation.adapters.HashtagAdapter;
import com.cylatro.presentation.listeners.IDialogListener;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.listeners.IPremiumDealsListener;
import com.cylatro.presentation.listeners.ISearchListener;
import com.cylatro.presentation.listeners.IUpdateUIInterface;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.repository.AccountRepository;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.tvconnect.ListSmartTvActivity;
import com.cylatro.tvconnect.dialog.SongDialog;
import com.cylatro.util.AfterTextWatcher;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import su.j2e.rvjoiner.JoinableAdapter;
import su.j2e.rvjoiner.JoinableLayout;
import su.j2e.rvjoiner.RvJoiner;

public class SearchActivity extends PlayerResponseActivity implements ProcessListener, IDialogListener, IUpdateUIInterface, ISearchListener, ILrcSongListener, EasyPermissions.PermissionCallbacks, IPremiumDealsListener {

    /**
     * Views bound by ButterKnife in onCreate; they are only valid after bind runs, so every init
     * step that touches them comes after it.
     */
    @BindView(R.id.editText) public EditText editText;
    @BindView(R.id.clearButton) public LinearLayout clearButton;
    @BindView(R.id.load) public ProgressBar load;
    @BindView(R.id.empty) public LinearLayout empty;
    @BindView(R.id.notResults) public LinearLayout notResults;
    @BindView(R.id.rcsearch) public RecyclerView rcsearch;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.tag) public TextView tag;
    @BindView(R.id.tviTitleSearch) public TextView tviTitleSearch;
    @BindView(R.id.header_smart_list) public View llHeaderSlidingPanel;
    @BindView(R.id.tv_connect_to_smart_header) public TextView tvConnectToSmartHeader;
    @BindView(R.id.tv_your_list_header) public TextView tvYourListHeader;

    public DataModel mModel;
    public AppPreferences mPreferences;
    /**
     * mSearchKey is the latest query typed, read later by the delayed runnable and by the see-all
     * intents; code_session is filled by setCodeValue; mUSerID stays null when no stored user is
     * found in init.
     */
    public String mSearchKey, code_session, mUSerID;
    public SearchController searchController;
    public Unbinder unbinder;
    public AdapterSong adapterSongs;
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable runs on
     * the UI thread and can touch views and fields without locking.
     */
    public Handler mSearchRequestHandler = new Handler();
    public ISendableSong currentSong;
    /**
     * Number of search runnables posted but not yet run; searchForKey raises it and each run of
     * the runnable lowers it by one.
     */
    public int pendingSearchs = 0;
    // Debounce: only the last of the queued requests actually triggers a search
    public Runnable searchRequestRunnable = new Runnable() {

        @Override
        public void run() {
            // Example: typing "a", "ab", "abc" within 300 ms posts three runs with the count at 3;
            // the first two runs only drop it to 2 and then 1, and the third sees 1 and searches
            // "abc". An empty key (set by showInformationView) skips the search.
            if (pendingSearchs == 1) {
                pendingSearchs--;
                if (mSearchKey.length() > 0) searchController.searchSong(mSearchKey, mUSerID);
            } else {
                pendingSearchs--;
            }
        }
    };

    public AccountRepository accountRepository;
    public RecordsRepository recordsRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before fonts and listeners are set, and init must
        // create mPreferences and searchController before updateUI and any search use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        Utils.setAppFontBold((TextView) llHeaderSlidingPanel.findViewById(R.id.tv_connect_to_smart_header));
        Utils.setAppFont(tviTitleSearch);
        accountRepository = AccountRepository.getInstance(new AppPreferences(this));
        recordsRepository = RecordsRepository.getInstance();
        init();
        initActionBar();
        initSearchView();
        setActionListeners();
        setupRecyclerView();
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts as back; the item is still passed to the superclass, whose
        // return value is used.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.header_smart_list)
    public void onViewClicked() {
        final Intent intent = new Intent(this, ListSmartTvActivity.class);
        startActivity(intent);
        // Applies the custom enter and exit animations to the smart TV list screen just started.
        overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
    }

    private void setupRecyclerView() {
        // Any change in scroll state hides the soft keyboard if a view has focus, so results are
        // not covered while the user scrolls.
        rcsearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View view = SearchActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void setCodeValue() {
        // Builds the text shown in the session header, e.g. a stored code "1234" gives "Cod:
        // 1234".
        code_session = "Cod: " + mPreferences.getValue("code");
    }

    private void initSearchView() {
        editText.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text starts a debounced search and shows the clear button; empty text
                // hides it and returns to the information view, which also cancels any queued
                // search by clearing mSearchKey.
                if (editText != null) {
                    if (editText.getText().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                        searchForKey(editText.getText().toString());
                    } else {
                        clearButton.setVisibility(View.GONE);
                        showInformationView();
                    }
                }
            }
        });
    }

    private void initActionBar() {
        // Titles are blanked on both the toolbar and the action bar so only the up arrow and the
        // layout's own title view are shown.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    private void setActionListeners() {
        // Clearing the text fires the text watcher with empty text, which resets the screen to the
        // information view.
        clearButton.setOnClickListener(view -> editText.setText(""));
        empty.setOnClickListener(view -> hideKeyBoard());
        notResults.setOnClickListener(view -> hideKeyBoard());
    }

    private void hideKeyBoard(){
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        }
    }

    private void searchForKey(String mSearchKey) {
        // Registers this activity for the controller's completion callback before each search.
        searchController.setListenerProcess(this);
        this.mSearchKey = mSearchKey;
        pendingSearchs++;
        // The spinner is shown at once, while the actual request waits for the 300 ms delay.
        showLoad();
        mSearchRequestHandler.postDelayed(searchRequestRunnable, 300);
    }

    private void loadResults() {
        // Results can arrive after the screen is closing; building adapters then would touch views
        // of a finished activity.
        if (isFinishing()) return;
        if (isDestroyed()) return;
        // A new joiner is built on each result, so the whole list is replaced rather than merged
        // with earlier results.
        RvJoiner joiner = new RvJoiner();
        // Hidden only while connected to a bar session that is not a KS smart TV
        boolean showFaveButton = true;
        if (mPreferences.getValue("session_token").length() <= 1) {
            showFaveButton = true;
        } else if (!Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
            showFaveButton = true;
        } else if (Utils.isConnectedToKsSmartTv(mPreferences.getValue("name_bar"))) {
            showFaveButton = true;
        } else {
            showFaveButton = false;
        }
        if (searchController.getResultSearchSongs() != null) {
            // At most four songs are shown: a list of 3 is used as is, a list of 4 or more is cut
            // to its first 4; the spinner view is handed to the adapter too.
            adapterSongs = new AdapterSong(this, this, searchController.getResultSearchSongs().size() > 3 ? searchController.getResultSearchSongs().subList(0, 4) : searchController.getResultSearchSongs(), mSearchKey, this, showFaveButton, load);
            adapterSongs.setPremiumDealsListener(this);
            // Each section is added as a header row, the adapter rows, and a see-all row only when
            // more than four items exist.
            if (searchController.getResultSearchSongs().size() > 0) {
                JoinableLayout header = new JoinableLayout(R.layout.header_top, (view, parent) -> {
                    TextView topText = view.findViewById(R.id.topResult);
                    topText.setText(getString(R.string.txt_song_s));
                });
                joiner.add(header);
                joiner.add(new JoinableAdapter(adapterSongs));
                if (searchController.getResultSearchSongs().size() > 4) {
                    JoinableLayout seeMore = new JoinableLayout(R.layout.row_search_more, (v, p) -> {
                        final TextView name = v.findViewById(R.id.name);
                        Utils.setAppFont(name);
                        name.setText(R.string.txt_see_all_songs);
                        v.findViewById(R.id.item).setOnClickListener(view -> {
                            MPEvents.getInstance().sendMoreSongs();
                            // The see-all screen receives the whole result list, not the four
                            // shown, plus the query wrapped in quotes, e.g. "rock" becomes
                            // "\"rock\"".
                            Intent i = new Intent(this, SearchDetailsActivity.class);
                            i.putExtra(getString(R.string.flag_value), "songs");
                            i.putExtra(getString(R.string.flag_conditional), "\"" + mSearchKey + "\"");
                            i.putExtras(setMoreSongs(searchController.getResultSearchSongs()));
                            startActivity(i);
                        });
                    });
                    joiner.add(seeMore);
                }
            }
            // showContent runs whenever the list is non-null, even if it is empty and no section
            // was added.
            showContent();
        }
        if (searchController.getResultSearchArtist() != null) {
            // Artists follow the same rule as songs: first four shown, see-all row only above
            // four.
            final AdapterArtist adapterArtist = new AdapterArtist(this, searchController.getResultSearchArtist().size() > 3 ? searchController.getResultSearchArtist().subList(0, 4) : searchController.getResultSearchArtist());
            adapterArtist.setListener(this);
            if (searchController.getResultSearchArtist().size() > 0) {
                JoinableLayout header = new JoinableLayout(R.layout.header_top, (view, parent) -> {
                    TextView topText = view.findViewById(R.id.topResult);
                    topText.setText(getString(R.string.txt_artists));
                });
                joiner.add(header);
                joiner.add(new JoinableAdapter(adapterArtist));
                if (searchController.getResultSearchArtist().size() > 4) {
                    JoinableLayout seeMore = new JoinableLayout(R.layout.row_search_more, (v, p) -> {
                        final TextView name = v.findViewById(R.id.name);
                        Utils.setAppFont(name);
                        name.setText(R.string.txt_see_all_artist);
                        v.findViewById(R.id.item).setOnClickListener(view -> {
                            MPEvents.getInstance().sendMoreArtists();
                            Intent i = new Intent(this, SearchDetailsActivity.class);
                            i.putExtra(getString(R.string.flag_value), "artist");
                            i.putExtra(getString(R.string.flag_conditional), "\"" + mSearchKey + "\"");
                            i.putExtras(setMoreArtist(searchController.getResultSearchArtist()));
                            startActivity(i);
                        });
                    });
                    joiner.add(seeMore);
                }
            }
            showContent();
        }
        if (searchController.getResultSearchProfiles() != null) {
            // The false argument is passed to AdapterUser unchanged; profiles again show at most
            // four.
            final AdapterUser adapterUser = new AdapterUser(this, searchController.getResultSearchProfiles().size() > 3 ? searchController.getResultSearchProfiles().subList(0, 4) : searchController.getResultSearchProfiles(), false);
            adapterUser.setSearchListener(this);
            if (searchController.getResultSearchProfiles().size() > 0) {
                JoinableLayout header = new JoinableLayout(R.layout.header_top, (view, parent) -> {
                    TextView topText = view.findViewById(R.id.topResult);
                    topText.setText(getString(R.string.txt_people));
                });
                joiner.add(header);
                joiner.add((new JoinableAdapter(adapterUser)));
                if (searchController.getResultSearchProfiles().size() > 4) {
                    JoinableLayout seeMore = new JoinableLayout(R.layout.row_search_more, (v, p) -> {
                        final TextView name = v.findViewById(R.id.name);
                        Utils.setAppFont(name);
                        name.setText(R.string.txt_see_all_people);
                        v.findViewById(R.id.item).setOnClickListener(view -> {
                            MPEvents.getInstance().sendMoreProfiles();
                            Intent i = new Intent(this, SearchDetailsActivity.class);
                            i.putExtra(getString(R.string.flag_value), "user");
                            i.putExtra(getString(R.string.flag_conditional), "\"" + mSearchKey + "\"");
                            i.putExtras(setMoreProfiles(searchController.getResultSearchProfiles()));
                            startActivity(i);
                        });
                    });
                    joiner.add(seeMore);
                }
            }
            showContent();
        }
        final ArrayList<Hashtag> hashtags = searchController.getResultSearchHashtags();

        if (hashtags != null) {
            // Unlike the other sections, the hashtag see-all row appears when more than three
            // hashtags exist, so with exactly four it is shown next to all four rows.
            final boolean showSeeMore = hashtags.size() > 3;
            final HashtagAdapter hashtagAdapter = new HashtagAdapter(this, showSeeMore ? hashtags.subList(0, 4) : hashtags, R.layout.row_simple, (hashtag) -> {
                final Intent intent = new Intent(SearchActivity.this, RecordingFeedActivity.class);
                intent.putExtra("feed_type", 2);
                intent.putExtra("hashtag", hashtag.getName());
                startActivity(intent);
                // The click callback must return a value, so null is returned after starting the
                // feed screen.
                return null;
            });

            if (!hashtags.isEmpty()) {
                final JoinableLayout hashtagHeader = new JoinableLayout(R.layout.header_top, (view, parent) -> {
                    TextView topText = view.findViewById(R.id.topResult);
                    topText.setText(getString(R.string.txt_hashtags));
                });
                final JoinableAdapter hashtagJoinableAdapter = new JoinableAdapter(hashtagAdapter);
                final JoinableLayout hashtagSeeMore = new JoinableLayout(R.layout.row_search_more, (v, p) -> {
                    final TextView name = v.findViewById(R.id.name);
                    Utils.setAppFont(name);
                    name.setText(R.string.txt_see_all_hashtags);
                    v.findViewById(R.id.item).setOnClickListener(view -> {
                        MPEvents.getInstance().sendMoreHashtags();
                        Intent i = new Intent(this, SearchDetailsActivity.class);
                        i.putExtra(getString(R.string.flag_value), "hashtag");
                        i.putExtra(getString(R.string.flag_conditional), "\"" + mSearchKey + "\"");
                        i.putExtras(setMoreHashtags(hashtags));
                        startActivity(i);
                    });
                });

                // Hashtag searches show the hashtag section first
                if (mSearchKey != null && mSearchKey.startsWith("#")) {
                    // Explicit positions 0, 1 and 2 put these rows ahead of the song, artist and
                    // people sections already added, e.g. a search for "#love".
                    joiner.add(hashtagHeader, 0);
                    joiner.add(hashtagJoinableAdapter, 1);
                    if (showSeeMore) joiner.add(hashtagSeeMore, 2);
                } else {
                    joiner.add(hashtagHeader);
                    joiner.add(hashtagJoinableAdapter);
                    if (showSeeMore) joiner.add(hashtagSeeMore);
                }
            }
        }
        // The joined adapter and a fresh linear layout are set on every result; nested scrolling
        // is turned off and item animations are removed so the swap shows without animation.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rcsearch.setLayoutManager(mLayoutManager);
        rcsearch.setAdapter(joiner.getAdapter());
        rcsearch.setNestedScrollingEnabled(false);
        rcsearch.setItemAnimator(null);
    }

    @Override
    public boolean onStatusProcessFinish(boolean success, int type, int code) {
        // Code 0 renders results; any other code hides the clear button and returns to the
        // information view.
        if (code == 0) {
            if (editText != null) {
                // A response that arrives after the box was cleared is ignored, leaving the
                // information view in place.
                if (editText.getText().length() > 0) {
                    if (searchController.getResultSucess()) {
                        // The key reported to analytics is the controller's own key, not
                        // mSearchKey.
                        MPEvents.getInstance().sendSearchPerformed(true, searchController.searchKey);
                        loadResults();
                    } else {
                        MPEvents.getInstance().sendSearchPerformed(false, searchController.searchKey);
                        showNoRestuls();
                    }
                }
            }
        } else {
            clearButton.setVisibility(View.GONE);
            showInformationView();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapterSongs != null) {
            // Refreshes the song rows when returning to this screen, since their state may have
            // changed on another screen.
            adapterSongs.update();
        }
    }

    private void showLoad() {
        // Each show method hides the other states, so only one of empty, no-results, loading or
        // list is visible at a time.
        empty.setVisibility(View.GONE);
        notResults.setVisibility(View.GONE);
        load.setVisibility(View.VISIBLE);
    }

    private void showNoRestuls() {
        // The query is HTML-escaped before being put in bold, so characters like "<" in a search
        // show as text rather than markup.
        tag.setText(Html.fromHtml(getString(R.string.txt_not_results_search) + " \"<b>" + TextUtils.htmlEncode(mSearchKey) + "</b>\".\n" + getString(R.string.txt_not_results_subtitle)));
        empty.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        rcsearch.setVisibility(View.GONE);
        notResults.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        notResults.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        rcsearch.setVisibility(View.VISIBLE);
    }

    private void showInformationView() {
        // Clearing the key also stops a pending runnable from searching, since it checks the key
        // length.
        mSearchKey = "";
        notResults.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        rcsearch.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    public void init() {
        mModel = new DataModel(this);
        mPreferences = new AppPreferences(this);
        // The stored user supplies the id sent with every search.
        User mCurrentUser = mPreferences.getUser(this.getString(R.string.value_key_user));
        if (mCurrentUser != null) {
            User user = mCurrentUser;
            mUSerID = user.getId();
        } else {
            // Without stored user data the user is marked logged out and sent to InitialActivity
            // in a cleared task; the controller below is still created.
            Toast.makeText(this, R.string.txt_error_user_data, Toast.LENGTH_SHORT).show();
            AppPreferences appPreferences = new AppPreferences(this);
            appPreferences.setValueBoolean("is_logged_in", false);
            if (appPreferences.getUser(this.getString(R.string.value_key_user)) != null) {
                // The user is read again from preferences and changed in place; the change is not
                // written back here.
                appPreferences.getUser(this.getString(R.string.value_key_user)).setHidePremiumPages(false);
            }
            Intent iniciar = new Intent(this, InitialActivity.class);
            iniciar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            iniciar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(iniciar);
        }
        // The controller is built with the search endpoint URL and this activity.
        searchController = new SearchController(Manager.getUrl(getString(R.string.method_search)), this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Sing mode opens only when all three requested permissions are granted in this callback
        // and a song was chosen before the request.
        if (perms.size() == 3 && currentSong != null) goToSingMode(load, currentSong, "Search", "-1");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void permissionsSong(ISendableSong song) {
        // The chosen song is kept in currentSong so onPermissionsGranted can open it after the
        // permission dialog; 180 is the request code.
        String[] perms = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        currentSong = song;
        EasyPermissions.requestPermissions(this, getResources().getString(R.string.perm_camera), 180, perms);
    }

    @Override
    public void sendBundleArtist(Bundle mData) {
        // The bundle must hold an Artists object under the entity key; its id is logged before the
        // artist screen opens.
        Artists artist = (Artists) mData.getSerializable(getString(R.string.flag_entity));
        MPEvents.getInstance().sendViewArtist(artist.getId());
        Intent iPlayActivity = new Intent(this, ArtistActivity.class);
        iPlayActivity.putExtras(mData);
        iPlayActivity.putExtra("where", "Search");
        iPlayActivity.putExtra("SearchType", "Artist");
        // SINGLE_TOP reuses an artist screen already at the top of the stack instead of stacking a
        // new one.
        iPlayActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(iPlayActivity);
    }

    @Override
    public void showDialog(Song song) {
        // Opens a SongDialog fragment carrying the song in its arguments, shown through the
        // support fragment manager.
        presentDialog(song);
    }

    private void presentDialog(Song song){
        Bundle args = new Bundle();
        args.putSerializable("song", song);
        SongDialog newFragment = SongDialog.newInstance(args);
        newFragment.show(getSupportFragmentManager(), "SONG DIALOG");
    }

    @Override
    public void sendProfile(Profile profile) {
        Intent iusr = new Intent(this, ProfileActivity.class);
        iusr.putExtra("username", profile.getUser_name());
        iusr.putExtra("id", profile.getId());
        iusr.putExtra("where", "Search");
        // Only verified profiles send the extra analytics event; every profile opens the profile
        // screen.
        if (profile.getVerified()) {
            MPEvents.getInstance().sendViewVerifiedProfile(profile, "Search");
        }
        startActivity(iusr);
    }

    @Override
    public void updateUI() {
        // The header starts hidden and is shown only with a session token longer than one
        // character and is_bar set to true.
        if (llHeaderSlidingPanel != null) llHeaderSlidingPanel.setVisibility(View.GONE);
        if(mPreferences.getValue("session_token").length() > 1){
            if (!Boolean.parseBoolean(mPreferences.getValue("is_bar"))) return;
            String mNameBar = mPreferences.getValue("name_bar");
            if (llHeaderSlidingPanel != null) llHeaderSlidingPanel.setVisibility(View.VISIBLE);
            // With an empty bar name the header stays visible but keeps its previous texts.
            if (mNameBar.length() == 0) return;
            // Capitalizes the first letter of the bar name, e.g. "lounge" becomes "Lounge".
            mNameBar = mNameBar.substring(0, 1).toUpperCase() + mNameBar.substring(1);
            String connectedMsg = getString(R.string.txt_connected_to) + " " + mNameBar;
            tvConnectToSmartHeader.setText(connectedMsg);
            setCodeValue();
            tvYourListHeader.setText(code_session);
        }

    }

    /**
     * Each setMore method wraps the full result list under the entity key for the see-all detail
     * screen.
     */
    private Bundle setMoreSongs(ArrayList<Song> songs) {
        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.flag_entity), songs);
        return args;
    }

    private Bundle setMoreArtist(ArrayList<Artists> artists) {
        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.flag_entity), artists);
        return args;
    }

    private Bundle setMoreProfiles(ArrayList<Profile> profiles) {
        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.flag_entity), profiles);
        return args;
    }

    private Bundle setMoreHashtags(ArrayList<Hashtag> hashtags) {
        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.flag_entity), hashtags);
        return args;
    }

    private Bundle setLrcSong(ISendableSong song) {
        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.flag_entity), song);
        return args;
    }

    @Override
    public void showPremiumDeals(ISendableSong s) {
        // Casts the song to Song for the analytics event before opening sing mode with the
        // "Search" source and -1 as the last argument.
        MPEvents.getInstance().sendPickSong((Song) s, "Search");
        goToSingMode(load, s, "Search", "-1");
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
