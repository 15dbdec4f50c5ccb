/*
 * Feeds a ViewPager with one banner fragment per slider and can advance it on a timer. The Handler
 * repeatedly posts one Runnable, which moves the pager to mCurrentItem and then schedules itself
 * again. startMoving and stopMoving begin and end that loop. updateSliders swaps the list, and
 * getItemPosition then makes the pager rebuild every page.
 */
package com.cylatro.presentation.adapters;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cylatro.data.source.base.InitialSlider;
import com.cylatro.presentation.fragment.LoginBannerFragment;

import java.util.List;

public class LoginBannerAdapter extends FragmentStatePagerAdapter{
    public List<InitialSlider> sliders;
    public final Handler mHandler;
    /**
     * Self-rescheduling step. After the first post it keeps re-posting itself every 4000 ms until
     * stopMoving removes it.
     */
    public Runnable mUpdateSlider;
    /**
     * Index of the page that the next tick shows. It wraps inside run, so with 3 sliders it cycles
     * 0, 1, 2, 0.
     */
    public int mCurrentItem = 0;
    public final ViewPager mViewPager;

    public LoginBannerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<InitialSlider> sliders) {
        super(fragmentManager);
        this.sliders = sliders;

//        Create Handler
        mHandler = new Handler();

//        Copy the reference
        mViewPager = viewPager;

//        Create the runnable
        mUpdateSlider = new Runnable() {
            @Override
            public void run() {
//                Move the view pager to the item
                mViewPager.setCurrentItem(mCurrentItem, true);

//                Increase the current item position
                mCurrentItem++;

                // Wraps at the end of the list. With an empty list getCount is 0, so the index is
                // reset to 0 on every tick.
                if (mCurrentItem >= getCount()) {
                    mCurrentItem = 0;
                }

//                Post the runnable to the handler
                mHandler.postDelayed(this, 4000);
            }
        };
        
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public Fragment getItem(int position) {
//        Create the fragment to be retrieved
        Fragment fragment = new LoginBannerFragment();

//        Create the bundle
        Bundle bundle = new Bundle();
        // The fragment receives its slider as a Serializable argument under "slider_key". The list
        // entry must therefore be serializable.
        bundle.putSerializable("slider_key", sliders.get(position));

//        Set the arguments
        fragment.setArguments(bundle);

        return fragment;
    }

    public void startMoving () {
        // The first move happens 4000 ms after this call. Each call adds one more pending post of
        // the same Runnable.
        mHandler.postDelayed(mUpdateSlider, 4000);
    }

    public void stopMoving () {
        // Removes every pending post of the Runnable, which ends the loop however many times it
        // was started.
        mHandler.removeCallbacks(mUpdateSlider);
    }

    public void updateSliders (List<InitialSlider> sliders) {
        this.sliders = sliders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager drop and recreate all fragments after
        // notifyDataSetChanged, so the new slider list takes effect.
        return POSITION_NONE;
    }
}
