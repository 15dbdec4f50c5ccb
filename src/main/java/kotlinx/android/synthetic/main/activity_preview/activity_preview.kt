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

/**
 * Each property calls findViewById on every read and throws NullPointerException through !! when
 * the id is missing from the layout in use.
 */
val Activity.backButton: ImageView get() = findViewById<ImageView>(R.id.backButton)!!
val Activity.save: TextView get() = findViewById<TextView>(R.id.save)!!
val Activity.textureViewPlayer: TextureView get() = findViewById<TextureView>(R.id.textureViewPlayer)!!
val Activity.ivThumbnailBackground: ImageView get() = findViewById<ImageView>(R.id.ivThumbnailBackground)!!
/**
 * The snake_case properties keep the exact names of their layout ids, because every property is
 * named after the id it reads.
 */
val Activity.view_preview_gradient: View get() = findViewById<View>(R.id.view_preview_gradient)!!
val Activity.view_preview_playerhelp: View get() = findViewById<View>(R.id.view_preview_playerhelp)!!
/**
 * playButton and button_preview_play are typed as plain Views, so only View methods such as
 * setOnClickListener or setVisibility apply without a cast.
 */
val Activity.playButton: View get() = findViewById<View>(R.id.playButton)!!
val Activity.imageview_preview_play: ImageView get() = findViewById<ImageView>(R.id.imageview_preview_play)!!
val Activity.button_preview_play: View get() = findViewById<View>(R.id.button_preview_play)!!
val Activity.playerSeekbar: SeekBar get() = findViewById<SeekBar>(R.id.playerSeekbar)!!
val Activity.profileCardView: CardView get() = findViewById<CardView>(R.id.profileCardView)!!
val Activity.customProfileImage: ImageView get() = findViewById<ImageView>(R.id.customProfileImage)!!
/**
 * fbProfile is a ProfilePictureView that takes a profile id or Profile through its own setters,
 * while customProfileImage is a plain ImageView.
 */
val Activity.fbProfile: ProfilePictureView get() = findViewById<ProfilePictureView>(R.id.fbProfile)!!
val Activity.personalizeCamera: ImageView get() = findViewById<ImageView>(R.id.personalizeCamera)!!
/**
 * tvDescription here has an Activity receiver and is an EditText; the fragment_page_onboarding
 * package has a TextView of the same name with a Fragment receiver, and the receiver type keeps
 * the two apart.
 */
val Activity.tvDescription: EditText get() = findViewById<EditText>(R.id.tvDescription)!!
/**
 * This is the platform Switch, not the SwitchCompat that activity_new_player uses.
 */
val Activity.privateSwitch: Switch get() = findViewById<Switch>(R.id.privateSwitch)!!
val Activity.switchLabelTitle: TextView get() = findViewById<TextView>(R.id.switchLabelTitle)!!
val Activity.switchLabelSubtitle: TextView get() = findViewById<TextView>(R.id.switchLabelSubtitle)!!
val Activity.suggestionsList: RecyclerView get() = findViewById<RecyclerView>(R.id.suggestionsList)!!
val Activity.loadingView: ProgressBar get() = findViewById<ProgressBar>(R.id.loadingView)!!
