/*
 * Wires EditUserActivity's views and click handlers in the ButterKnife style. The constructor
 * finds each required view under the given root, assigns it to the activity's field and attaches
 * debounced click listeners for the change-photo text and the continue button. unbind reverses all
 * of it, using the two stored clickable views to remove their listeners.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.cylatro.widgets.ProfilePictureView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditUserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public EditUserActivity target;

  /**
   * Held only so that unbind can detach its click listener.
   */
  public View viewChange;

  public View viewContinue;

  @UiThread
  public EditUserActivity_ViewBinding(EditUserActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserActivity_ViewBinding(final EditUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent; the view is then cast to
    // TextView and given a listener that calls startCropActivity.
    view = Utils.findRequiredView(source, R.id.textview_edituser_change, "field 'changeView' and method 'startCropActivity'");
    target.changeView = Utils.castView(view, R.id.textview_edituser_change, "field 'changeView'", TextView.class);
    viewChange = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so one burst of
    // taps opens the cropper once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCropActivity();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitle'", TextView.class);
    target.mProfilePicture = Utils.findRequiredViewAsType(source, R.id.profilepictureview_edituser_profile, "field 'mProfilePicture'", ProfilePictureView.class);
    target.mEmptyProfilePicture = Utils.findRequiredViewAsType(source, R.id.circleimageview_edituser_emptyprofile, "field 'mEmptyProfilePicture'", CircleImageView.class);
    target.mCameraImage = Utils.findRequiredViewAsType(source, R.id.imageview_edituser_camera, "field 'mCameraImage'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.edittext_edituser_name, "field 'mNameView'", EditText.class);
    target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.edittext_edituser_username, "field 'mUsernameView'", EditText.class);
    target.mValidView = Utils.findRequiredViewAsType(source, R.id.imageview_edituser_valid, "field 'mValidView'", ImageView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'mBackButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_edituser_continue, "field 'mContinueButton' and method 'updateUser'");
    target.mContinueButton = Utils.castView(view, R.id.button_edituser_continue, "field 'mContinueButton'", Button.class);
    viewContinue = view;
    // Same for continue, so a double tap does not call updateUser twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateUser();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.progressbar_edituser, "field 'mLoadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.changeView = null;
    target.mTitle = null;
    target.mProfilePicture = null;
    target.mEmptyProfilePicture = null;
    target.mCameraImage = null;
    target.mNameView = null;
    target.mUsernameView = null;
    target.mValidView = null;
    target.mBackButton = null;
    target.mContinueButton = null;
    target.mLoadingView = null;

    // Detaches the listeners so the views no longer call back into the released activity.
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
