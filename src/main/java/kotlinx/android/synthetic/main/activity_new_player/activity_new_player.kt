// Stand-in for the kotlin-android-extensions synthetic views of layout activity_new_player.
package kotlinx.android.synthetic.main.activity_new_player

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.camera.view.PreviewView
import androidx.viewpager.widget.ViewPager
import com.cylatro.R
import com.cylatro.presentation.view.CoverLayout
import com.cylatro.widgets.ProfilePictureView
import com.cylatro.widgets.ShimmerLayout

/**
 * Each read calls findViewById again, and !! throws NullPointerException when the current layout
 * lacks the id, as it does before setContentView.
 */
val Activity.topCover: LinearLayout get() = findViewById<LinearLayout>(R.id.topCover)!!
val Activity.btnClose: ImageView get() = findViewById<ImageView>(R.id.btnClose)!!
val Activity.songTitle: TextView get() = findViewById<TextView>(R.id.songTitle)!!
val Activity.artistTitle: TextView get() = findViewById<TextView>(R.id.artistTitle)!!
/**
 * This is a ProfilePictureView, so callers fill it through setupProfile or setProfileId rather
 * than through ImageView methods.
 */
val Activity.profilePicture: ProfilePictureView get() = findViewById<ProfilePictureView>(R.id.profilePicture)!!
val Activity.videoButton: SwitchCompat get() = findViewById<SwitchCompat>(R.id.videoButton)!!
val Activity.lrcView: LinearLayout get() = findViewById<LinearLayout>(R.id.lrcView)!!
/**
 * previousLyric, highlightedLyric and nextLyric get the rows before, at and after the current one
 * only after they are passed to ShimmerLayout's matching setters.
 */
val Activity.previousLyric: TextView get() = findViewById<TextView>(R.id.previousLyric)!!
val Activity.highlightedLyric: TextView get() = findViewById<TextView>(R.id.highlightedLyric)!!
/**
 * The ShimmerLayout shows text only in lyric views handed to it, and it draws its bar only after
 * setPaint has been called.
 */
val Activity.shimmerLayout: ShimmerLayout get() = findViewById<ShimmerLayout>(R.id.shimmerLayout)!!
val Activity.nextLyric: TextView get() = findViewById<TextView>(R.id.nextLyric)!!
val Activity.videoFrameLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.videoFrameLayout)!!
val Activity.videoCoverLayout: CoverLayout get() = findViewById<CoverLayout>(R.id.videoCoverLayout)!!
val Activity.duetTextureView: TextureView get() = findViewById<TextureView>(R.id.duetTextureView)!!
val Activity.duetPreviewImg: ImageView get() = findViewById<ImageView>(R.id.duetPreviewImg)!!
val Activity.transparentLinearLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.transparentLinearLayout)!!
/**
 * PreviewView is the CameraX view that displays the camera stream for recording.
 */
val Activity.recordVideoPreviewView: PreviewView get() = findViewById<PreviewView>(R.id.recordVideoPreviewView)!!
val Activity.recordingDot: View get() = findViewById<View>(R.id.recordingDot)!!
val Activity.vpHelp: ViewPager get() = findViewById<ViewPager>(R.id.vpHelp)!!
/**
 * load is also declared with this id in the activity_connect and activity_finish_email packages,
 * so the import decides which property is meant, though all three find the same id.
 */
val Activity.load: ProgressBar get() = findViewById<ProgressBar>(R.id.load)!!
val Activity.bottomCover: LinearLayout get() = findViewById<LinearLayout>(R.id.bottomCover)!!
val Activity.songCurrentDurationLabel: TextView get() = findViewById<TextView>(R.id.songCurrentDurationLabel)!!
/**
 * The SeekBar's max and progress both come from its caller, because nothing here ties the bar to
 * the song's length.
 */
val Activity.songProgressBar: SeekBar get() = findViewById<SeekBar>(R.id.songProgressBar)!!
val Activity.startFooter: LinearLayout get() = findViewById<LinearLayout>(R.id.startFooter)!!
val Activity.btnStart: Button get() = findViewById<Button>(R.id.btnStart)!!
val Activity.playerFooter: FrameLayout get() = findViewById<FrameLayout>(R.id.playerFooter)!!
/**
 * btnPlay and btnPlayImage are two separate ImageButton ids, each looked up on its own, so a
 * change to one does not reach the other.
 */
val Activity.btnPlay: ImageButton get() = findViewById<ImageButton>(R.id.btnPlay)!!
val Activity.btnPlayImage: ImageButton get() = findViewById<ImageButton>(R.id.btnPlayImage)!!
val Activity.btnFinish: Button get() = findViewById<Button>(R.id.btnFinish)!!
