/*
 * Lets a user set a display name, a username and an optional cropped profile photo, then finishes
 * sign-in by saving the profile and opening MainActivity. Username edits are debounced: each edit
 * bumps mPendingSearches and posts checkUsernameRunnable, and only the newest queued run asks
 * ProfileController to check the name. Results from both controllers come back through
 * onStatusProcessFinish. It updates the valid/invalid indicator and counts down mPendingRequests
 * for photo uploads. It then loads playlist groups and, when that succeeds, records the login
 * method and starts MainActivity in a cleared task.
 */
package com.cylatro.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.controller.PlayListController;
import com.cylatro.controller.ProfileController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.ImagePicker;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.util.AfterTextWatcher;
import com.cylatro.util.BitmapUtils;
import com.cylatro.widgets.ProfilePictureView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the ProcessListener of both controllers, so all their network results arrive in
 * onStatusProcessFinish on this instance.
 */
public class EditUserActivity extends BaseActivity implements ProcessListener {

    // region Attributes
    public Bitmap mBitmap;
    /**
     * Full uncropped image decoded from the crop's original Uri; it is saved and uploaded next to
     * mBitmap as a second file.
     */
    public Bitmap profileBgBitmap;
    public ProfileController mProfileController;
    public PlayListController mPlaylistController;
    public AppPreferences mPreferences;
    public Handler mHandler;
    public String mUsername;
    public User mUser;
    /**
     * Set once from the profile view's measured size after the first layout pass; the cropped
     * image is scaled to exactly this size.
     */
    public int profilePicWidth;
    public int profilePicHeight;
    /**
     * Starts true and is switched by showInvalid and showValid; updateUser sends nothing while it
     * is false.
     */
    public boolean isValidUsername = true;
    /**
     * Number of check runnables still queued, so that only the newest one actually queries the
     * server.
     */
    public int mPendingSearches = 0;
    /**
     * Incremented for each request sent in updateUser; decremented by successful photo uploads,
     * and reaching zero triggers the playlist load.
     */
    public int mPendingRequests = 0;
    /**
     * Continue is enabled only when both flags are true; with the name counted as present and the
     * username as absent, the button stays off until a username edit sets mHasUsername.
     */
    public boolean mHasName = true;
    public boolean mHasUsername = false;
    public boolean isFbLogin;
    /**
     * Matches any single whitespace character, so spaces, tabs and line breaks all count.
     */
    public Pattern pattern = Pattern.compile("\\s");
    // endregion

    // region Views
    @BindView(R.id.textview_edituser_change)
    public TextView changeView;
    @BindView(R.id.textview_title)
    public TextView mTitle;
    @BindView(R.id.profilepictureview_edituser_profile)
    public ProfilePictureView mProfilePicture;
    @BindView(R.id.circleimageview_edituser_emptyprofile)
    public CircleImageView mEmptyProfilePicture;
    @BindView(R.id.imageview_edituser_camera)
    public ImageView mCameraImage;
    @BindView(R.id.edittext_edituser_name)
    public EditText mNameView;
    @BindView(R.id.edittext_edituser_username)
    public EditText mUsernameView;
    @BindView(R.id.imageview_edituser_valid)
    public ImageView mValidView;
    @BindView(R.id.imageview_back)
    public ImageView mBackButton;
    @BindView(R.id.button_edituser_continue)
    public Button mContinueButton;
    @BindView(R.id.progressbar_edituser)
    public ProgressBar mLoadingView;
    // endregion Views

