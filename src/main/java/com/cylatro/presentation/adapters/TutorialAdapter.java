/*
 * Gives a pager one TutorialFragment per TutorialData entry. Each entry's title, instruction and
 * image resource go into that fragment's argument Bundle under the key constants declared here,
 * and the page count follows the list size.
 */
package com.cylatro.presentation.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cylatro.data.TutorialData;
import com.cylatro.presentation.fragment.TutorialFragment;

import java.util.List;

public class TutorialAdapter extends FragmentPagerAdapter {
    /**
     * These are the Bundle keys that getItem writes; they are public so other classes can read a
     * page's Bundle with the same strings.
     */
    public static final String TUTORIAL_TITLE = "tutorialTitle";
    public static final String TUTORIAL_INSTRUCTION = "tutorialInstruction";
    public static final String TUTORIAL_IMAGE = "tutorialImage";
    public static final String TUTORIAL_BLUE = "tutorialBlue";
    public static final String TUTORIAL_RED = "tutorialRed";

    /**
     * The constructor keeps the caller's list reference, so getCount and getItem see any later
     * change to that list.
     */
    public final List<TutorialData> tutorialDataList;

    public TutorialAdapter(FragmentManager supportFragmentManager, List<TutorialData> tutorial) {
        super(supportFragmentManager);
        this.tutorialDataList = tutorial;

    }

    @Override
    public int getCount() {
        return tutorialDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        TutorialData tutorial = tutorialDataList.get(position);
        args.putString(TUTORIAL_TITLE, tutorial.getTitle());
        args.putString(TUTORIAL_INSTRUCTION, tutorial.getInstruction());
        args.putInt(TUTORIAL_IMAGE, tutorial.getImage());
        // Only an entry flagged as first gets the two color strings; other pages' Bundles lack
        // those keys, and Bundle.getString returns null for them.
        if (tutorial.isFirst()) {
            args.putString(TUTORIAL_BLUE, tutorial.getBlueColor());
            args.putString(TUTORIAL_RED, tutorial.getRedColor());

        }
        fragment.setArguments(args);

        return fragment;
    }
}
