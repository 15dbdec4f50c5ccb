/*
 * Shows one onboarding page: a Lottie animation and a description, both taken from the
 * OnboardingPageModel that newInstance stores in the arguments. onViewCreated configures the
 * animation once, and onResume and onPause start and stop it. The cancel listener hides the view,
 * so each resume shows it again and replays it. If no model is stored, the animation and text are
 * left unconfigured.
 */
package com.cylatro.presentation.fragment

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cylatro.R
import com.cylatro.helper.KSFontAssetDelegate
import com.cylatro.helper.invisible
import com.cylatro.helper.resNameById
import com.cylatro.helper.visible
import com.cylatro.helper.withArguments
import com.cylatro.presentation.model.OnboardingPageModel
import kotlinx.android.synthetic.main.fragment_page_onboarding.*

class OnboardingPageFragment : Fragment()
{
    companion object {
        const val PAGE_EXTRA = "PAGE"
        fun newInstance(onboardingPageModel: OnboardingPageModel): OnboardingPageFragment {
            return OnboardingPageFragment().withArguments(PAGE_EXTRA to onboardingPageModel)
        }
    }

    // Read lazily on first use, after the arguments are attached; it is null when the arguments
    // lack PAGE_EXTRA.
    private val pageModel: OnboardingPageModel? by lazy {
        arguments?.getParcelable(PAGE_EXTRA)
    }

    // region Fragment Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_page_onboarding, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling fires onAnimationCancel in the listener added in onViewCreated, which hides
        // the view until the next onResume.
        lottieView?.cancelAnimation()
    }

    override fun onResume() {
        super.onResume()
        lottieView?.visible()
        lottieView?.playAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageModel?.let { model ->
            lottieView?.setAnimation(model.animationId)

            lottieView?.setCacheComposition(false)
            val animationName = requireContext().resNameById(model.animationId)
            // Image assets are read from a folder named after the animation resource, so a
            // resource named intro gives lottiefiles/en/intro.
            lottieView?.imageAssetsFolder =
                "lottiefiles/en/$animationName"

            lottieView?.setFontAssetDelegate(KSFontAssetDelegate(requireContext()))
            tvDescription?.setText(model.description)

            lottieView?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?){ lottieView?.invisible()}
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
        }
    }
    // endregion
}
