/*
 * Binds the player activity's views for ButterKnife: the constructor looks up each view in a
 * source hierarchy by resource id, stores it in the matching field of the activity, and attaches
 * debounced click listeners that call the activity's startSong, finishSong, showVolume and
 * closeDialog methods. The four clickable views are also kept in this object's own fields. unbind
 * reverses the work: it clears the target, nulls every activity field it set, and detaches the
 * four listeners. The constructor must run before unbind, and unbind may run only once.
 */
package com.cylatro.presentation.player;

import android.opengl.GLSurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.cylatro.presentation.view.CoverLayout;
import com.cylatro.renderer.AspectFrameLayout;
import com.cylatro.widgets.ProfilePictureView;
import com.cylatro.widgets.ShimmerLayout;

public class LrcPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run; the null is what lets unbind detect a second
   * call.
   */
  public LrcPlayerActivity target;

  /**
   * Keeps the start button so unbind can remove its listener without a second lookup; the three
   * fields below do the same for the finish button, the volume icon and the close-dialog button.
   */
  public View view7f0a0088;

  public View view7f0a008c;

  public View view7f0a0472;

  public View view7f0a008b;

  @UiThread
  public LrcPlayerActivity_ViewBinding(LrcPlayerActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LrcPlayerActivity_ViewBinding(final LrcPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the hierarchy or the view has a
    // different type. The quoted string names the field in that error message.
    target.aspectFrameLayout = Utils.findRequiredViewAsType(source, R.id.cameraPreview_afl, "field 'aspectFrameLayout'", AspectFrameLayout.class);
    target.glView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'glView'", GLSurfaceView.class);
    // topCover needs no particular type, so it is looked up without a cast.
    target.topCover = Utils.findRequiredView(source, R.id.multiLists, "field 'topCover'");
    target.songTitleView = Utils.findRequiredViewAsType(source, R.id.song, "field 'songTitleView'", TextView.class);
    target.songArtistView = Utils.findRequiredViewAsType(source, R.id.artist, "field 'songArtistView'", TextView.class);
    target.videoButton = Utils.findRequiredViewAsType(source, R.id.master_video_switch, "field 'videoButton'", SwitchCompat.class);
    target.vpHelp = Utils.findRequiredViewAsType(source, R.id.vp_help, "field 'vpHelp'", ViewPager.class);
    target.shimmerBgView = Utils.findRequiredViewAsType(source, R.id.shimmer_bg, "field 'shimmerBgView'", LinearLayout.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerLayout'", ShimmerLayout.class);
    target.previousText = Utils.findRequiredViewAsType(source, R.id.tvPrevious, "field 'previousText'", TextView.class);
    target.highlightedText = Utils.findRequiredViewAsType(source, R.id.tvHighlighted, "field 'highlightedText'", TextView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'nextText'", TextView.class);
    target.videoFrameLayout = Utils.findRequiredViewAsType(source, R.id.videoFrameLayout, "field 'videoFrameLayout'", FrameLayout.class);
    target.videoCoverView = Utils.findRequiredViewAsType(source, R.id.videoLayoutCover, "field 'videoCoverView'", CoverLayout.class);
    target.duetTextureView = Utils.findRequiredViewAsType(source, R.id.duetVideoView, "field 'duetTextureView'", TextureView.class);
    target.transparentLinearLayout = Utils.findRequiredViewAsType(source, R.id.transparent_layout, "field 'transparentLinearLayout'", LinearLayout.class);
    target.bottomCover = Utils.findRequiredViewAsType(source, R.id.footers, "field 'bottomCover'", FrameLayout.class);
    target.songProgressBar = Utils.findRequiredViewAsType(source, R.id.songProgressBar, "field 'songProgressBar'", SeekBar.class);
    target.startFooter = Utils.findRequiredViewAsType(source, R.id.start_footer_bg, "field 'startFooter'", LinearLayout.class);
    // A single lookup feeds both the field and the click handler, which is why the description
    // names the field and the method. castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'startSong'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    // Keeps the same view the listener is set on, so unbind detaches exactly that listener.
    view7f0a0088 = view;
    // The debouncing listener keeps rapid repeated taps from starting the song more than once at a
    // time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startSong();
      }
    });
    target.playerFooter = Utils.findRequiredViewAsType(source, R.id.player_footer_bg, "field 'playerFooter'", FrameLayout.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageButton.class);
    target.btnPlayImage = Utils.findRequiredViewAsType(source, R.id.btn_play_mic_image, "field 'btnPlayImage'", ImageButton.class);
    target.recordingDot = Utils.findRequiredView(source, R.id.record_dot, "field 'recordingDot'");
    target.songCurrentDurationLabel = Utils.findRequiredViewAsType(source, R.id.songCurrentDurationLabel, "field 'songCurrentDurationLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'finishSong'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    view7f0a008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.finishSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.volumeIcon, "field 'volumeIcon' and method 'showVolume'");
    target.volumeIcon = Utils.castView(view, R.id.volumeIcon, "field 'volumeIcon'", ImageView.class);
    view7f0a0472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other handlers, showVolume receives the clicked view.
        target.showVolume(clicked);
      }
    });
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profile_picture, "field 'profilePicture'", ProfilePictureView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
    // The close-dialog button has no field on the activity; it is reachable only through
    // view7f0a008b, which unbind needs to clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_close_dialog, "method 'closeDialog'");
    view7f0a008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeDialog();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, or these views and listeners stay
   * attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target first so the fields can still be cleared after this.target is set to null.
    LrcPlayerActivity target = this.target;
    // A second unbind fails loudly instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding.
    target.aspectFrameLayout = null;
    target.glView = null;
    target.topCover = null;
    target.songTitleView = null;
    target.songArtistView = null;
    target.videoButton = null;
    target.vpHelp = null;
    target.shimmerBgView = null;
    target.shimmerLayout = null;
    target.previousText = null;
    target.highlightedText = null;
    target.nextText = null;
    target.videoFrameLayout = null;
    target.videoCoverView = null;
    target.duetTextureView = null;
    target.transparentLinearLayout = null;
    target.bottomCover = null;
    target.songProgressBar = null;
    target.startFooter = null;
    target.btnStart = null;
    target.playerFooter = null;
    target.btnPlay = null;
    target.btnPlayImage = null;
    target.recordingDot = null;
    target.songCurrentDurationLabel = null;
    target.btnFinish = null;
    target.volumeIcon = null;
    target.profilePicture = null;
    target.load = null;

    // The anonymous listeners capture the activity, so a view that outlives unbind would otherwise
    // keep it alive through its listener.
    view7f0a0088.setOnClickListener(null);
    view7f0a0088 = null;
    view7f0a008c.setOnClickListener(null);
    view7f0a008c = null;
    view7f0a0472.setOnClickListener(null);
    view7f0a0472 = null;
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
  }
}
