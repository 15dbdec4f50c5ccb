/*
 * Shows the user's favorite songs in a list with a collapsing header, or an empty-state panel
 * whose button opens search when there are none. onCreate finds the views, builds the adapter and
 * a placeholder header row, then asks a controller for the user's music. Both onResume and the
 * controller's finish callback rebuild the list from DataModel's favorites. A scroll listener
 * moves the header up until it sticks under the action bar, fading the song count out and the
 * toolbar title in. Singing a song first requests camera, microphone and storage permissions, and
 * the song waits in currentSong until the answer arrives.
 */
package com.cylatro.presentation.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cylatro.R;
import com.cylatro.controller.MyMusicController;
import com.cylatro.data.DataModel;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.adapters.AdapterSongBase;
import com.cylatro.presentation.listeners.IDialogListener;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.listeners.IPremiumDealsListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.view.AlphaForegroundColorSpan;
import com.cylatro.tvconnect.dialog.SongDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FavoriteSongsActivity extends PlayerResponseActivity implements View.OnClickListener, IDialogListener, IPremiumDealsListener, ILrcSongListener, EasyPermissions.PermissionCallbacks, ProcessListener {

    public static final String TAG = "Parallax with Ken Burns currentEffect";
    /**
     * Reused buffer for the theme attribute lookup in getActionBarHeight.
     */
    public TypedValue typedValue = new TypedValue();
    public AdapterSongBase adapter;
    public FrameLayout body;
    public DataModel model;
    /**
     * Spinner handed to the adapter and to goToSingMode, and hidden by hideLoad once the fetch
     * finishes.
     */
    public ProgressBar load;
    public LinearLayout containerButton;
    public LinearLayout emptyContent;
    public TextView instruction;
    public TextView descriptionEmpty;
    public TextView btnText;
    /**
     * Floating header that the scroll listener translates; its offset comes from how far the
     * header_details placeholder row has scrolled.
     */
    public View header;
    public TextView totalSongs;
    public TextView nameHeader;
    public ListView listView;
    /**
     * Song waiting on the permission result: set in permissionsSong and read in
     * onPermissionsGranted.
     */
    public ISendableSong currentSong;

    /**
     * Limits value to the range min to max, e.g. clamp(1.4, 0, 1) gives 1 and clamp(-4, 0, 1)
     * gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Cached pixel height of the action bar; 0 means it has not been resolved yet.
     */
    public int actionbarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);
        model = new DataModel(this);

        // initUI must run first, because every later setup step and the fetch use the views it
        // looks up.
        initUI();
        setupActionBar();
        setupListView();
        setupContainerButton();

        // The fetch runs last, so its finish callback finds the adapter and views already in
        // place.
        fetchMyMusic();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void showDialog(Song song) {
        presentDialog(song);
    }

    @Override
    public void permissionsSong(ISendableSong song) {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Stored before the request because the answer comes back through onPermissionsGranted,
        // which has no song argument.
        currentSong = song;
        EasyPermissions.requestPermissions(this, getResources().getString(R.string.perm_camera), 180, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens sing mode only when all three permissions are in the granted list; a partial grant
        // does nothing here.
        if (perms.size() == 3)
            if (currentSong != null)
                goToSingMode(load, currentSong, "Favorite", "-1");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void showPremiumDeals(ISendableSong song) {
        // Logs the sing attempt to both analytics helpers before opening the payment screen, whose
        // is_vip extra is taken from the song.
        MPEvents.getInstance().sendTrySing(song.getId().intValue(), song.getName(), SingModeEnum.SINGLE);
        FBEvents.INSTANCE.sendSingApp(song.getName());

        Intent i = new Intent(this, PaymentConnectionActivity.class);
        i.putExtra("is_vip", song.getIs_vip());
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(com.cloudinary.android.R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.txt_favorites));
    }

    private void fetchMyMusic() {
        // The controller reports completion through onStatusProcessFinish because this activity is
        // set as its process listener.
        MyMusicController controller = new MyMusicController(Manager.getUrl(getString(R.string.method_mymusic)), this);
        controller.setProcessListener(this);
        controller.sendQuery(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from the model on every return to the screen, so favorites changed elsewhere
        // appear without a new fetch.
        updateUI();
        adapter.update();
    }

    @Override
    public boolean onStatusProcessFinish(boolean success, int process, int status) {
        // Runs whatever the success flag or status is. The spinner hides and the list is rebuilt
        // from the model.
        hideLoad();
        updateUI();
        return true;
    }

    private void setupListView() {

        // The adapter must exist before any list refresh, since updateUI calls setSongs on it.
        setupAdapter();

        final View placeHolderView = getLayoutInflater().inflate(R.layout.header_details, listView, false);
        // Added as a non-selectable header, so list position 0 is this placeholder; getScrollY
        // adds its height once position 1 or later is first visible.
        listView.addHeaderView(placeHolderView, null, false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollY = getScrollY(placeHolderView);
                int headerHeight = -getResources().getDimensionPixelSize(R.dimen.margin_180);
                // headerHeight is negative, so stickyH is the most negative translation the header
                // may take. With a 540 px header offset and a 168 px action bar, stickyH is -372:
                // the header follows the scroll until it has moved up 372 px, then stays put.
                int stickyH = headerHeight + getActionBarHeight();
                header.setTranslationY(Math.max(-scrollY, stickyH));

                // Past the sticky point the count is hidden; before it, alpha falls linearly, e.g.
                // scrollY 186 with stickyH -372 gives 1 - 186/372 = 0.5.
                if (stickyH > -scrollY) {
                    totalSongs.setVisibility(View.INVISIBLE);
                } else {
                    totalSongs.setVisibility(View.VISIBLE);
                    totalSongs.setAlpha(1 - (float) (-scrollY) / stickyH);
                }

                // The fraction of travel done is remapped so only its last fifth fades the title
                // in: 0.8 gives 0, 0.9 gives 0.5, 1 gives 1, and at the top the title is fully
                // transparent.
                float alpha = clamp(header.getTranslationY() / stickyH, 0f, 1f);
                alpha = clamp(alpha * 5f - 4f, 0f, 1f);
                setTitleAlpha(alpha);

            }

        });
    }

    private void setupContainerButton() {
        containerButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
        });
    }

    private void setupAdapter() {
        // Starts with an empty list; songs arrive later through setSongs in updateUI.
        adapter = new AdapterSongBase(this, this, new ArrayList<>(), load, "Favorite");
        adapter.setDialogListener(this);
        adapter.setPremiumDealsListener(this);
    }

    private void initUI() {
        listView = findViewById(R.id.list);
        header = findViewById(R.id.header);
        totalSongs = findViewById(R.id.total_song);
        nameHeader = findViewById(R.id.name);
        load = findViewById(R.id.load);
        emptyContent = findViewById(R.id.empty);
        body = findViewById(R.id.mainContent);
        instruction = findViewById(R.id.emptyInstructions);
        descriptionEmpty = findViewById(R.id.emptyDescription3);
        btnText = findViewById(R.id.btnText);
        containerButton = findViewById(R.id.containerMore);
        // Styling needs the views found above, so it runs last.
        styleUI();
    }

    private void styleUI() {
        btnText.setTextColor(Color.parseColor("#b1b1b1"));
        Utils.setAppFontBold(btnText);
        Utils.setAppFontBold(btnText);
        Utils.setAppFont(totalSongs);
        Utils.setAppFontBold(nameHeader);
    }

    private void presentDialog(Song song) {
        Bundle args = new Bundle();
        // The dialog receives the song as a Serializable under the key song.
        args.putSerializable("song", song);
        SongDialog dialog = SongDialog.newInstance(args);
        dialog.show(getSupportFragmentManager(), "SONG DIALOG");
    }

    public int getActionBarHeight() {
        if (actionbarHeight != 0) {
            return actionbarHeight;
        }
        getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // Converts the theme's actionBarSize dimension to pixels for the current display.
        actionbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());

        return actionbarHeight;
    }

    private void setTitleAlpha(float alpha) {
        // The title is replaced with a fresh span on every scroll event, so a new span is built
        // each call.
        AlphaForegroundColorSpan alphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);
        alphaForegroundColorSpan.setAlpha(alpha);
        SpannableString ssb = new SpannableString(getString(R.string.txt_favorites));
        ssb.setSpan(alphaForegroundColorSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(ssb);
    }

    /**
     * Estimates the list's scroll distance from its top. Rows are counted at the height of the
     * first visible child, plus the placeholder's height once it has scrolled off. Example: first
     * visible position 3, child top -20, child height 150, placeholder 600 gives 20 + 450 + 600 =
     * 1070.
     */
    public int getScrollY(View placeHolderView) {
        View c = listView.getChildAt(0);
        if (c == null) {
            // Before layout there are no children, so the list counts as unscrolled.
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = placeHolderView.getHeight();
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    private void hideLoad() {

        // Leaves the spinner alone once the activity is finishing or destroyed.
        if (isFinishing()) {
            return;
        }
        if(isDestroyed()) {
            return;
        }

        load.setVisibility(View.GONE);
    }

    private void updateUI() {
        // Setting the adapter again on each refresh redraws the list with the new songs; with no
        // favorites the empty panel is shown instead.
        if (model.listSongsFavorites().size() > 0) {
            adapter.setSongs(model.listSongsFavorites());
            listView.setAdapter(adapter);
            showBody();
        } else {
            hideBody();
        }

    }

    private void showBody() {
        emptyContent.setVisibility(View.GONE);
        body.setVisibility(View.VISIBLE);
        totalSongs.setText(totalSongsText());
    }

    private String totalSongsText() {
        // Uses the plural string for more than one song and the singular one otherwise, e.g. 3
        // gives "3 " plus txt_song_s; showBody calls it only when at least one song exists.
        return model.listSongsFavorites().size() > 1 ? model.listSongsFavorites().size() + " " + getString(R.string.txt_song_s) : model.listSongsFavorites().size() + " " + getString(R.string.txt_song_);
    }

    private void hideBody() {
        body.setVisibility(View.GONE);
        emptyContent.setVisibility(View.VISIBLE);
        instruction.setText(getString(R.string.txt_empty_favorites_songs));
        descriptionEmpty.setText(getString(R.string.txt_song_s) + " " + getString(R.string.txt_empty_mymusiparr3));
        // The button label is the second entry of karaoke_array.
        btnText.setText(getResources().getStringArray(R.array.karaoke_array)[1]);
    }

    /**
     * Wraps a song in a Bundle under the key held in the flag_entity string.
     */
    private Bundle setLrcSong(ISendableSong song) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.flag_entity), song);
        return bundle;
    }

}
