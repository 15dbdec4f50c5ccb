/*
 * Runs a music home screen: a banner carousel that advances on its own and wraps around, sitting
 * above a tab strip of song lists, with a header that shows the TV or bar connection and popups
 * supplied by the view model. onViewCreated starts two async loads, one for the tabs through
 * TopSongsController and one for the banners through BannersController. Both report back through
 * onStatusProcessFinish, and only when both have finished are the carousel and then, after a
 * layout pass gives the banner height, the tab pages built. Scrolling in the visible
 * SongListFragment calls updateScroll, which slides the banner and tab strip and keeps the other
 * lists in step. Every song launch goes through the debounced showSong, which opens either the
 * player or sing mode, asking for permissions when they are missing.
 */
package com.cylatro.presentation.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatro.EventObserver;
import com.cylatro.R;
import com.cylatro.controller.BannersController;
import com.cylatro.controller.SongController;
import com.cylatro.controller.TopSongsController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.data.source.base.DialogAction;
import com.cylatro.data.source.base.DialogActionProvider;
import com.cylatro.data.source.base.DialogActionType;
import com.cylatro.data.source.base.InitialDialogInfo;
import com.cylatro.entity.Banner;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.entity.TopSongTab;
import com.cylatro.entity.User;
import com.cylatro.helper.AutoLinkExtensions;
import com.cylatro.helper.DefaultDialogDataProvider;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.musicbook.MainViewModel;
import com.cylatro.musicbook.MusicBookCallback;
import com.cylatro.musicbook.MusicBookViewModel;
import com.cylatro.musicbook.SingRequest;
import com.cylatro.presentation.activity.InitialActivity;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.SearchActivity;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.dialog.InitialDialog;
import com.cylatro.presentation.listeners.IFragmentCallback;
import com.cylatro.presentation.listeners.ITopSongsListener;
import com.cylatro.presentation.listeners.IUpdateUIInterface;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.player.PlayerActivity;
import com.cylatro.presentation.view.CustomViewPager;
import com.cylatro.repository.AccountRepository;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.tvconnect.ListSmartTvActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

public class MusicBookFragment extends Fragment implements IUpdateUIInterface, ITopSongsListener, ProcessListener {

    /**
     * Put in front of the stored "code" preference by setCodeValue; the result is the session text
     * shown in the connected header.
     */
    public static final String TV_SESSION_PREFIX = "Cod: ";
    /**
     * Minimum gap in milliseconds between two accepted song launches, enforced by
     * validClickTimeInterval.
     */
    public static final long CLICK_TIME_INTERVAL = 600;
    public final static String FIRST_TIME_OPENING_KEY = "firstTimeOpening";
    public final static String OPENED_NUMBER_KEY = "openedNumber";
    public static final String TAG = MusicBookFragment.class.getSimpleName();
    /**
     * Milliseconds before the first automatic banner advance and between later ones.
     */
    public static final long BANNER_DELAY = 5000;

    /**
     * Banner carousel; its finishedMeasuring flag gates the one-time height measurement in
     * onStatusProcessFinish.
     */
    @BindView(R.id.vp_banners)
    public CustomViewPager vpBanner;
    @BindView(R.id.vp_tabs)
    public ViewPager vpTabs;
    @BindView(R.id.tl_tabs_options)
    public TabLayout tlTabsOptions;

    @BindView(R.id.connect_button)
    public ImageView connectButton;

    @BindView(R.id.txt_music_book)
    public TextView txtMusicBook;
    @BindView(R.id.load)
    public ProgressBar load;
    @BindView(R.id.header_smart_list)
    public View llHeaderSlidingPanel;
    @BindView(R.id.tv_connect_to_smart_header)
    public TextView tvConnectToSmartHeader;
    @BindView(R.id.tv_your_list_header)
    public TextView tvYourListHeader;

    /**
     * Index of the selected tab page, set in the tabs onPageSelected; updateScroll acts only on
     * scroll reports from the fragment at this index.
     */
    public int currentTab = 0;
    public String userToken;
    public Unbinder unbinder;

    /**
     * Lowest translation the header may reach; set to -bannersHeight once the banner is measured,
     * so the banner can slide up by at most its own height.
     */
    public int minHeaderTranslation;
    /**
     * Measured banner height, used as the tab strip offset and as the header space given to each
     * song list.
     */
    public int bannersHeight;
    public DataModel model;
    public ISendableSong currentSong;
    public IFragmentCallback fragmentCallback;

    public String code_session;
    /**
     * Last scroll state and last selected page of the banner pager; the wrap-around jumps read
     * both together.
     */
    public int currentBannerState, currentPosition;

