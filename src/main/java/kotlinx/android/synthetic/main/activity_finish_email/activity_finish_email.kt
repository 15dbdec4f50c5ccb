// Stand-in for the kotlin-android-extensions synthetic views of layout activity_finish_email.
package kotlinx.android.synthetic.main.activity_finish_email

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cylatro.R
import com.cylatro.widgets.ProfilePictureView

val Activity.profilePictureView: ProfilePictureView get() = findViewById(R.id.profilePictureView)
val Activity.txtHi: TextView get() = findViewById(R.id.txtHi)
val Activity.loginButton: Button get() = findViewById(R.id.loginButton)
val Activity.emailField: EditText get() = findViewById(R.id.emailField)
val Activity.load: ProgressBar get() = findViewById(R.id.load)
