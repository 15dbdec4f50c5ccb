/*
 * Shows seven help images in a pager with a dot indicator and advances them automatically every
 * four seconds. onViewCreated creates the Handler, then builds the pager, the auto-advance
 * Runnable and a touch listener. onResume posts the Runnable and onPause removes it. A touch or
 * click on the pager removes the pending advance.
 */
package com.cylatro.presentation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment {

  @BindView(R.id.vp_help) public ViewPager vpHelp;
  @BindView(R.id.vpi_help) public CirclePageIndicator vpiHelp;
  public Unbinder unbinder;
  public Runnable runnable;
  public Handler handler;
  /**
   * Index of the page last shown by the Runnable. Swipes do not update it, so the next automatic
   * step starts from here.
   */
  public int page = 0;
  /**
   * True until the first touch on the pager. That touch removes the pending advance and sets this
   * false, so later touches no longer remove anything.
   */
  public boolean remove = true;

  public static HelpFragment newInstance() {
    return new HelpFragment();
  }

  private void setupAdapter() {
    ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
    adapter.addFragment(ImageFragment.newInstance(R.drawable.help_1), "help 1");
    adapter.addFragment(ImageFragment.newInstance(R.drawable.help_2), "help 2");
    adapter.addFragment(ImageFragment.newInstance(R.drawable.help_3), "help 3");
    adapter.addFragment(ImageFragment.newInstance(R.drawable.help_4), "help 4");
    adapter.addFragment(ImageFragment.newInstance(R.drawable.help_5), "help 5");
    adapter.addFragment(ImageFragment.newInstance(R.drawable.help_6), "help 6");
    adapter.addFragment(ImageFragment.newInstance(R.drawable.help_7), "help 7");

    vpHelp.setAdapter(adapter);

    vpiHelp.setViewPager(vpHelp);

    runnable = new Runnable() {
      @Override
      public void run() {
        // With seven pages the last index is 6: page 6 wraps to 0 and any lower page goes up by
        // one, so 2 becomes 3. Reposting itself below keeps the cycle going until removeCallbacks
        // is called.
        if ((adapter.getCount() - 1) == page) {
          page = 0;
        } else {
          page++;
        }
        vpHelp.setCurrentItem(page, true);
        handler.postDelayed(this, 4000);
      }
    };

    vpHelp.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (remove) {
          handler.removeCallbacks(runnable);
          remove = false;
        }
        // Returning false leaves the event unconsumed, so the pager still handles the swipe.
        return false;
      }
    });
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_help, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops the cycle while the fragment is paused. onResume starts it again after a fresh 4000 ms
    // delay.
    handler.removeCallbacks(runnable);
  }

  @Override
  public void onResume() {
    super.onResume();
    handler.postDelayed(runnable, 4000);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Created before setupAdapter because the Runnable and touch listener built there both use
    // handler, and before onResume posts to it.
    handler = new Handler();
    setupAdapter();
  }

  @OnClick(R.id.vp_help)
  public void onViewClicked() {
    handler.removeCallbacks(runnable);
  }

  /**
   * Keeps pages and titles in two parallel lists filled by addFragment, so index i in one matches
   * index i in the other.
   */
  public class ViewPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> mFragmentList = new ArrayList<>();
    public final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
      mFragmentList.add(fragment);
      mFragmentTitleList.add(title);
    }

    @Override
    public int getCount() {
      return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
      return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mFragmentTitleList.get(position);
    }
  }
}
