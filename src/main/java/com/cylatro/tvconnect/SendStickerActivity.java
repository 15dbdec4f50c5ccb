/*
 * Shows a grid of stickers fetched from the server and sends the tapped one to the TV. onCreate
 * builds a StickerController for the stickers endpoint, registers this activity as its listener
 * and requests the list; the answer comes back through onResponse or onError. A successful reply
 * is mapped from JSON into FBSticker objects tagged with the stored user's first name, and only
 * valid ones fill the grid adapter. Tapping a cell hands that sticker to a fresh
 * TVConnectController.
 */
package com.cylatro.tvconnect;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.Manager;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.listeners.IStickerListener;
import com.cylatro.tvconnect.adapters.AdapterSticker;
import com.cylatro.tvconnect.controller.StickerController;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.cylatro.tvconnect.data.FBSticker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendStickerActivity extends BaseActivity implements IStickerListener {

    public GridView mGridView;
    public StickerController controller;
    public User mUser;
    /**
     * Last mapped sticker list; it is replaced on each successful non-empty reply and backs the
     * grid adapter.
     */
    public ArrayList<FBSticker> mStickers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.stickers_title));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00AEBC")));

        controller = new StickerController(getApplicationContext(), Manager.getUrl(getString(R.string.method_stickers)));
        controller.setListener(this);

        // The stored user must be present before any reply is mapped, since mappedStickers reads
        // its first name for every sticker.
        mUser = new AppPreferences(this).getUser(getString(R.string.value_key_user));
        mGridView = findViewById(R.id.gridView);

        // The item comes from the adapter, so it is the FBSticker shown at that grid position.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            FBSticker sticker = (FBSticker) parent.getItemAtPosition(position);
            sendSticker(sticker);
        });

        // Requested last, so mUser and mGridView are already in place whenever the reply arrives.
        requestStickers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(HashMap<String, Object> response) {

        // "success" is unboxed to a boolean, so the reply must contain it; on success "data" is
        // cast to a JSONArray.
        if ((boolean) response.get("success")) {
            JSONArray reply = (JSONArray) response.get("data");
            mStickers = mappedStickers(reply);
            // An empty result leaves the grid as it was, with no adapter set or replaced.
            if (!mStickers.isEmpty()) {
                setupGridView();
            }
        } else {
            // A failed reply shows the general error toast and logs an ErrorApp event to Mixpanel,
            // with this class's simple name in the stackTrace slot.
            onError(getString(R.string.msg_error_general));

            HashMap<String, String> params = new HashMap<>();
            params.put("message", "success was false");
            params.put("stackTrace", SendStickerActivity.class.getSimpleName());
            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
        }
    }

    @Override
    public void onError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    private void requestStickers() {
        controller.getStickers();
    }

    private ArrayList<FBSticker> mappedStickers(JSONArray array) {
        ArrayList<FBSticker> stickers = new ArrayList<>();
        // A null or empty array yields an empty list.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // Elements are parsed one at a time: an element that is not an object, or lacks
                // "size_s" or "type_s", is logged and skipped while the rest are still mapped.
                try {
                    JSONObject obj = array.getJSONObject(i);
                    FBSticker sticker = new FBSticker();
                    sticker.setUrl(obj.getString("size_s"));
                    sticker.setDeleted(false);
                    sticker.setUser_name(mUser.getFirst_name());
                    sticker.setType_s(obj.getString("type_s"));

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
        if (mGridView != null) {
            AdapterSticker adapter = new AdapterSticker(this, R.layout.sticker_item_layout, mStickers);
            mGridView.setAdapter(adapter);
        }
    }

    private void sendSticker(FBSticker sticker) {
        // Each tap builds its own controller with an empty first argument.
        TVConnectController controller = new TVConnectController("", this);

        controller.sendSticker(sticker);
    }
}
