/*
 * Shows a paged list of user profiles loaded from the url extra, opens a profile when a row is
 * tapped, and feeds follow changes back into the shared main profile. onCreate builds a
 * ProfileController and asks for page 1, and the controller answers through onStatusProcessFinish.
 * That callback builds the adapter on the first page through loadResults and appends the users of
 * later pages. Scrolling to the end, or a first page too short to scroll, asks for the next page,
 * and flagLoading and currentPage keep requests from overlapping. Results from ProfileActivity
 * come back to onActivityResult, which adjusts the following count and may drop the row.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatro.R;
import com.cylatro.controller.ProfileController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Profile;
import com.cylatro.entity.User;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.adapters.AdapterUser;
import com.cylatro.presentation.fragment.ProfileFragment;
import com.cylatro.presentation.listeners.IListUsersListener;
import com.cylatro.presentation.listeners.ItemClickSupport;
import com.cylatro.presentation.listeners.ProcessListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUsersActivity extends BaseActivity implements ProcessListener,
                                                                IListUsersListener {


    /**
     * Request code for ProfileActivity, checked in onActivityResult to tell its results apart.
     */
    public static int PROFILE = 1001;

    @BindView(R.id.list)
    public RecyclerView list;
    @BindView(R.id.load)
    public ProgressBar load;

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;

    public ProfileController profileController;
    public List<Profile> profiles;
    public AdapterUser adapter;
    /**
     * Page last requested. It starts at 1 to match the getUsers(1) call in onCreate, rises before
     * each next-page request and is rolled back when a request fails.
     */
    public int currentPage = 1;
    /**
     * Copied from the controller after each successful response, but the paging checks read
     * profileController.pages directly.
     */
    public int pages;
    /**
     * Passed to the adapter, and true only when the screen opens with the followers title.
     */
    public boolean showOptions = false;
    /**
     * Set while a next-page request is pending so onScrolled does not start another one. Cleared
     * when a later page arrives or a request fails.
     */
    public boolean flagLoading = false;
    /**
     * Read from the intent. When true, unfollowing someone from this list keeps their row.
     */
    public boolean handleFollow = false;
    /**
     * Resolved title text, compared in onActivityResult to decide whether an unfollow removes the
     * row.
     */
    public String title;
    /**
     * Last follow state that ProfileActivity reported for each profile id. It takes precedence
     * over the profile's own is_follow(), which this class never updates, so repeated results for
     * one user are compared with the newest state.
     */
    private final Map<String, Boolean> followStates = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_users);

        ButterKnife.bind(this);

        // An alpha of 0 makes the toolbar background fully transparent.
        mToolBar.getBackground().setAlpha(0);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        handleFollow = getIntent().getBooleanExtra(
                "handleFollow", false);

        // The title extra is a string resource id, and 0 when it is absent.
        int title = getIntent().getIntExtra("title", 0);
        String url = getIntent().getStringExtra("url");

        // Only the followers list gets row options.
        if (title == R.string.txt_followers)
            showOptions = true;

        this.title = getString(title);
        getSupportActionBar().setTitle(this.title);

        // The title TextView is reached by reflection so its size and font can be changed.
        TextView tvTitle = getActionBarTextView();
        tvTitle.setTextSize(14);
        tvTitle.setTypeface(Utils.getAppFontBoldTypeFace());

        AppPreferences prefs = new AppPreferences(this);
        User user = prefs.getUser(getString(R.string.value_key_user));
        String token = user.getToken();

        // Because this activity is the process listener, responses arrive in
        // onStatusProcessFinish.
        profileController = new ProfileController(Manager.getUrl(url), this, token);
        profileController.setListenerProcess(this);
        profileController.getUsers(1);
    }

    /**
     * Reads Toolbar's private mTitleTextView field by reflection. It returns null if the field is
     * missing or cannot be read, because both exceptions are swallowed.
     */
    private TextView getActionBarTextView() {
        TextView tvTitle = null;

        try {
            Field mTitleTextViewField = mToolBar.getClass().getDeclaredField("mTitleTextView");
            mTitleTextViewField.setAccessible(true);
            tvTitle = (TextView) mTitleTextViewField.get(mToolBar);

        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }

        return tvTitle;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the adapter from the first page and installs the scroll and click listeners. The
     * finishing and destroyed checks stop this work when the response arrives after the activity
     * has started closing.
     */
    private void loadResults() {

        if (isFinishing())
            return;
        if (isDestroyed())
            return;

        // Copy of the controller's first-page users. Row clicks and onActivityResult look profiles
        // up in this list.
        profiles = new ArrayList<>(profileController.users);
        adapter = new AdapterUser(this, (ArrayList<Profile>) profiles,
                showOptions);
        adapter.setListener(this);

        if (list == null)
            return;

        list.setItemAnimator(new DefaultItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setHasFixedSize(true);
        list.setItemViewCacheSize(20);
        list.setDrawingCacheEnabled(true);
        list.setAdapter(adapter);
        list.setDrawingCacheEnabled(true);
        list.setAdapter(adapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Skipped while a page request is still pending.
                if (!flagLoading) {
                    if (canLoadMoreItems((LinearLayoutManager) list
                            .getLayoutManager())) {

                        // Set before the page check. Once the last page has been passed the flag
                        // stays set, so no further requests are made: with 3 pages and currentPage
                        // 3, the increment gives 4 > 3 and the method returns.
                        flagLoading = true;

                        if (++currentPage > profileController.pages) {
                            return;
                        }
                        showLoad();
                        profileController.getUsers(currentPage);
                    }
                }
            }
        });

        Utils.setupShow(list);

        ItemClickSupport.addTo(list).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView parent, int position,
                                              View view) {

                        AppPreferences appPreferences = new AppPreferences(ListUsersActivity.this);
                        User user =appPreferences.getUser(getString(R.string.value_key_user));

                        // Tapping your own row opens the profile tab of MainActivity instead of
                        // ProfileActivity.
                        if(profiles.get(position).getId().equals(user.getId())){
                            displayUserProfile();
                        }else{
                            Intent it = new Intent(ListUsersActivity.this,
                                    ProfileActivity.class);
                            it.putExtra("username",
                                    profiles.get(position).getUser_name());
                            it.putExtra("id",
                                    profiles.get(position).getId());
                            // Started for a result so that follow changes made there reach
                            // onActivityResult.
                            startActivityForResult(it, PROFILE);
                        }


                    }

                });

        // A first page that does not fill the screen produces no scroll events, so the next page
        // is requested here. With 3 pages and currentPage 1, this asks for page 2.
        if (!isRecyclerScrollable(list)) { // No Scroll
            if (currentPage < profileController.pages) {
                ++currentPage;
                showLoad();
                profileController.getUsers(currentPage);
            }

        }
    }

    /**
     * True when the content is wider or taller than the view, which means the user can scroll it.
     */
    public boolean isRecyclerScrollable(RecyclerView recyclerView) {
        return recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth()
                || recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
    }

    @Override
    public boolean onStatusProcessFinish(boolean success, int process, int status) {

        hideLoad();

        switch (process) {
            case 13:

                // Status 0 is success: page 1 builds the list and later pages are appended. Any
                // other status undoes the page increment, so the next scroll retries the same
                // page.
                if (status == 0) {
                    pages = profileController.pages;
                    if (currentPage == 1) {
                        loadResults();
                    } else {
                        adapter.addList(profileController.users);
                        flagLoading = false;
                    }
                } else {
                    --currentPage;
                    flagLoading = false;
                }

                break;
        }

        return true;
    }

    private void showLoad() {
        load.setVisibility(View.VISIBLE);
    }

    private void hideLoad() {
        // The loader is left alone once the activity is finishing, because the response can arrive
        // late.
        if (isFinishing())
            return;
        if (isDestroyed())
            return;
        load.setVisibility(View.GONE);
    }

    /**
     * True when the last visible row reaches the end of the data. For example, 8 visible rows
     * starting at position 12 with 20 items gives 20 >= 20.
     */
    private boolean canLoadMoreItems(LinearLayoutManager linearLayoutManager) {
        int visibleItemCount = linearLayoutManager.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
            return true;
        }
        return false;
    }

    @Override
    public void updateFollowers() {

        ProfileFragment.mainProfile.setFollowers(ProfileFragment.mainProfile
                .getFollowers() - 1);

        setResult(android.app.Activity.RESULT_OK, null);

    }

    /**
     * Stores the new following count on the shared main profile, if it exists, and sets RESULT_OK.
     */
    public void updateFollowing(int followings) {
        if (ProfileFragment.mainProfile != null)
            ProfileFragment.mainProfile.setFollowing(followings);

        setResult(android.app.Activity.RESULT_OK, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PROFILE) {

            if (data == null)
                return;
            if (!data.hasExtra("follow"))
                return;

            boolean follow = data.getBooleanExtra("follow", false);
            // Finds the matching profile and compares the reported state with its last known
            // state. Following someone who is already followed returns here, so the following
            // count is not raised twice.
            for (Profile profile : profiles) {
                if (profile.getId()
                        .equals(data.getStringExtra("id"))) {
                    Boolean known = followStates.get(profile.getId());
                    boolean current = known != null ? known : profile.is_follow();
                    if (current == follow) {
                        return; // ignore
                    }
                    break;
                }
            }
            // Recorded even when no row matched the id.
            followStates.put(data.getStringExtra("id"), follow);

            if (follow) {

                updateFollowing(ProfileFragment.mainProfile.getFollowing() + 1);

            } else {
                updateFollowing(ProfileFragment.mainProfile.getFollowing() - 1);

                // The unfollowed user is removed from the adapter only when the screen was opened
                // without handleFollow and is showing the followed list.
                if (!handleFollow) {

                    if (title.equals(getString(R.string.txt_followed))) { // Unfollow from Following section for me

                        adapter.removeId(data
                                .getStringExtra("id"));

                    }
                }
            }
        }
    }

    /**
     * Opens MainActivity and asks it to show the profile fragment.
     */
    private void displayUserProfile() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("showFragment", "profile");
        startActivity(intent);
    }
}