    // region Methods
    private boolean hasAnySpace(String string){
        // find() succeeds on the first whitespace anywhere in the string, so "john doe" gives true
        // and "johndoe" false.
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results are handled, and the crop request code is the only case acted on
        // here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                    // Releases the previous crop before replacing it, so repeated picks do not
                    // keep old pixel buffers alive.
                    if (mBitmap != null) {
                        mBitmap.recycle();
                        mBitmap = null;
                    }

                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Bitmap bitmap =
                            ImagePicker.getImageFromUri(this, resultCode, result.getUri());

                    // Scales to the measured view size without filtering; for example, a 480x480
                    // crop shown in a 240x240 view is halved in each direction.
                    mBitmap = Bitmap.createScaledBitmap(bitmap, profilePicWidth,
                            profilePicHeight, false);

                    // createScaledBitmap can return the source itself when the size already
                    // matches, so the source is recycled only when a new bitmap was made;
                    // otherwise this would free the image about to be shown.
                    if(bitmap != mBitmap) bitmap.recycle();

                    profileBgBitmap = BitmapUtils.buildFromUri(this, result.getOriginalUri());

                    // Hides the placeholder avatar and the camera icon so the chosen picture is
                    // visible.
                    mEmptyProfilePicture.setVisibility(View.GONE);
                    mCameraImage.setVisibility(View.GONE);

                    mProfilePicture.setProfileIdWorkaround("1");
                    mProfilePicture.setImageBitmap(mBitmap);

                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.textview_edituser_change)
    public void startCropActivity() {
        // Hides the keyboard, then opens the cropper for a square crop resized to 480x480 with
        // grid guidelines; the result returns through onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        Utils.hiddenKeyboard(EditUserActivity.this, changeView);
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(480, 480)
                .setAspectRatio(1, 1)
                .start(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_user);
        // Must follow setContentView, because the binding looks each view up in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);

        // Width and height are zero before layout, so they are read in the first global layout
        // callback; the listener then removes itself so the size is captured once.
        mProfilePicture.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        profilePicWidth = mProfilePicture.getWidth();
                        profilePicHeight = mProfilePicture.getHeight();

                        mProfilePicture.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });

        mHandler = new Handler();

        mPreferences = new AppPreferences(this);

        String key = getString(R.string.value_key_user);
        // The stored user supplies the token for profile calls and, for Facebook logins, the
        // prefilled name and picture.
        mUser = mPreferences.getUser(key);

        mProfileController =
                new ProfileController(
                        Manager.getUrl(getString(R.string.method_profile_check)),
                        this,
                        mUser.getToken()
                );

        // Both controllers report to this activity, so onStatusProcessFinish tells their results
        // apart by processId.
        mProfileController.setListenerProcess(this);

        mPlaylistController =
                new PlayListController(
                        Manager.getUrl(getString(R.string.method_playlist_groups)), this
                );

        mPlaylistController.setListenerProcess(this);

        // Only the presence of the extra matters; its value is never read.
        isFbLogin = getIntent().hasExtra("is_fb_login");
        if (isFbLogin) {
            setupWithFbData();
        }

        mUsernameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change shows the spinner at once; the final icon comes from showInvalid
                // here or from the later check result.
                showLoading();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mUsernameView != null) {
                    // Empty text, or text with any whitespace, is rejected locally with no server
                    // call; for example, "ab c" shows the cross at once.
                    if (mUsernameView.getText().length() > 0 && !hasAnySpace(mUsernameView.getText().toString())) {
                        mHasUsername = true;
                        searchForUsername(mUsernameView.getText().toString());
                    } else {
                        mHasUsername = false;
                        showInvalid();
                    }
                }
                mContinueButton.setEnabled(mHasName && mHasUsername);
            }
        });

        mNameView.requestFocus();

        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Forces the soft keyboard open for the name field that was just focused.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

        mNameView.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mNameView.getText().length() > 0) {
                    mHasName = true;
                } else {
                    mHasName = false;
                }
                mContinueButton.setEnabled(mHasName && mHasUsername);
            }
        });

        mTitle.setText(R.string.edituser_title);
        Utils.setAppFontBold(mTitle);
        Utils.setAppFontBold(mContinueButton);
        Utils.setAppFontBold(changeView);

        // Back defers to the superclass's default back handling.
        mBackButton.setOnClickListener((v) -> super.onBackPressed());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears what super saved, so a recreated activity receives an empty bundle and restores
        // no view state such as typed text.
        outState.clear();
    }

    private void searchForUsername(String username) {
        // Stored with a leading "@", so the length checks in checkUsernameRunnable count that
        // character: "ab" becomes "@ab", of length 3.
        mUsername = "@" + username;

        mPendingSearches++;

        // Each edit queues its own run 300 ms later. Typing "abc" quickly queues three runs, and
        // the first two see the counter at 3 and then 2 and only decrement it. The third sees 1
        // and sends the check for the latest text.
        mHandler.postDelayed(checkUsernameRunnable, 300L);
    }

    private void setupWithFbData() {
        // Builds "First Last" from the stored names, skipping empty parts; the name field is
        // filled only if something was found.
        String username = "";
        if (!mUser.getFirst_name().equals("")) {
            username += mUser.getFirst_name();
        }
        if (!mUser.getLast_name().equals("")) {
            username += " " + mUser.getLast_name();
        }
        if (!username.equals("")){
            mNameView.setText(username);
        }
        // Shows the picture tied to the Facebook id and hides the placeholder views, as a fresh
        // crop would.
        mProfilePicture.setProfileId(mUser.getFb_id());

        mEmptyProfilePicture.setVisibility(View.GONE);
        mCameraImage.setVisibility(View.GONE);
    }

    private void showInvalid() {
        // Clears the flag that updateUser checks and replaces the spinner with a cross on an error
        // background.
        isValidUsername = false;
        mValidView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mValidView.setImageResource(R.drawable.all_cross);
        mUsernameView.setBackgroundResource(R.drawable.all_edittext_error_bg);
    }

    private void showLoading() {
        // Leaves isValidUsername unchanged; it only shows the spinner and restores the normal
        // background.
        mValidView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mUsernameView.setBackgroundResource(R.drawable.all_edittext_bg);
    }

    private void showValid() {
        // Sets the flag that updateUser checks and replaces the spinner with a check mark.
        isValidUsername = true;
        mValidView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mValidView.setImageResource(R.drawable.all_check);
        mUsernameView.setBackgroundResource(R.drawable.all_edittext_bg);
    }

    @OnClick(R.id.button_edituser_continue)
    public void updateUser() {
        String username = mUsernameView.getText().toString();
        // Sends nothing while the username is marked invalid or is empty; name and username are
        // sent as typed, without the "@" prefix.
        if (isValidUsername && username.length() > 0) {
            mPendingRequests++;

            mProfileController.updateUser(
                    mNameView.getText().toString(),
                    mUsernameView.getText().toString()
            );

            // A photo is uploaded only if a crop was chosen on this screen; both images are first
            // written to the external cache at quality 95.
            if (mBitmap != null) {

                File photoFile = ImagePicker.saveToChangesToExternalCacheDir(mBitmap, this,95);
                File photoBgFile = ImagePicker.saveToChangesToExternalCacheDir(profileBgBitmap, this,95);

                // Counts the upload so that UPLOADPHOTO results can count down to zero.
                mPendingRequests++;

                mProfileController.updatePhoto(
                        photoFile,
                        photoBgFile
                );
            }
        }
    }

    @Override
    public boolean onStatusProcessFinish(boolean success, int processId, int actionId) {

        // For PROFILE results with actionId 0, a failure shows the cross and an error toast. A
        // success counts as valid only if the checked value still matches the current text,
        // because the reply may belong to an older value.
        if (processId == ProcessEnum.PROFILE.getValue()) {
            if (actionId == 0) {
                if (!success) {
                    showInvalid();
                    Toast.makeText(
                            this,
                            getString(R.string.msg_error_nickname),
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (mUsername.equals(
                        "@" + mUsernameView.getText().toString()
                )) {
                    showValid();
                } else {
                    showInvalid();
                }
            }
        }

        // Only successful uploads count down; at zero the user is marked logged in and the
        // playlist groups are fetched.
        if (processId == ProcessEnum.UPLOADPHOTO.getValue()) {
            if (success && actionId == 0) {
                mPendingRequests--;

                if (mPendingRequests == 0) {
                    mPreferences.setValueBoolean("is_logged_in", true);
                    mPlaylistController.getPlayListGroups();
                }
            }
        }

        // A successful playlist load ends the flow: the login source is logged and stored, then
        // MainActivity replaces the whole task, so back does not return here.
        if (processId == ProcessEnum.PLAYLIST.getValue()) {
            if (success && actionId == 0) {
                if (isFbLogin) {
                    KsEvents.getInstance().sendOpenSession("Facebook");
                    mPreferences.setValueBoolean("isLoggedWithFB", true);
                } else {
                    KsEvents.getInstance().sendOpenSession("Email");
                    mPreferences.setValueBoolean("isLoggedWithFB", false);
                }

                Utils.hiddenKeyboard(EditUserActivity.this, mProfilePicture);
                Intent intent = new Intent(EditUserActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }

        // Returns false for every process.
        return false;
    }
    // endregion

    // region Runnables
    public Runnable checkUsernameRunnable = () -> {
        // Only the last queued run, with the counter at 1, validates. Lengths include the "@", so
        // "@ab" passes the minimum of 3 while "@a" is shown as invalid.
        if (mPendingSearches == 1) {
            mPendingSearches--;

            if (mUsername.length() == 0) {
                showLoading();
            } else {
                if (mUsername.length() < 3) {
                    showInvalid();
                } else {
                    if (mUsername.length() > 0) {
                        if (!hasAnySpace(mUsername)) {
                            mProfileController.checkUsername(mUsername);
                        } else {
                            showInvalid();
                        }
                    }
                }
            }
        } else {
            mPendingSearches--;
        }
    };

    // endregion Runnables
}
