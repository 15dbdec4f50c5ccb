// Stand-in for the kotlin-android-extensions synthetic views of layout activity_preview.
package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R
import com.cylatro.widgets.ProfilePictureView

val Activity.backButton: ImageView get() = findViewById(R.id.backButton)
val Activity.save: TextView get() = findViewById(R.id.save)
val Activity.textureViewPlayer: TextureView get() = findViewById(R.id.textureViewPlayer)
val Activity.ivThumbnailBackground: ImageView get() = findViewById(R.id.ivThumbnailBackground)
val Activity.view_preview_gradient: View get() = findViewById(R.id.view_preview_gradient)
val Activity.view_preview_playerhelp: View get() = findViewById(R.id.view_preview_playerhelp)
val Activity.playButton: View get() = findViewById(R.id.playButton)
val Activity.imageview_preview_play: ImageView get() = findViewById(R.id.imageview_preview_play)
val Activity.button_preview_play: View get() = findViewById(R.id.button_preview_play)
val Activity.playerSeekbar: SeekBar get() = findViewById(R.id.playerSeekbar)
val Activity.profileCardView: CardView get() = findViewById(R.id.profileCardView)
val Activity.customProfileImage: ImageView get() = findViewById(R.id.customProfileImage)
val Activity.fbProfile: ProfilePictureView get() = findViewById(R.id.fbProfile)
val Activity.personalizeCamera: ImageView get() = findViewById(R.id.personalizeCamera)
val Activity.tvDescription: EditText get() = findViewById(R.id.tvDescription)
val Activity.privateSwitch: Switch get() = findViewById(R.id.privateSwitch)
val Activity.switchLabelTitle: TextView get() = findViewById(R.id.switchLabelTitle)
val Activity.switchLabelSubtitle: TextView get() = findViewById(R.id.switchLabelSubtitle)
val Activity.suggestionsList: RecyclerView get() = findViewById(R.id.suggestionsList)
val Activity.loadingView: ProgressBar get() = findViewById(R.id.loadingView)
