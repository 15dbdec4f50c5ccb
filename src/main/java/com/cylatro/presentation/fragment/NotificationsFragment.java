/*
 * Hosts the notifications screen: a toolbar and a tab strip over a ViewPager, with one
 * NotificationListFragment per notification tab. onViewCreated starts two requests, one for the
 * tab list and one for the user profile. Each reports to onStatusProcessFinish, which sets a flag
 * per request and builds the pager only after both have succeeded. Each list page gets this
 * fragment as its INotificationsListener and pulls its data through getTabData, so tabs must be
 * set before any page asks for it. Changing pages sends a view event, and changing tabs hides the
 * keyboard.
 */
package com.cylatro.presentation.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.cylatro.R;
import com.cylatro.controller.NotificationsController;
import com.cylatro.controller.ProfileController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.NotificationTab;
import com.cylatro.entity.Profile;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.listeners.INotificationsListener;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment implements ProcessListener, INotificationsListener {
    public NotificationsController notificationsController;
    public ProfileController profileController;
    public List<NotificationTab> tabs;
    public Profile profile;
    public Unbinder unbinder;
    /**
     * Both flags must be true before the pager is built; onViewCreated resets them before the
     * requests start.
     */
    public boolean profileLoaded = false;
    public boolean notificationsLoaded = false;

    @BindView(R.id.tl_activity_options)
    public TabLayout tlActivity;
    @BindView(R.id.vp_activity)
    public ViewPager vpActivity;
    @BindView(R.id.txt_notifications)
    public TextView txtNotifications;
    @BindView(R.id.load)
    public ProgressBar load;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public NotificationsFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments; all data is loaded after the view is created.
     */
    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // This binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        Utils.setAppFontBold(txtNotifications);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onStatusProcessFinish(boolean connection, int idService, int statusCode) {
        if (statusCode == 0) {
            // The two responses are told apart by the process id they report.
            if (idService == ProcessEnum.NOTIFICATIONS.getValue()) {
                notificationsLoaded = true;
            } else if (idService == ProcessEnum.PROFILE.getValue()) {
                profileLoaded = true;
                profile = profileController.profile;
            }

            if (profileLoaded && notificationsLoaded) {
                // A response can arrive after the view is gone; returning here leaves the pager
                // unbuilt.
                if (!isAdded() || getView() == null)
                    return true;
                hideLoad();

                tabs = notificationsController.tabs;
                final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
                // Pages are numbered in tab order starting from FOLLOW_TYPE, so tab 1 becomes type
                // 1 and tab 2 becomes type 2. Each page later looks up the tab whose getType
                // equals that number, and gets null if none matches.
                int counter = NotificationListFragment.FOLLOW_TYPE;
                for (NotificationTab tab : tabs) {
                    NotificationListFragment notificationListFragment = NotificationListFragment.newInstance(counter, profile);
                    // Set before the page's view exists, so unbinder is still null and the page's
                    // own fetch happens in its onCreateView.
                    notificationListFragment.setListener(this);
                    viewPagerAdapter.addFragment(notificationListFragment, tab.getName());
                    counter++;
                }

                vpActivity.setAdapter(viewPagerAdapter);
                vpActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Returns the held fragment instance, so isFollowType reads the type that
                        // page was created with.
                        NotificationListFragment fragment = (NotificationListFragment) viewPagerAdapter.getItem(position);
                        if (fragment.isFollowType())
                            MPEvents.getInstance().sendViewFollowActivity();
                        else
                            MPEvents.getInstance().sendViewRecentActivity();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Must run after setAdapter, because setupWithViewPager creates the tabs from the
                // adapter's pages.
                setupTabIcons();
            }
        }
        return true;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        String serviceUrl = Manager.getUrl(getString(R.string.method_profile_notifications));
        notificationsController = new NotificationsController(serviceUrl, getActivity());
        notificationsController.setListenerProcess(this);
        // Cleared before both requests so that a recreated view waits for fresh results again.
        profileLoaded = notificationsLoaded = false;
        notificationsController.getTabs();

        // The stored user's token authorises the profile request.
        String token = new AppPreferences(getContext()).getUser(getString(R.string.value_key_user)).getToken();
        String urlService = Manager.getUrl(getString(R.string.method_profile));
        profileController = new ProfileController(urlService, getContext(), token);
        profileController.setListenerProcess(this);
        profileController.sendQuery();

        // Keeps up to 10 pages alive on either side of the current one, so list pages keep their
        // views while switching tabs.
        vpActivity.setOffscreenPageLimit(10);
        vpActivity.setClipToPadding(false);

        tlActivity.setupWithViewPager(vpActivity);
        tlActivity.scrollBy(0, 0);

        tlActivity.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = NotificationsFragment.this.getActivity().getCurrentFocus();
                if (view != null)
                    Utils.hiddenKeyboard(NotificationsFragment.this.getContext(), view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Relies on the custom tab view installed by setupTabIcons.
                View v = tab.getCustomView();
                View child = v.findViewById(R.id.separator);
                child.setVisibility(View.GONE);

                View view = NotificationsFragment.this.getActivity().getCurrentFocus();
                if (view != null)
                    Utils.hiddenKeyboard(NotificationsFragment.this.getContext(), view);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = NotificationsFragment.this.getActivity().getCurrentFocus();
                if (view != null)
                    Utils.hiddenKeyboard(NotificationsFragment.this.getContext(), view);
            }
        });
    }


    private void hideLoad() {
        if (!isAdded()) {
            return;
        }
        load.setVisibility(View.GONE);
    }

    /**
     * Makes the toolbar the action bar, with an up arrow and no title; tapping the arrow acts as
     * the back button.
     */
    private void initToolbar() {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
    }

    private void setupTabIcons() {
        // Tab i gets the custom view for entry i of tabs. The two line up because the pager pages
        // were added in the same order.
        int i = 0;
        for (NotificationTab tab : tabs) {
            @SuppressLint("InflateParams")
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_preview_options, null);
            TextView tvTabTitle = v.findViewById(R.id.tv_item);
            tvTabTitle.setText(tab.getName());
            View separatorView = v.findViewById(R.id.separator);
            separatorView.setVisibility(View.GONE);
            tlActivity.getTabAt(i).setCustomView(v);
            i++;
        }
    }


    // viewPager

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Pages and titles are kept in two parallel lists that addFragment fills together.
         */
        public final List<NotificationListFragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(NotificationListFragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public int getItemPosition(Object object) {
            // An object still in the list reports its index. One not in the list gives -1, which
            // PagerAdapter reads as POSITION_UNCHANGED.
            return mFragmentList.indexOf(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            }
            return bundle;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles label the tabs that setupWithViewPager creates, before setupTabIcons
            // replaces them with custom views.
            return mFragmentTitleList.get(position);
        }

    }


    @Override
    public NotificationTab getTabData(int notificationType) {
        for (NotificationTab tab : tabs) {
            if (tab.getType() == notificationType) {
                return tab;
            }
        }

        return null;
    }

}
