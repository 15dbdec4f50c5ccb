/*
 * Runs the app's main screen: a bottom navigation bar swaps top-level fragments into one
 * container, while view models drive a payment banner, a TV-connect command and a
 * recording-processing banner. onCreate injects dependencies, builds the three view models, binds
 * views and wires observers, then picks the starting tab from intent extras. Each tab selection
 * pushes its menu id onto fragmentStack, which onBackPressed walks to revisit earlier tabs;
 * showFragment pops that id again when the tab does not actually change. Notification payloads in
 * the launch intent are dispatched by code in onResume. TV connect and disconnect reshape the menu
 * through setupConnection.
 */
package com.cylatro.presentation.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatro.EventObserver;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.controller.FeedController;
import com.cylatro.controller.MainActivityController;
import com.cylatro.controller.ParticipantsController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.ProfileNotificationManager;
import com.cylatro.helper.Utils;
import com.cylatro.musicbook.MainViewModel;
import com.cylatro.musicbook.MusicBookViewModel;
import com.cylatro.musicbook.SingRequest;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.dialog.RecordProcessErrorDialog;
import com.cylatro.presentation.fragment.ArtistFragment;
import com.cylatro.presentation.fragment.ExploreFragment;
import com.cylatro.presentation.fragment.FeedFragment;
import com.cylatro.presentation.fragment.HelpFragment;
import com.cylatro.presentation.fragment.MusicBookFragment;
import com.cylatro.presentation.fragment.PlaylistDetailFragment;
import com.cylatro.presentation.fragment.ProfileFragment;
import com.cylatro.presentation.listeners.IFragmentCallback;
import com.cylatro.presentation.listeners.IUpdateUIInterface;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.services.MyMessagingService;
import com.cylatro.tvconnect.ConnectActivity;
import com.cylatro.tvconnect.ConnectPayOfferActivity;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.cylatro.tvconnect.controller.TVConnectViewModel;
import com.cylatro.widgets.CustomBottomNavigationView;
import com.cylatro.widgets.PaymentBannerView;
import com.cylatro.widgets.RecordingProcessNotificationView;
import com.cylatro.widgets.RecordingProcessState;

import dagger.android.AndroidInjection;

import java.util.List;
import java.util.Objects;
import java.util.Stack;

import javax.inject.Inject;

import kotlin.Unit;

public class MainActivity extends PlayerResponseActivity implements IFragmentCallback, ProcessListener {

    /**
     * Last fragment committed by the one-argument showFragment, or whatever already sat in the
     * container at creation; setupConnection checks its type to decide whether to drop the newest
     * history entry.
     */
    public Fragment fragment;
    public AppPreferences mPreferences;
    public static final String COMES_FROM_NOTIFICATION = "comes_from_notification";
    public static final String NOTIFICATION_CODE_KEY = "notification_code";
    public static final String NOTIFICATION_DATA_KEY = "notification_data";
    @BindView(R.id.bn_menu_bottom)
    public CustomBottomNavigationView bnMenuBottom;

    @BindView(R.id.recordingProcessNotification)
    public RecordingProcessNotificationView recordingProcessNotification;

    /**
     * Request code shared by ConnectActivity and ConnectPayOfferActivity; onActivityResult
     * switches to the explore tab when either returns RESULT_OK.
     */
    public static int CONNECT = 1;

    /**
     * History of selected menu item ids. The navigation listener pushes on every selection.
     * showFragment and setupConnection pop entries that did not produce a new screen, and
     * onBackPressed pops to go back.
     */
    public Stack<Integer> fragmentStack = new Stack<>();
    public static final int SING_MODE_ACTIVITY = 3;

    public User currentUser;

    public TVConnectController connectController;
    public MainActivityController controller;
    public boolean isBar = false;

