/*
 * Feeds ViewPager2 one OnboardingPageFragment per model, in list order.
 */
package com.cylatro.presentation.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cylatro.presentation.fragment.OnboardingPageFragment
import com.cylatro.presentation.model.OnboardingPageModel

class OnboardingPagerAdapter(
    fa: FragmentActivity,
    val list: List<OnboardingPageModel>,
) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = this.list.count()

    override fun createFragment(position: Int): Fragment {
        // FragmentStateAdapter calls this on demand, building the page from the model at that
        // position.
        return OnboardingPageFragment.newInstance(this.list[position])
    }
}
