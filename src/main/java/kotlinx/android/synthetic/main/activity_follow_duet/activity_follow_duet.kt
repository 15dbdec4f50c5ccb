// Stand-in for the kotlin-android-extensions synthetic views of layout activity_follow_duet.
package kotlinx.android.synthetic.main.activity_follow_duet

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cylatro.R
import com.cylatro.widgets.ProfilePictureView

/**
 * Each read repeats findViewById, so code that touches a view many times should keep it in a
 * local; !! throws NullPointerException when the id is missing.
 */
val Activity.titleTextView: TextView get() = findViewById<TextView>(R.id.titleTextView)!!
val Activity.artistTextView: TextView get() = findViewById<TextView>(R.id.artistTextView)!!
/**
 * profilePictureView and duetProfilePictureView are separate ids. Each is paired with its own VIP
 * ImageView below, and setting one leaves the other unchanged.
 */
val Activity.profilePictureView: ProfilePictureView get() = findViewById<ProfilePictureView>(R.id.profilePictureView)!!
val Activity.duetProfilePictureView: ProfilePictureView get() = findViewById<ProfilePictureView>(R.id.duetProfilePictureView)!!
val Activity.vipImageView: ImageView get() = findViewById<ImageView>(R.id.vipImageView)!!
val Activity.duetVipImageView: ImageView get() = findViewById<ImageView>(R.id.duetVipImageView)!!
val Activity.detailTextView: TextView get() = findViewById<TextView>(R.id.detailTextView)!!
val Activity.followButton: Button get() = findViewById<Button>(R.id.followButton)!!
val Activity.skipTextView: TextView get() = findViewById<TextView>(R.id.skipTextView)!!