    @Inject
    public ViewModelProvider.Factory viewModelFactory;
    public MainViewModel mainViewModel;
    public MusicBookViewModel musicBookViewModel;
    public TVConnectViewModel tvConnectViewModel;
    /**
     * Notification codes matched against the NOTIFICATION_CODE_KEY value in handleNotification;
     * PROFILE_NOTIFY also suppresses the click broadcast in sendNotificationClickEvent.
     */
    private static final String SOLO_REQUEST = "1003";
    private static final String DUET_REQUEST = "1002";
    private static final String PROFILE_NOTIFY = "1001";
    private static final String ERROR_REQUEST = "203";
    private static final String SUCCESS_REQUEST = "205";
    private static final String RECORDING_READY = "1021";
    private static final String REUPLOAD_REQUEST = "1020";
    /**
     * Set only when the "profile" start extra carries from_mention true, and forwarded into
     * ProfileFragment arguments every time the account tab is shown.
     */
    public boolean comesFromMention = false;
    public String fromWhere = "";
    public long recordingId = 0;
    public long songId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes first because the factory used by the next three lines is injected.
        AndroidInjection.inject(this);
        musicBookViewModel = new ViewModelProvider(this, viewModelFactory).get(MusicBookViewModel.class);
        mainViewModel = new ViewModelProvider(this, viewModelFactory).get(MainViewModel.class);
        tvConnectViewModel = new ViewModelProvider(this, viewModelFactory).get(TVConnectViewModel.class);
        super.onCreate(savedInstanceState);

        // Views must be bound before anything below touches bnMenuBottom or
        // recordingProcessNotification.
        setContentView(R.layout.activity_main);

        // Bind the xml views to this class
        ButterKnife.bind(this);

        // Participant ids are queried only while the static field is still null, so later activity
        // instances in the same process skip the request.
        if (ParticipantsController.ids == null){
            ParticipantsController.sendQuery(this);
        }

        controller = new MainActivityController(getApplicationContext());
        // This activity is the controller's process listener, so results arrive in
        // onStatusProcessFinish.
        connectController = new TVConnectController(Manager.getUrl(getString(R.string.method_tvconnect_close_session)), this);
        connectController.setListenerProcess(this);

        // Non-null only when the container already holds a fragment, e.g. after recreation; when
        // null and no showFragment extra is present, the sing tab is selected below.
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        // init must run before setupMenuBar and setupMainViewModel because both read currentUser.
        init();
        setupMenuBar();
        setupNavigationBar();
        mainViewModel.start(getIntent().getExtras());
        setupMainViewModel(mainViewModel);
        setupTvConnectViewModel(tvConnectViewModel);
        setupRecordingProcessNotification();

        // Setup where you have started the activity to another one
        if (getIntent().hasExtra("showFragment")) {
            switch (getIntent().getStringExtra("showFragment")) {
                case "community":
                    bnMenuBottom.setSelectedItemId(R.id.nav_community);
                    break;
                case "explore":
                case "search":
                    bnMenuBottom.setSelectedItemId(R.id.nav_explore);
                    break;
                case "sing":
                    bnMenuBottom.setSelectedItemId(R.id.nav_sing);
                    break;
                case "profile":
                    Bundle extras = getIntent().getExtras();
                    if(extras != null) {
                        // Missing keys fall back to false, "" and 0, so a profile start without a
                        // mention keeps the field defaults.
                        String SHOW_FRAGMENT = "from_mention";
                        String WHERE_FRAGMENT = "mention_where";
                        String RECORDING_ID = "record_id";
                        String SONG_ID = "song_id";
                        if(extras.getBoolean(SHOW_FRAGMENT, false)){
                            comesFromMention = true;
                            fromWhere = extras.getString(WHERE_FRAGMENT, "");
                            recordingId = extras.getLong(RECORDING_ID, 0);
                            songId = extras.getLong(SONG_ID, 0);
                        }
                    }
                    bnMenuBottom.setSelectedItemId(R.id.nav_account);
                    break;
            }
        } else if (fragment == null) {
            bnMenuBottom.setSelectedItemId(R.id.nav_sing);
        }

