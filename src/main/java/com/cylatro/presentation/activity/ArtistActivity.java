/*
 * Hosts an ArtistFragment in the content area, handing it the intent's extras and a "where" value
 * read from them that defaults to "Playlist". Of the fragment callbacks, handleReturn and the back
 * press finish the activity, while setupConnection and showConnectActivity do nothing.
 * showDisconnectDialog asks for confirmation. On confirm it closes the TV mobile session through
 * TVConnectController and stores "0" under the "cant" preference.
 */
package com.cylatro.presentation.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.fragment.ArtistFragment;
import com.cylatro.presentation.listeners.IFragmentCallback;
import com.cylatro.tvconnect.controller.TVConnectController;

public class ArtistActivity extends PlayerResponseActivity implements IFragmentCallback {

    /**
     * Used only when the extras contain no "where" key, since onCreate overwrites it with the
     * extra.
     */
    public String where = "Playlist";
    public AppPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = new AppPreferences(this);
        Bundle params = getIntent().getExtras();
        where = getIntent().getExtras().getString("where", where);

        // The fragment receives the whole extras bundle, and the resolved where value separately
        // through setWhere.
        ArtistFragment artistFragment = ArtistFragment.newInstance(params);
        artistFragment.setWhere(where);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Fills the window's content area with the fragment; the activity sets no layout of its
        // own here.
        fragmentTransaction.replace(android.R.id.content, artistFragment).commit();
    }

    private void closeSession() {
        // Manager builds the endpoint URL from a method name held as a string resource, and that
        // URL is passed with this activity to the controller.
        String url = Manager.getUrl(getString(R.string.method_tvconnect_close_session));
        TVConnectController controller = new TVConnectController(url, this);
        controller.closeMobileSession();
    }

    @Override
    public void setupConnection(boolean videoFinished, boolean isConnected, String tvname) {

    }

    @Override
    public void handleReturn(String tv) {
        // Ends the activity whatever TV name is passed.
        finish();
    }

    @Override
    public void showConnectActivity() {

    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass, so any back handling in
        // PlayerResponseActivity is skipped.
        this.finish();
    }

    public void showDisconnectDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dismiss);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = dialog.findViewById(R.id.messageTextView);
        Utils.setAppFont(title);
        title.setText(R.string.txt_description_disconnect_dialog);

        TextView cancelTextView = dialog.findViewById(R.id.cancelTextView);
        Utils.setAppFont(cancelTextView);

        TextView confirmationTextView = dialog.findViewById(R.id.confirmationTextView);
        Utils.setAppFont(confirmationTextView);

        LinearLayout cancelLayout = dialog.findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(v -> dialog.dismiss());

        LinearLayout confirmationLayout = dialog.findViewById(R.id.confirmationLayout);
        // Closes the session before dismissing the dialog, then resets the "cant" preference to
        // the string "0".
        confirmationLayout.setOnClickListener(v -> {
            closeSession();
            dialog.dismiss();
            mPreferences.saveValue("cant", "0");
        });

        dialog.show();
    }
}