    /**
     * Last clamped header translation, handed to a list when its tab becomes selected so it starts
     * in step.
     */
    public int currentScroll;
    public List<TopSongTab> tabs;
    /**
     * Both must be true before the carousel and tabs are built; they are reset in onViewCreated
     * before the new queries start.
     */
    public boolean bannersLoaded = false, tabsLoaded = false;
    public TopSongsController controller;
    public BannersController bannersController;
    /**
     * Time of the last accepted click; 1200 is far below System.currentTimeMillis(), so the first
     * click always passes.
     */
    public long lastClickTime = 1200;

    public MusicBookViewModel musicBookViewModel;
    public MainViewModel mainViewModel;
    public MusicBookCallback musicBookCallback;

    /**
     * Linear search of the loaded tabs by id; returns null when no tab has that id.
     */
    @Override
    public TopSongTab getTabData(int id) {
        for (TopSongTab topSongTab : tabs) {
            if (topSongTab.getId() == id) {
                return topSongTab;
            }
        }
        return null;
    }

    public InitialDialog dialog;
    public DefaultDialogDataProvider dialogDataProvider;
    public AppPreferences mPreferences;
    public AccountRepository accountRepository;
    public RecordsRepository recordsRepository;
    public FirebaseFirestore firestore;

    /**
     * Retries the pending launch only when the granted list holds three entries, matching the
     * three permissions requested together in showSingMode, and a song is pending; the source and
     * sing mode saved before the request are reused. A denial does nothing.
     */
    public EasyPermissions.PermissionCallbacks permissionListener = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int i, List<String> list) {
            if (list.size() == 3 && currentSong != null) {
                showSong(currentSong, permissionsRequestedFromWhere, requestedSingMode);
            }
        }

        @Override
        public void onPermissionsDenied(int i, List<String> list) {}

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {}
    };
    /**
     * Saved in showSingMode just before the permission request so the retry after a grant keeps
     * the original source and mode.
     */
    public String permissionsRequestedFromWhere;
    public SingModeEnum requestedSingMode;

    /**
     * Dependencies are assigned straight to fields, not passed as fragment arguments, so only
     * instances made here carry them.
     */
    public static MusicBookFragment newInstance(MainViewModel mainViewModel,
                                                MusicBookViewModel musicBookViewModel,
                                                IFragmentCallback fragmentCallback,  MusicBookCallback musicBookCallback) {
        MusicBookFragment fragment = new MusicBookFragment();
        fragment.fragmentCallback = fragmentCallback;
        fragment.musicBookCallback = musicBookCallback;
        fragment.musicBookViewModel = musicBookViewModel;
        fragment.mainViewModel = mainViewModel;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binds the @BindView fields and creates the repositories and dialog data provider that
        // the dialog actions below depend on.
        View v = inflater.inflate(R.layout.fragment_top_songs, container, false);
        unbinder = ButterKnife.bind(this, v);

        Utils.setAppFontBold(txtMusicBook);
        Utils.setAppFontBold((TextView) llHeaderSlidingPanel.findViewById(R.id.tv_connect_to_smart_header));
        accountRepository = AccountRepository.getInstance(new AppPreferences(getContext()));
        recordsRepository = RecordsRepository.getInstance();
        firestore = FirebaseFirestore.getInstance();
        dialogDataProvider = new DefaultDialogDataProvider(accountRepository);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views; removing the runnable stops the carousel from posting
        // further page changes to a destroyed view.
        unbinder.unbind();
        bannerHandler.removeCallbacks(mBannerSliderRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which dispatches to permissionListener.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this, permissionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init must run first because it creates mPreferences, which updateUI reads; both
        // subscriptions are renewed on every resume and drop their earlier observers first.
        init();
        updateUI();
        setupInitialDialog();
        subscribeToSingRequest();
    }

    /**
     * Reads the stored user and keeps its token. Without a user it shows an error, clears the
     * logged-in flag and restarts at InitialActivity in a cleared task. A pay popup is dismissed
     * once the user is premium, for example on returning from payment.
     */
    private void init() {
        mPreferences = new AppPreferences(getActivity());
        User user = mPreferences.getUser(getString(R.string.value_key_user));
        if (user != null) {
            userToken = user.getToken();
        }
        if (user == null) {
            Toast.makeText(getContext(), R.string.txt_error_user_data, Toast.LENGTH_SHORT).show();
            mPreferences.setValueBoolean("is_logged_in", false);
            if (mPreferences.getUser(getString(R.string.value_key_user)) != null)
                mPreferences.getUser(getString(R.string.value_key_user)).setHidePremiumPages(false);
            Intent i = new Intent(getActivity(), InitialActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        if (dialog != null && dialog.getDialogInfo().getDialogAction().getActionType() == DialogActionType.GO_TO_PAY
                && user != null && user.getPremium()) {
            dialog.dismiss();
        }

    }

    /**
     * Copies the song into a new Song with several fields zeroed and the current date, puts it as
     * a one-element list into the extras under the flag_entity key, and starts PlayerActivity in a
     * new task.
     */
    private void showPlayer(ISendableSong song, String from) {
        Intent intent = new Intent(getContext(), PlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
        ArrayList<Song> assetList = new ArrayList<>();
        Song _song = new Song(song.getId(), song.getVideo(), song.getName(), song.getArtist(),
                0, song.getVideo_buffer(), song.getLike(), new Date(),
                0, true, song.getMp3(), song.getLrc(), song.getIs_vip(), song.getTones(), song.getVideoVoice(),
                song.getDuet_lrc(), song.getPreviewAudio(), song.getAac());
        assetList.add(_song);
        intent.putExtras(setMoreSongs(assetList));
        // currentSong was set by showSong just before this call, so the cast reports the same song
        // that is being opened.
        if (from.equals("Banner")) {
            MPEvents.getInstance().sendPickSong((Song) currentSong, "Banner");
        }
        getContext().startActivity(intent);
    }

    private void showSingMode(ISendableSong song,  String from, SingModeEnum singMode) {
        // All three permissions are requested together; their count is what permissionListener
        // checks for.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With every permission held, launching is left to the host activity, which gets the
        // progress bar and currentSong. Otherwise the mode and source are saved and permissions
        // are requested with request code 180, and the grant callback repeats the launch.
        if (EasyPermissions.hasPermissions(getContext(), perms) && song != null) {
            if(from.equals("Banner")) {
                MPEvents.getInstance().sendPickSong((Song) currentSong, "Banner");
            }
            ((PlayerResponseActivity)getActivity()).goToSingMode(load, currentSong, from, "-1", singMode);
        } else {
            requestedSingMode = singMode;
            permissionsRequestedFromWhere = from;
            EasyPermissions.requestPermissions(
                    this,
                    getContext().getResources().getString(R.string.perm_camera),
                    180, perms);
        }
    }

    /**
     * Wraps the song list in a Bundle under the flag_entity string key that PlayerActivity
     * receives as extras.
     */
    private Bundle setMoreSongs(ArrayList<Song> as) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getContext().getString(R.string.flag_entity), as);
        return bundle;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        FBEvents.INSTANCE.sendContentTypeFB("MusicBook");
        setupSearchButton(v);
        setupConnectButton(v);
        // Tags later view model actions with this screen's name.
        mainViewModel.setWhere("MusicBook");
        model = new DataModel(getActivity());
        controller = new TopSongsController(Manager.getUrl(getString(R.string.method_top_songs_tabs)), getActivity());
        controller.setListenerProcess(this);
        // Reset before both queries so the carousel waits for fresh reports from both loads of
        // this view.
        bannersLoaded = tabsLoaded = false;
        controller.getTabs();
        bannersController = new BannersController(getContext());
        bannersController.setListenerProcess(this);
        bannersController.sendQuery();
        // Keeps up to ten pages on each side of the current tab alive.
        vpTabs.setOffscreenPageLimit(10);
        vpTabs.setClipToPadding(false);
        tlTabsOptions.setupWithViewPager(vpTabs);
        tlTabsOptions.scrollBy(0, 0);
        // Every tab event hides the soft keyboard; unselect also hides the separator of the tab's
        // custom view, so setupTabIcons must have run first.
        tlTabsOptions.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = getActivity().getCurrentFocus();
                if (v != null) {
                    Utils.hiddenKeyboard(getContext(), v);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.separator).setVisibility(View.GONE);
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    Utils.hiddenKeyboard(getContext(), view);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    Utils.hiddenKeyboard(getContext(), view);
                }
            }
        });
        // A 20dp gap between pages and 40dp side padding with clipToPadding off let neighbouring
        // banners show at the edges; at density 2 that is a 40px gap and 80px padding.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float pageMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        float horizontalOffsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        vpBanner.setPageMargin((int) pageMarginPx);
        vpBanner.setPadding((int) horizontalOffsetPx, 0, (int) horizontalOffsetPx, 0);
        vpBanner.setClipToPadding(false);
    }

    /**
     * The button only notifies the view model; the search screen opens when the search command is
     * observed, tied to the view lifecycle.
     */
    private void setupSearchButton(View v) {
        v.findViewById(R.id.search_button).setOnClickListener(v1 -> musicBookViewModel.goToSearch());
        musicBookViewModel.getSearchCommand().observe(getViewLifecycleOwner(), new EventObserver<>(unit -> {
            MPEvents.getInstance().sendViewSearch("MusicBook");
            Intent intent = new Intent(getContext(), SearchActivity.class);
            startActivity(intent);
            musicBookCallback.modifyEndingTransition();
            return Unit.INSTANCE;
        }));
    }

    /**
     * Passes the stored session token to mainViewModel.tryToConnect.
     */
    private void setupConnectButton(View v) {
        v.findViewById(R.id.connect_button).setOnClickListener(v1 -> {
            mainViewModel.tryToConnect(mPreferences.getValue("session_token"));
        });
    }

    /**
     * Gives each tab a custom view with its name and hidden separator; index i lines up with the
     * TabLayout tabs that setupWithViewPager made from the same list.
     */
    private void setupTabIcons() {
        int i = 0;
        for (TopSongTab tab : tabs) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_preview_options, null);
            TextView tv_tab = tabView.findViewById(R.id.tv_item);
            tv_tab.setText(tab.getName());
            tabView.findViewById(R.id.separator).setVisibility(View.GONE);
            tlTabsOptions.getTabAt(i).setCustomView(tabView);
            i++;
        }
    }

    /**
     * Moves the carousel one page forward and reposts itself every BANNER_DELAY. With three
     * banners the adapter holds five pages; from page 3 it moves to page 4, the copy of the first
     * banner, and the page listener then jumps silently to page 1.
     */
    public Runnable mBannerSliderRunnable = new Runnable() {
        public void run() {
            int currentPage = vpBanner.getCurrentItem() % vpBanner.getAdapter().getCount();
            int nextPageOffset = currentPage + 1;
            vpBanner.setCurrentItem(nextPageOffset);
            bannerHandler.postDelayed(this, BANNER_DELAY);
        }
    };
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    public Handler bannerHandler = new Handler();

    /**
     * Only the visible list drives the header. The offset is -scroll clamped at
     * minHeaderTranslation: with bannersHeight 300 and scroll 120 the banner moves to -120 and the
     * tabs to 180; with scroll 500 the banner stops at -300 and the tabs at 0. The other lists
     * then get the same offset with false.
     */
    @Override
    public void updateScroll(int scroll, SongListFragment fragment) {
        ViewPagerAdapter adapter = (ViewPagerAdapter) vpTabs.getAdapter();
        if (adapter.getItemPosition(fragment) != currentTab) {
            return;
        }
        vpBanner.setTranslationY(Math.max(-scroll, minHeaderTranslation));
        tlTabsOptions.setTranslationY(Math.max(-scroll, minHeaderTranslation) + bannersHeight);
        currentScroll = Math.max(-scroll, minHeaderTranslation);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i != currentTab) {
                SongListFragment otherFragment = (SongListFragment) adapter.getItem(i);
                otherFragment.updateScroll(currentScroll, bannersHeight, false);
            }
        }
    }

    /**
     * Hides the connected header first and shows it only for a bar session. The session state and
     * bar name are sent to fragmentCallback, and the cast icon is active whenever a session token
     * is stored.
     */
    @Override
    public void updateUI() {
        if (llHeaderSlidingPanel != null) {
            llHeaderSlidingPanel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mPreferences.getValue("session_token"))) {
            if (Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
                String name_bar = mPreferences.getValue("name_bar");
                this.fragmentCallback.setupConnection(true, true, name_bar);
                if (llHeaderSlidingPanel != null) {
                    llHeaderSlidingPanel.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(name_bar)) {
                    // Capitalises only the first letter, so "club" becomes "Club"; the empty check
                    // above keeps substring off an empty name.
                    String firstCaps = name_bar.substring(0, 1).toUpperCase() + name_bar.substring(1);
                    String connectedTo = getString(R.string.txt_connected_to) + " " + firstCaps;
                    tvConnectToSmartHeader.setText(connectedTo);
                    setCodeValue();
                    tvYourListHeader.setText(code_session);
                }
            } else {
                this.fragmentCallback.setupConnection(true, false, "");
            }
            connectButton.setImageResource(R.drawable.ic_cast_active);
        } else {
            this.fragmentCallback.setupConnection(false, false, "");
            connectButton.setImageResource(R.drawable.ic_cast);
        }
    }

    private void setCodeValue() {
        this.code_session = TV_SESSION_PREFIX + mPreferences.getValue("code");
    }

    /**
     * Called from async callbacks, so it skips the view when the fragment is no longer attached.
     */
    private void hideLoad() {
        if (isAdded())
            load.setVisibility(View.GONE);
    }

    /**
     * Status 1 hides the spinner; status 0 marks which load finished, by process id. Once both are
     * marked, and only while the banner adapter is still unset, the carousel is built, so a
     * repeated report does not build it twice. Always returns false.
     */
    @Override
    public boolean onStatusProcessFinish(boolean showLoad, int process, int status) {
        if (status == 1) {
            hideLoad();
        } else if (status == 0) {
            if (process == ProcessEnum.TOPSONGS.getValue()) {
                tabsLoaded = true;
            } else if (process == ProcessEnum.FEED.getValue()) {
                bannersLoaded = true;
            }
        }
        if (bannersLoaded && tabsLoaded && isAdded() && vpBanner.getAdapter() == null) {
            ViewPagerAdapter bannerAdapter = getBannerAdapter();
            vpBanner.setOffscreenPageLimit(10);
            vpBanner.setAdapter(bannerAdapter);
            // Item 0 is the leading copy of the last banner, so item 1 is the first real banner.
            vpBanner.setCurrentItem(1);
            // An empty banner list gives an empty adapter, and auto-advance is then never started.
            if (bannerAdapter.getCount() > 0) {
                bannerHandler.postDelayed(mBannerSliderRunnable, BANNER_DELAY);
            }
            // On settling on the trailing copy (count-1) the pager jumps without animation to 1;
            // on the leading copy (0) it jumps to count-2, the last real banner. With three
            // banners: page 4 goes to 1, page 0 goes to 3. Both callbacks check because selection
            // and the idle state can arrive in either order.
            vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    currentBannerState = state;
                    if (currentBannerState == ViewPager.SCROLL_STATE_IDLE) {
                        if (currentPosition == vpBanner.getAdapter().getCount() - 1) {
                            vpBanner.setCurrentItem(1, false);
                        } else if (currentPosition == 0) {
                            vpBanner.setCurrentItem(vpBanner.getAdapter().getCount() - 2, false);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    if (currentBannerState == ViewPager.SCROLL_STATE_IDLE) {
                        if (currentPosition == vpBanner.getAdapter().getCount() - 1) {
                            vpBanner.setCurrentItem(1, false);
                        } else if (currentPosition == 0) {
                            vpBanner.setCurrentItem(vpBanner.getAdapter().getCount() - 2, false);
                        }
                    }
                }
            });
            // Waits for a layout in which the tab strip has a height and the banner has finished
            // measuring; the listener then removes itself so this block runs once.
            vpBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tlTabsOptions == null) {
                        return;
                    }
                    if (tlTabsOptions.getHeight() != 0 && vpBanner.finishedMeasuring) {
                        // Measures at the exact current width with an unspecified height before
                        // the height is read.
                        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(vpBanner.getWidth(), View.MeasureSpec.EXACTLY);
                        vpBanner.measure(widthMeasureSpec, heightMeasureSpec);
                        vpBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        bannersHeight = vpBanner.getHeight();
                        tlTabsOptions.setTranslationY(bannersHeight);
                        // tabs is only assigned further down, so this loop reaches existing lists
                        // only when tabs were set on an earlier pass.
                        if (tabs != null) {
                            ViewPagerAdapter adapter = (ViewPagerAdapter) vpTabs.getAdapter();
                            for (int i = 0; i < adapter.getCount(); i++) {
                                SongListFragment currentFragment = (SongListFragment) adapter.getItem(i);
                                currentFragment.setHeader(bannersHeight);
                            }
                        }
                        minHeaderTranslation = -bannersHeight;
                        // Tabs are taken from the controller only now that the banner height is
                        // known, so each SongListFragment is created with the right header size.
                        tabs = controller.tabs;
                        final ViewPagerAdapter tabsAdapter = getTabsAdapter();
                        vpTabs.setAdapter(tabsAdapter);
                        vpTabs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset,
                                                       int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // The newly selected list takes the current header offset with
                                // true, and only then becomes currentTab, so its later scroll
                                // reports pass the check in updateScroll.
                                SongListFragment fragment = (SongListFragment) tabsAdapter.getItem(position);
                                fragment.updateScroll(currentScroll, bannersHeight, true);
                                currentTab = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        // Done after setAdapter because the TabLayout builds its tabs from the
                        // adapter.
                        setupTabIcons();
                        hideLoad();
                    }
                }
            });
        }
        return false;
    }

    /**
     * Builds the pages as [last, b1..bn, first], so n banners give n+2 pages and the copies at
     * both ends let the carousel wrap. A song info request is also sent for each real banner's id.
     */
    @NonNull
    private ViewPagerAdapter getBannerAdapter() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        final List<Banner> banners = bannersController.banners;
        if (banners == null || banners.isEmpty()) {
            return adapter;
        }
        Banner last = banners.get(banners.size() - 1);

        // Leading copy of the last banner, for wrap-around scrolling
        ImageFragment imageFragment = ImageFragment.newInstance(last.getUrl());
        imageFragment.setOnItemClickListener(v -> onBannerClicked(last));
        adapter.addFragment(imageFragment, "banner " + 0);

        for (Banner banner : banners) {
            // Every real banner page gets the title "banner 1"; the two copies get "banner 0" and
            // "banner 2".
            final Integer BANNER_FLAG = 1;
            String songInfo = Manager.getUrl(getString(R.string.method_song))
                    + "/" + banner.getId() + "/" + getString(R.string.method_song_info);
            new SongController(songInfo, getActivity()).sendQuery();
            ImageFragment fragm = ImageFragment.newInstance(banner.getUrl());
            fragm.setOnItemClickListener(v -> onBannerClicked(banner));

            adapter.addFragment(fragm, "banner " + BANNER_FLAG);
        }
        // Trailing copy of the first banner
        Banner first = banners.get(0);
        ImageFragment fragm = ImageFragment.newInstance(first.getUrl());
        fragm.setOnItemClickListener(v -> {
            onBannerClicked(first);
        });
        adapter.addFragment(fragm, "banner " + 2);
        return adapter;
    }

    /**
     * Banner launches use source "Banner" and no sing mode.
     */
    private void showSong(ISendableSong song) {
        showSong(song,"Banner", null);
    }

    /**
     * Debounced; currentSong is stored so a permission grant can retry it. A song with empty
     * lyrics opens in the plain player, any other song in sing mode.
     */
    private void showSong(ISendableSong song, String source, SingModeEnum singMode) {
        if (!validClickTimeInterval()) return;
        currentSong = song;
        if (TextUtils.isEmpty(song.getLrc())) {
            showPlayer(song, source);
        } else {
            showSingMode(song, source, singMode);
        }
    }

    /**
     * With the last accepted click at 10000, a click at 10400 differs by 400, below 600, and is
     * rejected with the time left unchanged; a click at 10700 is accepted and stored.
     */
    private boolean validClickTimeInterval() {
        long clickTime = System.currentTimeMillis();
        long difference = clickTime - lastClickTime;

        if (difference < CLICK_TIME_INTERVAL) {
            return false;
        }
        lastClickTime = clickTime;
        return true;
    }

    /**
     * Hashtag banners open the hashtag only when it is non-empty. Other banners look up a local
     * song by the banner id, and nothing happens when none is found.
     */
    private void onBannerClicked(Banner banner) {
        if (banner.getType().equals("hashtag")) {
            if (!banner.getHashtag().isEmpty()) {
                KsEvents.getInstance().sendClickBanner(banner.getHashtag());
                goToHashtag(banner.getHashtag());
            }
            return;
        }
        List<Song> songs = model.getSongById((int) banner.getId());
        if (songs.isEmpty()) return;
        Song song = songs.get(0);
        KsEvents.getInstance().sendClickBanner(song);
        showSong(song);
    }

    private void goToHashtag(String hashtag) {
        KsEvents.getInstance().sendViewHashtag(hashtag, "Banner");
        AutoLinkExtensions.openHashtag(requireContext(), hashtag);
    }

    /**
     * A missing host activity is logged to Crashlytics. The provider turns each DialogAction into
     * runnables for a tap and for the back button, both keyed by the dialog header.
     */
    @NonNull
    private Dialog setupDialog(InitialDialogInfo dialogInfo) {
        try {
            requireActivity();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        DialogActionProvider dialogActionProvider = new DialogActionProvider() {
            @Override
            @NotNull
            public Runnable provideAction(@NotNull DialogAction action) {
                return buildDialogAction(action, dialogInfo.getHeader());
            }

            @Override
            @NotNull
            public Runnable provideBackButtonEvent(@NotNull DialogAction action) {
                return buildBackButtonEventAction(action, dialogInfo.getHeader());
            }
        };
        return new InitialDialog(requireActivity(), dialogInfo, dialogActionProvider);
    }

    /**
     * Each action type maps to its handler; DO_NOTHING only logs the popup, and any other type
     * gives an empty runnable.
     */
    @NotNull
    private Runnable buildDialogAction(DialogAction action, String dialogKey) {
        switch (action.getActionType()) {
            case GO_TO_SOLO:
                return () -> dialogGoToSolo(action, dialogKey);
            case GO_TO_JOIN:
                return () -> dialogGoToJoin(action, dialogKey);
            case GO_TO_PROFILE:
                return () -> dialogGoToProfile(action, dialogKey);
            case GO_TO_PAY:
                return () -> dialogGoToPay(action, dialogKey);
            case DO_NOTHING:
                return () -> MPEvents.getInstance().sendSingPopup(dialogKey, action.getViewType(), "Musicbook");
            default:
                return () -> {
                };
        }
    }

    /**
     * Back-button variants only log a skip event for the action type; other types get an empty
     * runnable.
     */
    @NonNull
    private Runnable buildBackButtonEventAction(DialogAction action, String dialogKey) {
        switch (action.getActionType()) {
            case GO_TO_SOLO:
                return () -> soloBackAction(action, dialogKey);
            case GO_TO_JOIN:
                return () -> joinBackAction(action, dialogKey);
            case GO_TO_PROFILE:
                return () -> profileBackAction(action, dialogKey);
            case GO_TO_PAY:
                return () -> payBackAction(action, dialogKey);
            case DO_NOTHING:
                return () -> MPEvents.getInstance().sendSkipPopup(dialogKey, action.getViewType(), "Musicbook");
        }
        return () -> {
        };
    }

    /**
     * Logs with source "InitialPopup", unlike the other back actions, which use "Musicbook".
     */
    private void payBackAction(DialogAction action, String dialogKey) {
        MPEvents.getInstance().sendSkipPopup(dialogKey, action.getViewType(), "InitialPopup");
    }

    /**
     * The first argument must be a boxed Long song id, or the cast throws. Offline, no skip event
     * is logged.
     */
    private void joinBackAction(DialogAction action, String dialogKey) {
        if (Utils.hasInternet()) {
            Object argument = action.getArguments().get(0);
            long songId = (long) argument;
            dialogDataProvider.getJoinArtistData(requireContext(), songId, (recording, artist, song) ->
                    MPEvents.getInstance().sendSkipPopup(dialogKey, action.getViewType(),
                            "Musicbook", song.getName(), artist.getName()));
        }
    }

    private void soloBackAction(DialogAction action, String dialogKey) {
        if (Utils.hasInternet()) {
            Object argument = action.getArguments().get(0);
            long songId = (long) argument;
            dialogDataProvider.getSoloData(requireContext(), songId, song ->
                    MPEvents.getInstance().sendSkipPopup(dialogKey, action.getViewType(),
                            "Musicbook", song.getName()));
        }
    }

    /**
     * Here the first argument is a String artist id; offline, nothing is logged.
     */
    private void profileBackAction(DialogAction action, String dialogKey) {
        if (Utils.hasInternet()) {
            Object argument = action.getArguments().get(0);
            String artistId = (String) argument;
            dialogDataProvider.getProfileData(requireContext(), artistId, artist ->
                    MPEvents.getInstance().sendSkipPopup(dialogKey, action.getViewType(),
                            "Musicbook", null, artist.getName()));
        }
    }

    /**
     * Logs the tap and opens the payment screen, passing the dialog header as the referral.
     */
    private void dialogGoToPay(DialogAction action, String dialogKey) {
        MPEvents.getInstance().sendSingPopup(dialogKey, action.getViewType(), "InitialPopup");
        Intent intent = new Intent(getContext(), PaymentConnectionActivity.class);
        intent.putExtra("where", "Pop Up");
        intent.putExtra("referral", dialogKey);
        requireContext().startActivity(intent);
    }

    /**
     * The spinner covers the fetch and is hidden in the callback before the host activity starts
     * the join.
     */
    private void dialogGoToJoin(DialogAction action, String dialogKey) {
        if (Utils.hasInternet()) {
            long songId = (long) action.getArguments().get(0);
            load.setVisibility(View.VISIBLE);
            dialogDataProvider.getJoinArtistData(requireContext(), songId, (recording, artist, song) -> {
                load.setVisibility(View.GONE);
                MPEvents.getInstance().sendSingPopup(dialogKey, action.getViewType(), "Musicbook", song.getName(), artist.getName());
                ((PlayerResponseActivity) requireActivity()).goToJoin("InitialPopup", recording, artist, song);
            });
        }
    }

    /**
     * Goes through showSong with SINGLE mode, so the click debounce and permission request still
     * apply.
     */
    private void dialogGoToSolo(DialogAction action, String dialogKey) {
        if (Utils.hasInternet()) {
            long songId = (long) action.getArguments().get(0);
            load.setVisibility(View.VISIBLE);
            dialogDataProvider.getSoloData(requireContext(), songId, song -> {
                load.setVisibility(View.GONE);
                MPEvents.getInstance().sendSingPopup(dialogKey, action.getViewType(), "Musicbook", song.getName());
                showSong(song, "InitialPopup", SingModeEnum.SINGLE);
            });
        }
    }

    /**
     * Opens the profile with request code 10123 once the artist data has arrived.
     */
    private void dialogGoToProfile(DialogAction action, String dialogKey) {
        if (Utils.hasInternet()) {
            String profileId = (String) action.getArguments().get(0);
            load.setVisibility(View.VISIBLE);
            dialogDataProvider.getProfileData(requireContext(), profileId, artist -> {
                load.setVisibility(View.GONE);
                MPEvents.getInstance().sendSingPopup(dialogKey, action.getViewType(), "Musicbook", null, artist.getName());
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("id", profileId);
                intent.putExtra("where", "InitialPopup");
                startActivityForResult(intent, 10123);
            });
        }
    }

    /**
     * One SongListFragment per tab, each given the banner height as header size and this fragment
     * as scroll listener, titled with the tab name.
     */
    @NonNull
    private ViewPagerAdapter getTabsAdapter() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (TopSongTab tab : tabs) {
            SongListFragment songListFragment = SongListFragment.newInstance(tab, bannersHeight);
            songListFragment.setListener(this);
            adapter.addFragment(songListFragment, tab.getName());
        }
        return adapter;
    }

    /**
     * Holds its fragments in a list, so getItem returns the same instance every time, and
     * getItemPosition can find a fragment by identity; updateScroll compares that index with
     * currentTab.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // The list index of the fragment, or -1 when it is not in this adapter.
            return mFragmentList.indexOf(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Replaces the entry under "states" in the saved bundle with null before returning it.
         */
        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }
    }

    /**
     * Opens the smart TV list and applies the host's ending transition.
     */
    @OnClick(R.id.connect_button)
    public void onViewClicked() {
        Intent i = new Intent(getContext(), ListSmartTvActivity.class);
        startActivity(i);
        musicBookCallback.modifyEndingTransition();
    }

    /**
     * Runs on every resume, so earlier observers are removed first. Each non-null dialog info
     * builds and shows an InitialDialog, kept in dialog for init's premium check, and tells the
     * view model it was shown; the fetch comes after the observer is in place.
     */
    private void setupInitialDialog() {
        musicBookViewModel.getInitialDialog().removeObservers(getViewLifecycleOwner());
        musicBookViewModel.getInitialDialog().observe(getViewLifecycleOwner(), new EventObserver<>(dialogInfo -> {
            if (dialogInfo != null) {
                dialog = (InitialDialog) setupDialog(dialogInfo);
                dialog.show();
                musicBookViewModel.onDialogShown();
            }
            return Unit.INSTANCE;
        }));
        musicBookViewModel.fetchInitialDialogs();
    }

    /**
     * Renewed on every resume like the dialog observer; Join and Solo requests are sent to their
     * handlers, and other request types are ignored.
     */
    private void subscribeToSingRequest() {
        musicBookViewModel.getSingRequest().removeObservers(getViewLifecycleOwner());
        musicBookViewModel.getSingRequest().observe(getViewLifecycleOwner(), new EventObserver<>(singRequest -> {
            if (singRequest instanceof SingRequest.Join) {
                goToJoin(((SingRequest.Join) singRequest).getDuoRecordId());
            } else if (singRequest instanceof SingRequest.Solo) {
                goToSolo(((SingRequest.Solo) singRequest).getSongId());
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * When offline or detached, the same request is handed back to musicBookViewModel.requestSing;
     * it is also handed back if the fragment detaches before the data arrives.
     */
    private void goToJoin(long duoRecordId) {
        if (Utils.hasInternet() && isAdded()) {
            load.setVisibility(View.VISIBLE);
            dialogDataProvider.getJoinArtistData(requireContext(), duoRecordId, (recording, artist, song) -> {
                if (isAdded()) {
                    load.setVisibility(View.GONE);
                    ((PlayerResponseActivity) requireActivity()).goToJoin("InitialPopup",
                            recording, artist, song);
                } else {
                    musicBookViewModel.requestSing(new SingRequest.Join(duoRecordId));
                }
            });
        } else {
            musicBookViewModel.requestSing(new SingRequest.Join(duoRecordId));
        }
    }

    /**
     * Mirrors goToJoin for solo songs, launching through showSong in SINGLE mode when the fragment
     * is still attached.
     */
    private void goToSolo(long songId) {
        if (Utils.hasInternet() && isAdded()) {
            load.setVisibility(View.VISIBLE);
            dialogDataProvider.getSoloData(requireContext(), songId, song -> {
                if (isAdded()) {
                    load.setVisibility(View.GONE);
                    showSong(song, "InitialPopup", SingModeEnum.SINGLE);
                } else {
                    musicBookViewModel.requestSing(new SingRequest.Solo(songId));
                }
            });
        } else {
            musicBookViewModel.requestSing(new SingRequest.Solo(songId));
        }
    }
}
