// Stand-in for the kotlin-android-extensions synthetic views of layout activity_connect.
package kotlinx.android.synthetic.main.activity_connect

import android.app.Activity
import android.widget.EditText
import android.widget.ProgressBar
import com.cylatro.R

val Activity.codeField: EditText get() = findViewById<EditText>(R.id.codeField)!!
val Activity.load: ProgressBar get() = findViewById<ProgressBar>(R.id.load)!!
