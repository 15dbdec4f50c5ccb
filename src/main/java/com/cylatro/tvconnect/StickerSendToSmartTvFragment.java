/*
 * Fragment that lists stickers in a four-column grid and lets the user send one, or a cropped
 * picked photo, to the TV. View fields are bound in onCreateView, and the controllers and stored
 * user are set up in onViewCreated. Each onResume asks the StickerController for the list, which
 * comes back through onResponse or onError. While the ISongListener reports a current song that
 * has a name and is not karaoke, sending is replaced by a toast. The add button checks camera and
 * storage permissions through EasyPermissions, then opens a square cropper; the cropped image is
 * compressed, Base64-encoded and sent as a picture.
 */
package com.cylatro.tvconnect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.ImagePicker;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.Manager;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.IStickerListener;
import com.cylatro.presentation.listeners.ItemSendListener;
import com.cylatro.tvconnect.adapters.StickerSendToSmartTvAdapter;
import com.cylatro.tvconnect.controller.StickerController;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.cylatro.tvconnect.data.FBSticker;
import com.cylatro.tvconnect.listeners.ISongListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class StickerSendToSmartTvFragment extends Fragment implements IStickerListener,
        ItemSendListener<FBSticker>, EasyPermissions.PermissionCallbacks {

    public static final int PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE = 180;
    public final static int PICK_IMAGE_ID = 234;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.fab_add)
    public FloatingActionButton fabAdd;

    public Unbinder unbinder;
    public StickerController controller;
    public User mUser;
    public ArrayList<FBSticker> mStickers;
    public TVConnectController connectController;
    /**
     * Supplies the current song; it stays null until setSongListener is called, and while null,
     * sending is never blocked.
     */
    public ISongListener listener;

    public static StickerSendToSmartTvFragment newInstance() {
        return new StickerSendToSmartTvFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up here, after onCreateView, and stickers are requested only in onResume, so a reply
        // can only arrive once rvList and mUser are set.
        connectController = new TVConnectController("", getContext());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvList.setLayoutManager(layoutManager);

        mUser = new AppPreferences(getContext()).getUser(getString(R.string.value_key_user));

        controller = new StickerController(getContext(), Manager.getUrl(getString(R.string.method_stickers)));
        controller.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_generic_list, container, false);

        // Keeps the Unbinder so onDestroyView can release the bound views; ButterKnife.bind also
        // wires the fab click to onViewClicked.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this, rvList is null, which is why setupGridView checks it before setting an
        // adapter.
        unbinder.unbind();
    }

    @AfterPermissionGranted(PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With both permissions granted, starts the cropper with guidelines and a 1:1 ratio; its
        // result returns to this fragment's onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            CropImage.activity()
                   .setGuidelines(CropImageView.Guidelines.ON)
                   .setAspectRatio(1, 1)
                   .start(getContext(), this);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.perm_camera),
              PERMISSION_CAMERA_AND_WRITE_EXTERNAL_STORAGE, perms);
        }
    }

    @Override
    public void onResponse(HashMap<String, Object> response) {

        // A reply can arrive after the fragment is detached; isAdded guards getString, the Toast
        // context and the list work, which all need an attached fragment.
        if (isAdded()) {

            if ((boolean) response.get("success")) {
                JSONArray reply = (JSONArray) response.get("data");
                mStickers = mappedStickers(reply);
                // An empty result leaves the list as it was, with no adapter set or replaced.
                if (!mStickers.isEmpty()) {
                    setupGridView();
                }
            } else {
                // A failed reply shows the general error toast and logs an ErrorApp event to
                // Mixpanel, with this class's simple name in the stackTrace slot.
                onError(getString(R.string.msg_error_general));

                HashMap<String, String> params = new HashMap<>();
                params.put("message", "success was false");
                params.put("stackTrace", StickerSendToSmartTvFragment.class.getSimpleName());
                Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
            }
        }
    }

    @Override
    public void onError(String error) {

        if (isAdded()) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        requestStickers();
    }

    private void requestStickers() {
        controller.getStickers();
    }

    /**
     * Unlike the activity's mapping, each element here also needs a "name" and an integer "value";
     * if any of the four fields is missing, only that element is logged and skipped.
     */
    private ArrayList<FBSticker> mappedStickers(JSONArray array) {
        ArrayList<FBSticker> stickers = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    FBSticker sticker = new FBSticker();
                    sticker.setUrl(obj.getString("size_s"));
                    sticker.setDeleted(false);
                    sticker.setUser_name(mUser.getFirst_name());
                    sticker.setType_s(obj.getString("type_s"));
                    sticker.setName(obj.getString("name"));
                    sticker.setValue(obj.getInt("value"));

                    if (sticker.isValid()) {
                        stickers.add(sticker);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return stickers;
    }

    private void setupGridView() {
        if (rvList != null) {
            StickerSendToSmartTvAdapter adapter = new StickerSendToSmartTvAdapter(mStickers, this);
            rvList.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled crop does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Same current-song check as onSend: with a named, non-karaoke song the picture is
                // not sent and a toast is shown instead.
                if (listener != null && listener.getCurrentSong() != null && listener.getCurrentSong().getName() != null &&
                  !listener.getCurrentSong().isKaraoke()) {
                    Toast.makeText(getContext(), getString(R.string.sticker_sent_video), Toast.LENGTH_SHORT).show();
                } else {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        // The cropped image is encoded as JPEG at quality 70, then Base64 with
                        // DEFAULT flags, which inserts line breaks, and prefixed with
                        // KsConstants.BASE_64 before sending.
                        Bitmap bitmap = ImagePicker.getImageFromUri(requireContext(), resultCode, result.getUri());
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                        String imgAsString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

                        imgAsString = KsConstants.BASE_64 + imgAsString;
                        connectController.sendPicture(imgAsString);
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Called by the host; the current-song check in onSend and onActivityResult applies only after
     * this is set.
     */
    public void setSongListener(ISongListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSend(FBSticker sticker) {
        // The conditions run left to right, so a null listener, song or name lets the sticker go
        // through.
        if (listener != null && listener.getCurrentSong() != null && listener.getCurrentSong().getName() != null &&
          !listener.getCurrentSong().isKaraoke()) {
            Toast.makeText(getContext(), getString(R.string.sticker_sent_video), Toast.LENGTH_SHORT).show();
        } else {
            connectController.sendSticker(sticker);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass call runs first, then the result is forwarded so EasyPermissions can call
        // the callbacks and the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NotNull List<String> perms) {
        // Once all are granted, EasyPermissions runs methodRequiresTwoPermission through its
        // @AfterPermissionGranted annotation, so it is not called here as well.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NotNull List<String> perms) {
        // Only a permanent denial opens the dialog leading to app settings; a plain denial does
        // nothing, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @OnClick(R.id.fab_add)
    public void onViewClicked() {
        methodRequiresTwoPermission();
    }
}
