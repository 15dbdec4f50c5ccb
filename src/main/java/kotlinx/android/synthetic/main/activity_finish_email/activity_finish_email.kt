// Stand-in for the kotlin-android-extensions synthetic views of layout activity_finish_email.
package kotlinx.android.synthetic.main.activity_finish_email

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cylatro.R
import com.cylatro.widgets.ProfilePictureView

/**
 * Each property calls findViewById every time it is read, and !! throws a NullPointerException
 * when the activity's current layout has no view with that id.
 */
val Activity.profilePictureView: ProfilePictureView get() = findViewById<ProfilePictureView>(R.id.profilePictureView)!!
val Activity.txtHi: TextView get() = findViewById<TextView>(R.id.txtHi)!!
val Activity.loginButton: Button get() = findViewById<Button>(R.id.loginButton)!!
val Activity.emailField: EditText get() = findViewById<EditText>(R.id.emailField)!!
/**
 * The activity_connect package declares load with the same id, so either import does the same
 * lookup.
 */
val Activity.load: ProgressBar get() = findViewById<ProgressBar>(R.id.load)!!