        cacheFeed();
    }

    /**
     * Runs each time the sing tab is shown. A detail screen opens only when getContentIfNotHandled
     * yields an id, which is passed as the share deep link extra.
     */
    private void setupMusicBookViewModel(MusicBookViewModel vm) {
        vm.getRecordingDetailCommand().observe(this, recordId -> {
            String id = recordId.getContentIfNotHandled();
            if (id != null) {
                Intent mIntent = new Intent(this, RecordingDetailActivity.class);
                mIntent.putExtra("recordingShareDeepLink", id);
                this.startActivity(mIntent);
            }
        });
    }

    private void setupMainViewModel(MainViewModel vm) {
        vm.updatePaymentBannerVisibility();
        // A true command means a TV session is active, so the disconnect dialog is offered. A
        // false command sends premium users to ConnectActivity and others to the payment offer,
        // both under the CONNECT request code.
        vm.getConnectCommand().observe(this, new EventObserver<>(command -> {
            if (command) showDisconnectDialog();
            else {
                if (currentUser.getPremium()) {
                    goToConnectActivity();
                } else {
                    goToConnectPaymentPrompt();
                }
            }
            // EventObserver takes a Kotlin function, so the lambda must return Unit.
            return Unit.INSTANCE;
        }));
        setupPaymentBanner(vm);
        setupRecordProcessingNotification(vm);
    }

    private void setupTvConnectViewModel(TVConnectViewModel vm) {
        // This path always passes bar as false, so the guide item is hidden and the full menu is
        // restored if it was trimmed.
        vm.getConnectedToTv().observe(this, it -> {
            if (it) {
                bnMenuBottom.setSelectedItemId(R.id.nav_explore);
                setupConnection(true, false, "");
            } else {
                setupConnection(false, false, "");
            }
        });
    }

    private void setupPaymentBanner(MainViewModel vm) {
        PaymentBannerView banner = findViewById(R.id.commonPaymentBanner);
        vm.getShowPaymentBanner().observe(this, needsToShow -> {
            if (needsToShow)
                banner.setVisibility(View.VISIBLE);
            else
                banner.setVisibility(View.GONE);
        });
        vm.getBannerClicked().observe(this, shouldNavigate -> {
            // A null content means the click event was already handled, so no second payment
            // screen is opened.
            if (shouldNavigate.getContentIfNotHandled() == null) return;
            Intent intent = new Intent(this, PaymentConnectionActivity.class);
            intent.putExtra("where", "BannerGetPremium");
            this.startActivity(intent);
        });
        banner.setOnIgnore(vm::ignorePaymentBanner);
        banner.setOnSeeMore(vm::clickPaymentBanner);
    }

    private void setupRecordProcessingNotification(MainViewModel vm) {
        // Subscribed here and unsubscribed in onDestroy; the pair must stay balanced.
        vm.subscribeProcessingBroadcast(this);
        vm.getProcessingState().observe(this, state -> {
            // A null state hides the banner. Other states dispatch by subclass, and a state
            // matching none of the four leaves the banner unchanged.
            if (state == null) {
                recordingProcessNotification.setVisibility(View.GONE);
                return;
            }
            if (state instanceof RecordingProcessState.Error) {
                updateProcessingError((RecordingProcessState.Error) state);
            } else if (state instanceof RecordingProcessState.Retry) {
                updateProcessingRetry((RecordingProcessState.Retry) state);
            } else if (state instanceof RecordingProcessState.Progress) {
                updateProcessingProgress(((RecordingProcessState.Progress) state).getProgress());
            } else if (state instanceof RecordingProcessState.Success) {
                updateProcessingDone((RecordingProcessState.Success) state);
            }
        });
    }

    // Setup navigation bar
    private void setupNavigationBar() {
        // The id is pushed before knowing whether a new fragment appears; showFragment pops it
        // back when the same fragment class is already visible or the commit throws.
        bnMenuBottom.setOnNavigationItemSelectedListener(item -> {
            fragmentStack.push(item.getItemId());
            switch (item.getItemId()) {
                case R.id.nav_community:
                    selectFragment(FragmentMenuSelected.FEED);
                    // The analytics source is only taken when the activity was started with both
                    // showFragment and where extras; otherwise null is sent.
                    String where = null;
                    Intent intent = getIntent();
                    if (intent.hasExtra("showFragment") && intent.hasExtra("where"))
                        where = intent.getStringExtra("where");
                    MPEvents.getInstance().sendViewFeed(where);
                    return true;


                case R.id.nav_explore:
                    selectFragment(FragmentMenuSelected.EXPLORE);
                    MPEvents.getInstance().sendViewBrowse();

                    return true;

                case R.id.nav_sing:
                    selectFragment(FragmentMenuSelected.SING);
                    // Records whether the music book was reached from a launch extra or from the
                    // tab bar.
                    if (getIntent().hasExtra("showFragment")) KsEvents.getInstance().sendViewMusicBook("ViewNotification");
                    else KsEvents.getInstance().sendViewMusicBook("TabMusicBook");
                    return true;

                case R.id.nav_guide:
                    selectFragment(FragmentMenuSelected.ACTIVITY);
                    return true;

                case R.id.nav_account:
                    selectFragment(FragmentMenuSelected.ACCOUNT);
                    MPEvents.getInstance().sendViewAccount();

                    return true;
            }

            return false;
        });
    }

    // Select fragment by menu
    private void selectFragment(FragmentMenuSelected fragmentMenuSelected) {

        // A new fragment instance is built on every call; showFragment discards it if a fragment
        // of the same class is visible.
        switch (fragmentMenuSelected) {

            case FEED:

                // The feed supplies its toolbar through this callback so it becomes the activity's
                // action bar with an empty title.
                showFragment(FeedFragment.newInstance(mainViewModel, inset -> {
                    Toolbar toolbar = inset;
                    toolbar.setTitle("");
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setTitle("");
                }));
                break;

            case EXPLORE:
                showFragment(ExploreFragment.newInstance(mainViewModel));
                break;

            case SING:
                // The callback lets the fragment apply this activity's transition animation after
                // it starts another screen.
                showFragment(MusicBookFragment.newInstance(mainViewModel, musicBookViewModel, this,
                        () -> overridePendingTransition(R.anim.transition_in, R.anim.transition_out)));
                setupMusicBookViewModel(musicBookViewModel);
                Intent intent = getIntent();
                // The deep link is consumed once: it is overwritten with "" so later sing
                // selections do not reopen the same recording.
                if (intent.hasExtra("recordingShareDeepLink")) {
                    String recordingId = intent.getStringExtra("recordingShareDeepLink");
                    if (!recordingId.equals("")) {
                        musicBookViewModel.goToRecordingDetail(recordingId);
                        intent.putExtra("recordingShareDeepLink", "");
                    }
                }
                break;


            case ACTIVITY:
                // Without a stored TV session token nothing is shown and the container keeps its
                // current fragment, though the id was already pushed.
                if (hasTvToken()) {
                    showFragment(HelpFragment.newInstance());
                }
                break;

            case HELP:
                showFragment(HelpFragment.newInstance());
                break;

            case ACCOUNT:
                // The first three arguments are empty strings; the mention fields come from the
                // start intent.
                showFragment(ProfileFragment.newInstance(new ProfileActivity.Arguments("", "", "", comesFromMention, fromWhere,  recordingId, songId), mainViewModel));
                mainViewModel.showBannerForFreeUsers();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Input: Notifications ->
        if (getIntent().hasExtra(NOTIFICATION_DATA_KEY)) {
            Bundle bundle = getIntent().getBundleExtra(NOTIFICATION_DATA_KEY);
            String code = bundle.getString(NOTIFICATION_CODE_KEY, "");
            sendNotificationClickEvent(code, bundle);
            //Input: User -> Notification bar
            handleNotification(code, bundle);
            getIntent().removeExtra(NOTIFICATION_DATA_KEY);
        }
        // Premium status is rechecked on every resume, e.g. after returning from a payment screen.
        mainViewModel.checkUserPremium();
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.getSessionPremium();
    }

    /**
     * Broadcasts a click event with the notification data unless it is a profile notification or
     * the intent is flagged as already coming from a notification. Ids are copied under NR_ keys
     * only when non-zero.
     */
    private void sendNotificationClickEvent(String code, Bundle bundle) {
        if (!code.equals(PROFILE_NOTIFY) && !getIntent().getBooleanExtra(COMES_FROM_NOTIFICATION, false)) {
            Intent intent = new Intent("general_notification_receiver");
            intent.putExtras(bundle);
            intent.putExtra("NR_profile_id", bundle.getString("user_id"));
            String songIdValue = bundle.getString("songID", "0");
            // A missing key defaults to "0" and an empty value maps to 0, so both omit the extra;
            // "42" becomes NR_song_id "42".
            long songID = !songIdValue.isEmpty() ? Long.parseLong(songIdValue) : 0;
            if (songID != 0) {
                intent.putExtra("NR_song_id", Long.toString(songID));
            }
            String recordingIdValue = bundle.getString("duoRecordingID", "0");
            long recordingID = !recordingIdValue.isEmpty() ? Long.parseLong(recordingIdValue) : 0;
            if (recordingID != 0) {
                intent.putExtra("NR_duo_record", Long.toString(recordingID));
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops the fragment state the superclass just saved, so on
        // recreation no fragments are restored, the container starts empty and the default tab is
        // selected again.
        outState.clear();
    }

    @Override
    public void onDestroy() {
        // Unsubscribed before super.onDestroy so the broadcast no longer reaches this activity.
        mainViewModel.unsubscribeProcessingBroadcast(this);
        super.onDestroy();
    }


    /**
     * Uses a fresh controller for the close call instead of connectController; the disconnect
     * dialog pairs it with the view model's closeTvSession.
     */
    private void closeSession() {
        TVConnectController controller = new TVConnectController(Manager.getUrl(getString(R.string.method_tvconnect_close_session)), this);
        controller.closeMobileSession();
    }

    @Override
    public void handleReturn(String backStack) {
        // Pops every entry down to and including the one added under this name; onBackPressed
        // passes the visible fragment's class name.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(backStack, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void init() {

        // currentUser may be null if nothing is stored; setupMenuBar checks for that.
        mPreferences = new AppPreferences(this);
        currentUser = mPreferences.getUser("user");
    }

    @Override
    public void showConnectActivity() {
        // The view model decides, through its connect command observed in setupMainViewModel,
        // whether to show the disconnect dialog or a connect screen.
        String sessionToken = mPreferences.getValue("session_token");
        mainViewModel.tryToConnect(sessionToken);
    }

    private void goToConnectActivity() {
        Intent intent = new Intent(this, ConnectActivity.class);
        intent.putExtra("where", "ClickTv");
        startActivityForResult(intent, CONNECT);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void goToConnectPaymentPrompt() {
        Intent intent = new Intent(this, ConnectPayOfferActivity.class);
        startActivityForResult(intent, CONNECT);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Root-level navigation: clears the whole back stack, then replaces the container without
     * adding a back-stack entry. On a same-class fragment or a failed commit (such as committing
     * after state was saved), the id just pushed by the navigation listener is popped so history
     * matches what is on screen.
     */
    public void  showFragment(Fragment fragment) {

        if (isSameAsCurrentFragment(fragment)) {
            fragmentStack.pop();
            return;
        }

        try {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            this.fragment = fragment;
        } catch (Exception ignorable) {
            fragmentStack.pop();
        }
    }

    /**
     * Detail-level navigation: adds the replacement to the back stack under the given name, so
     * handleReturn can pop to it. It does not touch fragmentStack or the fragment field, and
     * failures are ignored.
     */
    public void showFragment(Fragment fragment, String backStack) {
        if (isSameAsCurrentFragment(fragment)) {
            return;
        }
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(backStack)
                    .commit();
        } catch (Exception ignorable) {
        }
    }

    /**
     * Acts on a notification code; codes not listed are ignored.
     */
    public void handleNotification(String code, Bundle bundle) {
        MyMessagingService messagingService = new MyMessagingService(this);
        switch (code) {
            case ERROR_REQUEST:
                // Title and body must be present, or requireNonNull throws before the message is
                // handled.
                messagingService.handleMessage(code,
                        Objects.requireNonNull(bundle.getString("NR_message_title")),
                        Objects.requireNonNull(bundle.getString("NR_message_body")));
                mPreferences.setValueBoolean("notification_clicked", true);
                break;
            case PROFILE_NOTIFY: //Input from notification bar
                Intent intent = new Intent("notify_profile");
                intent.putExtras(bundle);
                ProfileNotificationManager.launch(this, intent);
                break;
            case SUCCESS_REQUEST:
                messagingService.handleMessage(code);
                break;
            case SOLO_REQUEST:
                long songID = Long.parseLong(bundle.getString("songID", "0"));
                // Switching to the sing tab first puts the music book on screen before the sing
                // request is issued to its view model.
                bnMenuBottom.setSelectedItemId(R.id.nav_sing);
                musicBookViewModel.requestSing(new SingRequest.Solo(songID));
                break;
            case DUET_REQUEST:
                long duoRecordingId = Long.parseLong(bundle.getString("duoRecordingID", "0"));
                bnMenuBottom.setSelectedItemId(R.id.nav_sing);
                musicBookViewModel.requestSing(new SingRequest.Join(duoRecordingId));
                break;
            case REUPLOAD_REQUEST: {
                // Does the same as the retry banner action: hides the banner and asks the upload
                // broker to retry this recording.
                long recordingId = Long.parseLong(bundle.getString(KsConstants.RECORD_ID_KEY, "0"));
                Runnable mUploadRecordRunnable = () -> {
                    recordingProcessNotification.setVisibility(View.GONE);
                    KSApplication.getInstance().getUploadBroker().retryUploadRequest(recordingId);
                };
                mUploadRecordRunnable.run();
                break;
            }
            case RECORDING_READY: {
                // The id is read under RECORD_ID_KEY but passed to the detail screen under
                // RECORDING_ID_KEY.
                long recordingId = Long.parseLong(bundle.getString(KsConstants.RECORD_ID_KEY, "0"));
                Intent i = new Intent(this, RecordingDetailActivity.class);
                i.putExtra(KsConstants.RECORDING_ID_KEY, recordingId);
                this.startActivity(i);
                break;
            }

        }
    }

    /**
     * Only classes are compared, so a visible ProfileFragment blocks showing another
     * ProfileFragment even with different arguments.
     */
    private boolean isSameAsCurrentFragment(Fragment fragment) {

        Fragment visibleFragment = getVisibleFragment();

        return visibleFragment != null && visibleFragment.getClass().equals(fragment.getClass());
    }

    /**
     * Playlist detail and artist screens are left by popping their own back-stack entry. Otherwise
     * tab history is used: e.g. [sing, explore, account] pops account and selects explore, whose
     * listener pushes explore again. The final pop removes that duplicate, leaving [sing,
     * explore].
     */
    @Override
    public void onBackPressed() {
        Fragment visibleFragment = getVisibleFragment();
        if (visibleFragment != null) {
            Class<? extends Fragment> fragmentClass = visibleFragment.getClass();
            if (fragmentClass.equals(PlaylistDetailFragment.class) || fragmentClass.equals(ArtistFragment.class)) {
                handleReturn(fragmentClass.getName());
                return;
            }
        }

        // With one or no entries there is no earlier tab, so the activity finishes.
        if (fragmentStack.size() <= 1) {
            finish();
            return;
        }

        fragmentStack.pop();
        int menuId = fragmentStack.peek();
        bnMenuBottom.setSelectedItemId(menuId);
        fragmentStack.pop();
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments == null) return null;

        for (Fragment item : fragments) {
            if (item != null && item.isVisible()) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user is reloaded because a connect or payment screen may have changed what is
        // stored.
        currentUser = mPreferences.getUser("user");
        if (requestCode == CONNECT && resultCode == RESULT_OK) {
            bnMenuBottom.setSelectedItemId(R.id.nav_explore);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        // The result is forwarded to the fragment currently in the container, which must exist
        // here.
        fragment.onActivityResult(requestCode, resultCode, data);
    }


    private void setupMenuBar() {
        // A null tint list keeps the icons' own colours.
        bnMenuBottom.setItemIconTintList(null);
        bnMenuBottom.setItemShifting(false);

        // Show the current user on the menu bar
        if (currentUser != null) {
            bnMenuBottom.setUser(currentUser);
        }
    }

    @Override
    public boolean onStatusProcessFinish(boolean error, int process, int results) {

        if (isFinishing())
            return false;

        if (isDestroyed())
            return false;

        if (process == ProcessEnum.CONNECT.getValue() && results == 0 && !error) {

            // Captured before navigating, so the refresh calls below reach the fragment visible at
            // completion, not the newly selected one.
            Fragment visibleFragment = getVisibleFragment();

            mPreferences.saveValue("cant", "0");

            if (visibleFragment instanceof PlaylistDetailFragment) {

                // Inside a playlist detail, clearing the back stack returns to the root fragment
                // instead of switching tabs.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else {
                bnMenuBottom.setSelectedItemId(R.id.nav_explore);
            }

            if (visibleFragment instanceof IUpdateUIInterface) {

                ((IUpdateUIInterface) visibleFragment).updateUI();
            }

            if (visibleFragment instanceof ExploreFragment) {

                ((ExploreFragment) visibleFragment).get_playlist();
            }

        }

        return true;
    }

    /**
     * Method to run when the user connect/disconnect to the Smart TV
     *
     * @param connected / is Connected to Smart TV
     * @param bar / is a Bar
     * @param tvName / TV name
     */
    @Override
    public void setupConnection(boolean connected, boolean bar, String tvName) {

        // Kept so other code can tell whether the connected device is a bar.
        isBar = bar;

        if (connected) {
            connectController.listenMainDocument();

        } else {
            connectController.closeMainDocument();
        }

        Menu menu = bnMenuBottom.getMenu();
        // The guide tab exists only in bar mode.
        menu.findItem(R.id.nav_guide).setVisible(bar);

        if (bar) {

            // Trimming happens only while community is still present, so repeated bar callbacks do
            // not remove items twice. Sing stays only when tvName passes
            // Utils.isConnectedToKsSmartTv.
            if (menu.findItem(R.id.nav_community) != null) {

                if (!Utils.isConnectedToKsSmartTv(tvName)) {
                    menu.removeItem(R.id.nav_sing);
                }

                menu.removeItem(R.id.nav_account);
                menu.removeItem(R.id.nav_community);


                // If the current root fragment's tab was just removed, its history entry is
                // dropped so back does not return to a missing tab.
                if (fragment instanceof ProfileFragment || fragment instanceof FeedFragment) {

                    fragmentStack.pop();
                } else if (fragment instanceof MusicBookFragment) {

                    if (!Utils.isConnectedToKsSmartTv(tvName)) {
                        fragmentStack.pop();
                    }
                }

                bnMenuBottom.setSelectedItemId(R.id.nav_explore);
            }
        } else {

            // Leaving bar mode restores what was removed: all three items when sing is gone, or
            // only community and account when sing was kept. The order values 0, 2 and 4 set where
            // each item sits among the rest.
            if (menu.findItem(R.id.nav_sing) == null) {

                menu.add(0, R.id.nav_community, 0, "").setIcon(R.drawable.menu_community);
                menu.add(0, R.id.nav_sing, 2, "").setIcon(R.drawable.menu_songs);
                menu.add(0, R.id.nav_account, 4, "").setIcon(R.drawable.menu_profile);
                bnMenuBottom.setSelectedItemId(R.id.nav_explore);
                bnMenuBottom.reloadView();
                // Reapplied because reloadView rebuilds the bar, which needs the tint, shifting
                // and user settings again.
                setupMenuBar();

            } else if (menu.findItem(R.id.nav_community) == null) {

                menu.add(0, R.id.nav_community, 0, R.string.menu_community).setIcon(R.drawable.menu_community);
                menu.add(0, R.id.nav_account, 4, R.string.menu_profile).setIcon(R.drawable.menu_profile);
                bnMenuBottom.setSelectedItemId(R.id.nav_explore);
                bnMenuBottom.reloadView();
                setupMenuBar();
            }
        }
    }

    /**
     * Confirming closes the mobile session and the view model's TV session, then runs the same
     * navigation and refresh steps as a successful connect in onStatusProcessFinish.
     */
    public void showDisconnectDialog() {

        Dialog dialog = new Dialog(this);

        // Window features must be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dismiss);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView messageTextView = dialog.findViewById(R.id.messageTextView);
        Utils.setAppFont(messageTextView);
        messageTextView.setText(R.string.txt_description_disconnect_dialog);

        TextView cancelTextView = dialog.findViewById(R.id.cancelTextView);
        Utils.setAppFont(cancelTextView);

        TextView confirmationTextView = dialog.findViewById(R.id.confirmationTextView);
        Utils.setAppFont(confirmationTextView);

        final LinearLayout cancelLayout = dialog.findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(v -> dialog.dismiss());


        final LinearLayout confirmationLayout = dialog.findViewById(R.id.confirmationLayout);
        confirmationLayout.setOnClickListener(v -> {

            closeSession();
            tvConnectViewModel.closeTvSession();
            dialog.dismiss();

            Fragment visibleFragment = getVisibleFragment();

            mPreferences.saveValue("cant", "0");

            if (visibleFragment instanceof PlaylistDetailFragment) {

                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else {
                bnMenuBottom.setSelectedItemId(R.id.nav_explore);
            }

            if (visibleFragment instanceof IUpdateUIInterface) {

                ((IUpdateUIInterface) visibleFragment).updateUI();
            }

            if (visibleFragment instanceof ExploreFragment) {

                ((ExploreFragment) visibleFragment).get_playlist();
            }

        });

        dialog.show();

    }

    /**
     * Goes through the tab bar so fragmentStack and analytics stay in step with a manual
     * selection.
     */
    public void showProfile() {
        bnMenuBottom.setSelectedItemId(R.id.nav_account);
    }

    private void cacheFeed() {
        // The feed request uses the stored user's token, the saved country and the configured top
        // song size, and fetches page 1.
        String userToken = mPreferences.getUser(getString(R.string.value_key_user)).getToken();
        String country = mPreferences.getValue("country");
        int top_song_size = getResources().getInteger(R.integer.top_song_size);
        FeedController controller = new FeedController(Manager.getUrl(getString(R.string.method_feed)),
                this, userToken, country, top_song_size);
        // The feed is only cached here, so its result is ignored
        controller.setListenerProcess(MainActivity::isDisabled);
        controller.getRecords(1);
    }

    /**
     * Matches the process-listener signature so it can be passed as a method reference; returns
     * false.
     */
    public static boolean isDisabled(boolean error, int process, int results) {
        return false;
    }

    /**
     * The guide item maps to ACTIVITY; no menu item in the listener maps to HELP.
     */
    public enum FragmentMenuSelected {

        FEED,
        EXPLORE,
        SING,
        ACTIVITY,
        ACCOUNT,
        HELP

    }

    private void updateProcessingProgress(double progress) {
        recordingProcessNotification.setVisibility(View.VISIBLE);
        recordingProcessNotification.setState(new RecordingProcessState.Progress(progress));
    }

    /**
     * Check hides the banner and opens the recording's detail screen, marking the caller with this
     * class's simple name under "isPlayer".
     */
    private void updateProcessingDone(RecordingProcessState.Success state) {
        recordingProcessNotification.setVisibility(View.VISIBLE);
        recordingProcessNotification.setState(state);
        recordingProcessNotification.setDismissAction(() -> recordingProcessNotification.setVisibility(View.GONE));
        recordingProcessNotification.setCheckAction(() -> {
            recordingProcessNotification.setVisibility(View.GONE);
            Intent intent = new Intent(this, RecordingDetailActivity.class);
            intent.putExtra(KsConstants.RECORDING_ID_KEY, state.getRecordId());
            String pName = MainActivity.class.getSimpleName();
            intent.putExtra("isPlayer", pName);
            this.startActivity(intent);
        });

    }

    /**
     * The pending intent reopens this activity with a bundle shaped like a REUPLOAD_REQUEST
     * notification (code "1020" plus the record id). Request code 0 with FLAG_UPDATE_CURRENT makes
     * a later retry replace the extras of the earlier intent.
     */
    private void updateProcessingRetry(RecordingProcessState.Retry state) {
        Bundle bundle = new Bundle();
        bundle.putString(KsConstants.RECORD_ID_KEY, String.valueOf(state.getRecordId()));
        bundle.putString(NOTIFICATION_CODE_KEY, "1020");

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra(NOTIFICATION_DATA_KEY, bundle);

        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        recordingProcessNotification.buildNotification(getString(R.string.app_name), getString(R.string.processing_retry_2), intent);
        recordingProcessNotification.setVisibility(View.VISIBLE);
        recordingProcessNotification.setState(state);

        Runnable mUploadRecordRunnable = () -> {
            recordingProcessNotification.setVisibility(View.GONE);
            KSApplication.getInstance().getUploadBroker().retryUploadRequest(state.getRecordId());
        };
        // Both dismissing and pressing retry hide the banner and retry the upload.
        recordingProcessNotification.setDismissAction(mUploadRecordRunnable);
        recordingProcessNotification.setRetryAction(mUploadRecordRunnable);
    }

    /**
     * The dialog is attached to the visible fragment's child manager, so a fragment must be
     * visible when it is shown.
     */
    private void displayErrorReportDialog() {
        new RecordProcessErrorDialog()
                .show(getVisibleFragment().getChildFragmentManager(), "record_process_error_dialog");
    }

    private void setupRecordingProcessNotification() {

    }

    private void updateProcessingError(RecordingProcessState.Error state) {
        recordingProcessNotification.setVisibility(View.VISIBLE);
        recordingProcessNotification.setState(state);
        recordingProcessNotification.setDismissAction(() -> recordingProcessNotification.setVisibility(View.GONE));
        // Report sends an analytics event for the recording, hides the banner and opens the error
        // report dialog.
        recordingProcessNotification.setReportAction(() -> {
            MPEvents.getInstance().sendReportRecordError(state.getRecordId());
            recordingProcessNotification.setVisibility(View.GONE);
            displayErrorReportDialog();
        });
    }


    private boolean hasTvToken() {
        // A TV session counts as active when the stored session token is non-empty.
        return mPreferences.getValue("session_token").length() > 0;
    }

}
