// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_page_onboarding.
package kotlinx.android.synthetic.main.fragment_page_onboarding

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.cylatro.R

val Fragment.lottieView: LottieAnimationView get() = view!!.findViewById(R.id.lottieView)
val Fragment.tvDescription: TextView get() = view!!.findViewById(R.id.tvDescription)
