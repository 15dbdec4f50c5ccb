/*
 * Builds one login banner page from an InitialSlider stored in the fragment arguments under
 * sliderKey, filling a background image and a bold title. Without that argument the inflated
 * layout is returned unfilled. The image comes from the remote URL first, then from a drawable
 * fallback.
 */
package com.cylatro.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cylatro.R
import com.cylatro.data.source.base.InitialSlider
import com.cylatro.helper.resIdByName
import com.cylatro.helper.Utils
import com.squareup.picasso.Picasso

class LoginBannerFragment : Fragment() {
    companion object {
        const val sliderKey = "slider_key"
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?,   savedInstanceState: Bundle? ): View?
    {
        val view = inflater.inflate(R.layout.fragment_loginbanner, container, false)
        (arguments?.getSerializable(sliderKey) as InitialSlider?)?.let { setupView(view, it) }

        return view
    }

    private fun setupView(root: View, slider: InitialSlider)
    {
        if (slider.imgFallback == 0) {    // If no fallback set, create it dynamically using image position
            // For position 2 this looks up the drawable named initial_bg_2, and the id is written
            // back onto the slider object.
            slider.imgFallback = requireContext().resIdByName("initial_bg_${slider.position}",  "drawable"  )
        }

        val ivBanner = root.findViewById<ImageView>(R.id.imageview_loginbanner_background)
        // A non-null URL always wins, so the drawable is used only when there is no URL and the
        // fallback id is non-zero.
        if (slider.imgUrl != null) {
            Picasso.get().load(slider.imgUrl).into(ivBanner)
        } else if (slider.imgFallback != 0) {
            ivBanner.setImageResource(slider.imgFallback)
        }

        val tvBannerText = root.findViewById<TextView>(R.id.textview_loginbanner_title)
        Utils.setAppFontBold(tvBannerText)
        tvBannerText.text = slider.text
    }
}
