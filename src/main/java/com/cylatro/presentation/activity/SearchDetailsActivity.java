/*
 * Shows the full result list for one search category (songs, artists, hashtags or people) passed
 * in through the launching intent's extras. onCreate reads the category key and builds a toolbar
 * title from the query text and a category label. It then passes the serialized list to one of
 * four loaders, each of which installs a matching adapter on the shared RecyclerView. The artist,
 * hashtag and profile loaders add item-click handlers that open a detail screen only when there is
 * internet. Song rows call back through the listener interfaces, and sing mode waits on a
 * three-permission request: permissionsSong stores the song in currentSong and
 * onPermissionsGranted reads it back.
 */
package com.cylatro.presentation.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.data.source.base.Hashtag;
import com.cylatro.entity.Artists;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Song;
import com.cylatro.feed.view.RecordingFeedActivity;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.adapters.AdapterArtist;
import com.cylatro.presentation.adapters.AdapterSong;
import com.cylatro.presentation.adapters.AdapterUser;
import com.cylatro.presentation.adapters.HashtagAdapter;
import com.cylatro.presentation.listeners.IDialogListener;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.listeners.IPremiumDealsListener;
import com.cylatro.presentation.listeners.ItemClickSupport;
import com.cylatro.tvconnect.dialog.SongDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SearchDetailsActivity
        extends PlayerResponseActivity
        implements IDialogListener, ILrcSongListener, EasyPermissions.PermissionCallbacks, IPremiumDealsListener {
    /**
     * Set only by loadAllSongResults; onResume refreshes it only when it is non-null.
     */
    public AdapterSong adapterSongs;
    public AppPreferences mPreferences;
    /**
     * Song waiting on the permission request; written in permissionsSong and read in
     * onPermissionsGranted.
     */
    public ISendableSong currentSong;
    public Toolbar mToolbar;
    public ProgressBar loadView;
    public DataModel model;
    public RecyclerView rcSearch;
    /**
     * Created by the artist, hashtag and profile loaders; only the artist click handler fills it,
     * and it reuses the same instance on every click.
     */
    public Bundle args;

    private void loadAllArtistResults(final ArrayList<Artists> results) {
        AdapterArtist adapter = new AdapterArtist(this, results);

        rcSearch.setItemAnimator(new DefaultItemAnimator());
        rcSearch.setLayoutManager(new LinearLayoutManager(this));
        rcSearch.setAdapter(adapter);
        rcSearch.setNestedScrollingEnabled(false);

        this.args = new Bundle();

        // The clicked position indexes straight into results, so this list must be the one the
        // adapter shows, in the same order. Without internet the tap does nothing.
        ItemClickSupport.addTo(rcSearch).setOnItemClickListener((recyclerView, position, v) -> {
            if (Utils.hasInternet()) {
                Artists artist = results.get(position);
                model.regArtist(artist);

                args.putSerializable(getString(R.string.flag_entity), artist);
                MPEvents.getInstance().sendViewArtist(artist.getId());

                Intent intent = new Intent(this, ArtistActivity.class);
                intent.putExtras(args);
                // ArtistActivity receives the artist under the flag_entity key plus a SearchType
                // of "Artist".
                intent.putExtra("SearchType", "Artist");

                startActivity(intent);
            }
        });
    }

    private void loadAllHashtagResults(final ArrayList<Hashtag> results) {
        HashtagAdapter adapter = new HashtagAdapter(this, results, R.layout.row_simple);

        rcSearch.setItemAnimator(new DefaultItemAnimator());
        rcSearch.setLayoutManager(new LinearLayoutManager(this));
        rcSearch.setAdapter(adapter);
        rcSearch.setNestedScrollingEnabled(false);

        this.args = new Bundle();

        ItemClickSupport.addTo(rcSearch).setOnItemClickListener((recyclerView, position, v) -> {
            // The hashtag is read before the connectivity check, but only its name is passed on,
            // together with feed_type 2.
            Hashtag currentHashtag = results.get(position);

            if (Utils.hasInternet()) {
                Intent intent = new Intent(this, RecordingFeedActivity.class);
                intent.putExtra("feed_type", 2);
                intent.putExtra("hashtag", currentHashtag.getName());

                startActivity(intent);
            }
        });
    }

    private void loadAllProfileResults(final ArrayList<Profile> results) {
        AdapterUser adapter = new AdapterUser(this, results, false);

        rcSearch.setItemAnimator(new DefaultItemAnimator());
        rcSearch.setLayoutManager(new LinearLayoutManager(this));
        rcSearch.setAdapter(adapter);
        rcSearch.setNestedScrollingEnabled(false);

        this.args = new Bundle();

        ItemClickSupport.addTo(rcSearch).setOnItemClickListener((recyclerView, position, v) -> {
            Profile profile = results.get(position);

            if (Utils.hasInternet()) {
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("username", profile.getUser_name());
                intent.putExtra("id", profile.getId());
                intent.putExtra("where", "Search");

                // Only verified profiles log the view event; every tap made with internet still
                // opens ProfileActivity.
                if (profile.getVerified()) {
                    MPEvents.getInstance().sendViewVerifiedProfile(profile, "Search");
                }

                startActivity(intent);
            }
        });
    }

    private void loadAllSongResults(final ArrayList<Song> results) {

        // True when the session token is 0 or 1 characters long, when is_bar is not the text
        // "true", or when the stored bar name counts as a connected smart TV. Example: token
        // "abc123" with is_bar "false" gives true from the second test alone.
        boolean noConnectionNeeded = mPreferences.getValue("session_token").length() <= 1
                || !Boolean.parseBoolean(mPreferences.getValue("is_bar"))
                || Utils.isConnectedToKsSmartTv(mPreferences.getValue("name_bar"));

        adapterSongs = new AdapterSong(this, this, results, "", this, noConnectionNeeded, loadView);
        // Premium-deal requests from song rows come back to showPremiumDeals through this
        // listener.
        adapterSongs.setPremiumDealsListener(this);

        rcSearch.setItemAnimator(new DefaultItemAnimator());
        rcSearch.setLayoutManager(new LinearLayoutManager(this));
        rcSearch.setAdapter(adapterSongs);
        rcSearch.setNestedScrollingEnabled(false);
    }

    private void presentDialog(Song song) {
        Bundle args = new Bundle();
        args.putSerializable("song", song);

        SongDialog dialog = SongDialog.newInstance(args);
        dialog.show(getSupportFragmentManager(), "SONG DIALOG");
    }

    /**
     * Reads the Toolbar's private mTitleTextView by reflection and returns null if the field is
     * missing or not accessible.
     */
    private TextView getActionBarTextView() {
        TextView titleTextView = null;

        try {
            Field f = mToolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(mToolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    /**
     * Wraps a song in a new bundle under the flag_entity key, the same key the artist extras use.
     */
    private Bundle setLrcSong(ISendableSong song) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.flag_entity), song);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_more);
        mToolbar = (Toolbar) findViewById(com.cloudinary.android.R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each call repeats the reflective lookup, once to set size 18 and once to set the bold
        // app font.
        getActionBarTextView().setTextSize(18);
        getActionBarTextView().setTypeface(Utils.getAppFontBoldTypeFace());

        mPreferences = new AppPreferences(getApplicationContext());
        loadView = findViewById(R.id.progressbar_searchmore_load);
        model = new DataModel(this);
        rcSearch = findViewById(R.id.rcsearch);

        // Expected extras: flag_value names the category, flag_conditional holds the text shown
        // before the label, and flag_entity holds an ArrayList of the matching type.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Any flag_value other than songs, artist or hashtag falls to the people branch.
            // Example: conditional "rock" with value "artist" gives "rock", the txt_in string and
            // the txt_artists string joined by single spaces.
            if (bundle.getString(getString(R.string.flag_value)).equals("songs")) {
                String title = bundle.getString(getString(R.string.flag_conditional))
                        + " " + getString(R.string.txt_in)
                        + " " + getString(R.string.txt_song_s);

                getSupportActionBar().setTitle(title);
                this.loadAllSongResults((ArrayList<Song>) bundle.getSerializable(getString(R.string.flag_entity)));
            } else if (bundle.getString(getString(R.string.flag_value)).equals("artist")) {
                String title = bundle.getString(getString(R.string.flag_conditional))
                        + " " + getString(R.string.txt_in)
                        + " " + getString(R.string.txt_artists);

                getSupportActionBar().setTitle(title);
                this.loadAllArtistResults((ArrayList<Artists>) bundle.getSerializable(getString(R.string.flag_entity)));
            } else if (bundle.getString(getString(R.string.flag_value)).equals("hashtag")) {
                String title = bundle.getString(getString(R.string.flag_conditional))
                        + " " + getString(R.string.txt_in)
                        + " " + getString(R.string.txt_hashtags);

                getSupportActionBar().setTitle(title);
                this.loadAllHashtagResults((ArrayList<Hashtag>) bundle.getSerializable(getString(R.string.flag_entity)));
            } else {
                String title = bundle.getString(getString(R.string.flag_conditional))
                        + " " + getString(R.string.txt_in)
                        + " " + getString(R.string.txt_people);
                getSupportActionBar().setTitle(title);
                this.loadAllProfileResults((ArrayList<Profile>) bundle.getSerializable(getString(R.string.flag_entity)));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // The home (up) item goes back, and every item is still passed on to the superclass.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Sing mode starts only when all three permissions from permissionsSong come back granted
        // in this callback and a song is still pending; partial grants and denials do nothing.
        if (perms.size() == 3 && this.currentSong != null) {
            this.goToSingMode(this.loadView, this.currentSong, "Search", "-1");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void permissionsSong(ISendableSong id) {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        currentSong = id;
        // 180 is the request code returned in the callbacks, and perm_camera is the rationale
        // text. If all three are already granted, EasyPermissions reports them to
        // onPermissionsGranted right away.
        EasyPermissions.requestPermissions(this, getResources().getString(R.string.perm_camera), 180, perms);

    }

    @Override
    public void onResume() {
        super.onResume();
        // adapterSongs is null when the category was not songs, so only song lists are refreshed
        // on return.
        if (adapterSongs != null)
            this.adapterSongs.update();
    }

    @Override
    public void showDialog(Song song) {
        presentDialog(song);
    }

    @Override
    public void showPremiumDeals(ISendableSong song) {
        // Logs the try-sing events first, then opens the payment screen with the song's VIP flag
        // as is_vip.
        MPEvents.getInstance().sendTrySing(song.getId().intValue(), song.getName(), SingModeEnum.SINGLE);
        FBEvents.INSTANCE.sendSingApp(song.getName());

        Intent intent = new Intent(this, PaymentConnectionActivity.class);
        intent.putExtra("is_vip", song.getIs_vip());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
