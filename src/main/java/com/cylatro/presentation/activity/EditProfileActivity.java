/*
 * Lets the user edit name, bio, username and profile photo, starting from a Profile passed in the
 * launching intent under "profile". Username edits are debounced through a Handler and checked by
 * ProfileController, whose callback onStatusProcessFinish sets validUsername, and saving is
 * refused until that check passes. A crop result supplies the new photo, and updateProfile sends
 * only the changed text fields plus any photo, counting the calls in pendingRequests, which
 * UPLOADPHOTO callbacks count down. Once that count reaches zero with no failure, the controller's
 * profile is returned as the result and the screen finishes.
 */
package com.cylatro.presentation.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.controller.ProfileController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Profile;
import com.cylatro.helper.CustomPicassoTarget;
import com.cylatro.helper.ImagePicker;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.util.AfterTextWatcher;
import com.cylatro.util.BitmapUtils;
import com.cylatro.widgets.ProfilePictureView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class EditProfileActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, ProcessListener {

    @BindView(R.id.editName) public EditText editName;
    @BindView(R.id.editDescription) public EditText editDescription;
    @BindView(R.id.editUsername) public EditText editUsername;
    @BindView(R.id.load) public ProgressBar load;
    @BindView(R.id.profilePicture) public ProfilePictureView profilePicture;

    public static final int PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE = 180;
    public static final int PICK_IMAGE_ID = 234;

    /**
     * Starts true because the preloaded username is the user's own. Any keystroke sets it false
     * until the server check, or the own-name shortcut in checkRequestRunnable, sets it again.
     */
    public boolean validUsername = true;
    public Profile profile;
    public ProfileController profileController;

    public Handler mCheckRequestHandler = new Handler();
    public String mCheckKey;
    /**
     * Number of debounced checks posted but not yet run. Only the runnable that finds it at 1 is
     * the newest one and actually checks.
     */
    public int pendingSearchs = 0;
    /**
     * Server calls started by updateProfile whose UPLOADPHOTO callback has not yet arrived. The
     * screen finishes when it drops back to 0.
     */
    public int pendingRequests = 0;
    /**
     * Remembers any failure in the current batch until the last callback arrives.
     */
    public boolean uploadFailed = false;

    /**
     * Change flags are reported to MPEvents after a successful save. hasChangedPhoto is set in
     * onActivityResult and the others in updateProfile.
     */
    public boolean hasChangedName = false;
    public boolean hasChangedUsername = false;
    public boolean hasChangedBio = false;
    public boolean hasChangedPhoto = false;

    /**
     * The cropped picture, scaled to the view's width. When it is non-null, a new photo will be
     * uploaded on save.
     */
    public Bitmap mBitmap;

    /**
     * Built from the uncropped original image and uploaded alongside the cropped one.
     */
    public Bitmap profileBgBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The extra must be present; a null profile would throw at the image checks below.
        profile = (Profile)getIntent().getSerializableExtra("profile");

        ButterKnife.bind(this);

        ImageView btnDemands = findViewById(R.id.btn_close_dialog);
        btnDemands.setOnClickListener(v -> finish());

        // A stored image URL takes precedence over the Facebook id. The bitmap arrives
        // asynchronously through target.
        if(profile.getImg() != null && !profile.getImg().equals("")) {
            profilePicture.setProfileIdWorkaround("1");
            Picasso.get().load(profile.getImg()).placeholder(R.drawable.com_facebook_profile_picture_blank_portrait).priority(Picasso.Priority.HIGH).into(target);
        }
        else if(profile.getFb_id() != null && !profile.getFb_id().equals("")) profilePicture.setProfileId(profile.getFb_id());

        Utils.setAppFontBold((TextView) findViewById(R.id.editProfileText));

        editName.setText(profile.getName());
        editDescription.setText(profile.getDescription());
        // Stored usernames carry a leading "@", which is dropped for editing and added back in
        // searchForKey and updateProfile, e.g. "@ana" shows as "ana".
        editUsername.setText(profile.getUser_name().substring(1));

        AppPreferences preferences = new AppPreferences(this);
        String token = preferences.getUser(getString(R.string.value_key_user)).getToken();
        // The controller uses the logged-in user's token and reports back to this activity through
        // ProcessListener.
        profileController = new ProfileController(Manager.getUrl(getString(R.string.method_profile_check)), this, token);
        profileController.setListenerProcess(this);

        editUsername.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every change invalidates the username; empty text skips the check, and
                // updateProfile refuses an empty username anyway.
                if(editUsername != null) {
                    validUsername = false;
                    if(editUsername.getText().length() > 0) searchForKey(editUsername.getText().toString());
                }
            }
        });
    }

    /**
     * Decides whether the analytics event is sent after a successful save.
     */
    private boolean hasUpdatedProfile() {
        return (hasChangedName || hasChangedUsername || hasChangedBio || hasChangedPhoto);
    }

    /**
     * Picasso holds targets weakly, so this field keeps the target alive until the load completes.
     */
    public Target target = new CustomPicassoTarget() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            profilePicture.setImageBitmap(bitmap);
        }
    };

    /**
     * The annotation re-runs this after a grant, and onPermissionsGranted also calls it. It opens
     * the picker under PICK_IMAGE_ID once both permissions are held.
     */
    @AfterPermissionGranted(PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(ImagePicker.getPickImageIntent(this), PICK_IMAGE_ID);
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.perm_camera),
                    PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE, perms);
        }
    }

    /**
     * The cropped 1:1 image, requested at 480x480, comes back in onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    @OnClick(R.id.uploadButton)
    public void onViewClicked() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(480, 480)
                .setAspectRatio(1,1)
                .start(this);
    }

    private void searchForKey(String key) {
        mCheckKey = "@" + key;
        ++pendingSearchs;
        showLoad();
        // Debounce: only the last queued search is sent to the server
        mCheckRequestHandler.postDelayed(checkRequestRunnable, 300);
    }

    public Runnable checkRequestRunnable = new Runnable() {
        @Override
        public void run() {
            if(pendingSearchs == 1) {
                --pendingSearchs;
                if(mCheckKey.length() > 0) {
                    // If the username is back to the user's own name, it is valid without a server
                    // call, so the spinner is hidden here because no callback will hide it.
                    if(mCheckKey.equals(profile.getUser_name())) { validUsername = true; hideLoad(); return; }
                    profileController.checkUsername(mCheckKey);
                }
            } else --pendingSearchs;
        }
    };

    public void showLoad() { load.setVisibility(View.VISIBLE); }
    public void hideLoad() { load.setVisibility(View.GONE); }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored entirely, including the super call.
        if (resultCode == RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                //Cropped image result
                if(mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }

                CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
                Bitmap bitmap = ImagePicker.getImageFromUri(this, resultCode, cropResult.getUri());
                // Scaled to a square of the view's width, so the view must already be laid out.
                // createScaledBitmap can return the same object when the size already matches,
                // which is why the source is recycled only if it differs.
                mBitmap = Bitmap.createScaledBitmap(bitmap, profilePicture.getWidth(), profilePicture.getWidth(), false);
                if(bitmap != mBitmap) bitmap.recycle();

                profilePicture.setProfileIdWorkaround("1");
                profilePicture.setImageBitmap(mBitmap);
                profileBgBitmap = BitmapUtils.buildFromUri(this, cropResult.getOriginalUri());

                hasChangedPhoto = true;
            }
            else if (requestCode == PICK_IMAGE_ID) {
                // A picker result only discards any pending photo and skips the super call.
                if(mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        methodRequiresTwoPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a permanent denial, only the system settings screen can grant the permission, so
        // the settings dialog is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @OnClick(R.id.btn_accept)
    public void updateProfile() {
        // Saving is refused while a username check is pending or has failed, or while the username
        // is empty.
        if(!validUsername) return;
        if(editUsername.getText().length() == 0) return;

        showLoad();

        // Each field is compared with the stored profile and only differing ones are sent, e.g.
        // changing only the bio sends {"description": ...}.
        String userName = "@"+editUsername.getText().toString();
        String name = editName.getText().toString();
        String description = editDescription.getText().toString();

        HashMap<String, String> parameters = new HashMap<>();

        if(!userName.equals(profile.getUser_name())) {
            parameters.put("user_name", userName);
            this.hasChangedUsername = true;
        }

        if(!name.equals(profile.getName())) {
            parameters.put("name", name);
            this.hasChangedName = true;
        }

        if(!description.equals(profile.getDescription())) {
            parameters.put("description", description);
            this.hasChangedBio = true;
        }

        // Text changes plus a new photo make pendingRequests 2, and the photo upload starts before
        // the info update.
        if(parameters.size() != 0) {
            ++pendingRequests;
            if(mBitmap != null) {
                ++pendingRequests;
                File photoFile = ImagePicker.saveToChangesToExternalCacheDir(mBitmap, this, 95);
                File bgPhotoFile = ImagePicker.saveToChangesToExternalCacheDir(profileBgBitmap, this, 95);

                profileController.updatePhoto(photoFile, bgPhotoFile);
            }

            profileController.updateInfo(parameters);
        } else {
            if(mBitmap != null) {
                ++pendingRequests;

                File photoFile = ImagePicker.saveToChangesToExternalCacheDir(mBitmap, this, 95);
                File bgPhotoFile = ImagePicker.saveToChangesToExternalCacheDir(profileBgBitmap, this, 95);

                profileController.updatePhoto(photoFile, bgPhotoFile);
            }
            else finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super means no saved view or fragment state is restored on
        // re-creation.
        outState.clear();
    }

    @Override
    public boolean onStatusProcessFinish(final boolean success, final int process, final int result) {
        // PROFILE is the username-check result, and its success decides whether saving is allowed.
        if(process == ProcessEnum.PROFILE.getValue()) {
            if(!success) Toast.makeText(this, getString(R.string.msg_error_nickname), Toast.LENGTH_SHORT).show();
            validUsername = success;
            hideLoad();
        } else if(process == ProcessEnum.UPLOADPHOTO.getValue()) {
            --pendingRequests;
            // A failed upload keeps the screen open with the edits so the user can save again.
            if(!success) uploadFailed = true;
            // After a failure, the last callback hides the spinner and keeps the screen open. The
            // change flags stay set.
            if(pendingRequests == 0 && uploadFailed) { uploadFailed = false; hideLoad(); return true; }
            if(pendingRequests == 0) {
                Intent resultIntent = new Intent();
                // Hands the controller's profile back to the caller.
                resultIntent.putExtra("profile", profileController.profile);
                setResult(RESULT_OK, resultIntent);

                if(hasUpdatedProfile()) MPEvents.getInstance().sendEditInfo(this.hasChangedName, this.hasChangedUsername,
                                                                                this.hasChangedBio, this.hasChangedPhoto);

                finish();
            }
        }
        return true;

    }
}
