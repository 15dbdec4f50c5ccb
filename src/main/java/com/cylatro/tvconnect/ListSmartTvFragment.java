/*
 * Shows three tabs, music, stickers and messages, in a ViewPager linked to a TabLayout, using
 * child fragments for smart-TV sending. onViewCreated reuses child fragments already restored
 * under the pager's tags, or creates new ones. It adds them to the adapter in the order that fixes
 * tab positions 0 to 2, then links the TabLayout, adds a listener that hides the keyboard and sets
 * custom tab views. The sticker and message fragments receive this fragment as their
 * ISongListener, and the current song is always answered by the music fragment.
 */
package com.cylatro.tvconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.Utils;
import com.cylatro.tvconnect.data.FBSong;
import com.cylatro.tvconnect.listeners.ISongListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListSmartTvFragment extends Fragment implements ISongListener {

    public MusicSendToSmartTvFragment musicFragment;

    public static ListSmartTvFragment newInstance() {
        return new ListSmartTvFragment();
    }

    @Nullable
    private <T extends Fragment> T findChild(Class<T> type) {
        // Checks only positions 0 to 2, matching the three pages added in onViewCreated; returns
        // the first page at those tags that is of the requested type.
        for (int position = 0; position < 3; position++) {
            // FragmentPagerAdapter's tag; unlike getFragments() it also finds detached pages.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_smart_tv + ":" + position);
            // isInstance is false for null, so a tag with no fragment is simply skipped.
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Must run after setupWithViewPager, which creates the tabs. It expects exactly three tabs,
     * and requireNonNull throws if any index from 0 to 2 has no tab. Each tab gets its own
     * inflated view with text and icon.
     */
    private void setupTabIcons() {
        View tabMusic = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout_smart_tv, null);
        TextView tabMusicOne = tabMusic.findViewById(R.id.tv_item);
        ImageView ivIconOne = tabMusic.findViewById(R.id.iv_item);
        tabMusicOne.setText(getString(R.string.tl_music));
        ivIconOne.setImageDrawable(getResources().getDrawable(R.drawable.music));
        Objects.requireNonNull(tlSmartTvOptions.getTabAt(0)).setCustomView(tabMusic);

        View tabSticker = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout_smart_tv, null);
        TextView tabStickerTwo = tabSticker.findViewById(R.id.tv_item);
        ImageView ivIconTwo = tabSticker.findViewById(R.id.iv_item);
        tabStickerTwo.setText(getString(R.string.tl_stickers));
        ivIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
        Objects.requireNonNull(tlSmartTvOptions.getTabAt(1)).setCustomView(tabSticker);

        View tabMessage = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout_smart_tv, null);
        TextView tabMessageThree = tabMessage.findViewById(R.id.tv_item);
        ImageView ivIconThree = tabMessage.findViewById(R.id.iv_item);
        tabMessageThree.setText(getString(R.string.tl_messages));
        ivIconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_message));
        Objects.requireNonNull(tlSmartTvOptions.getTabAt(2)).setCustomView(tabMessage);
    }

    public Unbinder unbinder;

    @Override
    public FBSong getCurrentSong() {
        // Valid only after onViewCreated has set musicFragment; the sticker and message tabs get
        // their song through this call.
        return musicFragment.getCurrentSong();
    }

    /**
     * Keeps fragments and titles in two parallel lists that share one index, so position n gives
     * page n and title n.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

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

        public void addFragment(Fragment fragment, String title) {
            // Both lists are appended together so they never differ in length; getPageTitle relies
            // on that.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @BindView(R.id.tl_smart_tv_options)
    public TabLayout tlSmartTvOptions;
    @BindView(R.id.vp_smart_tv)
    public ViewPager vpSmartTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_tv_list, container, false);
        // The Unbinder returned here is the one released in onDestroyView, so the bound views
        // never outlive this view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the fields are cleared only once the view is destroyed; a
        // recreated view binds again in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppPreferences preferences = new AppPreferences(getContext());
        preferences.getValue("code");

        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        // After recreation the pager restores pages by tag and does not call getItem for them, so
        // reusing the restored instance keeps musicFragment pointing at the page actually shown.
        musicFragment = findChild(MusicSendToSmartTvFragment.class);
        if (musicFragment == null) {
            musicFragment = MusicSendToSmartTvFragment.newInstance();
        }
        viewPagerAdapter.addFragment(musicFragment, getString(R.string.tl_music));

        StickerSendToSmartTvFragment stickerSendToSmartTvFragment = findChild(StickerSendToSmartTvFragment.class);
        if (stickerSendToSmartTvFragment == null) {
            stickerSendToSmartTvFragment = StickerSendToSmartTvFragment.newInstance();
        }
        // Set on every call, restored or new, because the listener reference is given again at
        // runtime each time the view is built.
        stickerSendToSmartTvFragment.setSongListener(this);
        viewPagerAdapter.addFragment(stickerSendToSmartTvFragment, getString(R.string.tl_stickers));

        MessageSendToSmartTvFragment messageSendToSmartTvFragment = findChild(MessageSendToSmartTvFragment.class);
        if (messageSendToSmartTvFragment == null) {
            messageSendToSmartTvFragment = MessageSendToSmartTvFragment.newInstance();
        }
        messageSendToSmartTvFragment.setSongListener(this);
        viewPagerAdapter.addFragment(messageSendToSmartTvFragment, getString(R.string.tl_messages));
        // The adapter is set before setupWithViewPager so the TabLayout builds one tab per page,
        // in the order added.
        vpSmartTv.setAdapter(viewPagerAdapter);
        tlSmartTvOptions.setupWithViewPager(vpSmartTv);

        // Any tab change hides the soft keyboard
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    Utils.hiddenKeyboard(getContext(), currentFocus);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselect and reselect reuse the same handler, so every tab event hides the
                // keyboard if some view has focus.
                onTabSelected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabSelected(tab);
            }
        };
        tlSmartTvOptions.addOnTabSelectedListener(tabSelectedListener);
        setupTabIcons();
    }
}
