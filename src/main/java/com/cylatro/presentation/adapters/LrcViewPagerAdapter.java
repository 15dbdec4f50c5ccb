/*
 * Serves fragments and their titles from two parallel lists to a ViewPager; the page count is the
 * number of fragments.
 */
package com.cylatro.presentation.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, each added with its title.
 */
public class LrcViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i of both lists belongs to the same page. addFragment appends to both at once, which
     * keeps them the same length so getPageTitle finds a title for every position getItem serves.
     */
    public final List<Fragment> mFragmentList = new ArrayList<>();
    public final List<String> mFragmentTitleList = new ArrayList<>();

    public LrcViewPagerAdapter(FragmentManager manager) {
        // With this behaviour only the page on screen is resumed; the other loaded pages stay
        // merely started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }
}
