/*
 * Shows a playlist detail screen by placing a fragment, built from the launching intent's extras,
 * over the whole activity content, and answers that fragment's callbacks. When the fragment asks
 * for TV connection, a stored session token decides the path: with no token the connect screen is
 * started for a result, otherwise a confirmation dialog offers to end the session. Confirming
 * closes the mobile session through a TV connect controller and stores "0" under the "cant"
 * preference.
 */
package com.cylatro.presentation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.fragment.PlaylistDetailFragment;
import com.cylatro.presentation.listeners.IFragmentCallback;
import com.cylatro.tvconnect.ConnectActivity;
import com.cylatro.tvconnect.controller.TVConnectController;

public class PlaylistDetailActivity extends PlayerResponseActivity implements IFragmentCallback{
    /**
     * Request code passed to startActivityForResult when opening the connect screen.
     */
    public static int CONNECT = 1;
    public AppPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mPreferences = new AppPreferences(PlaylistDetailActivity.this);
        PlaylistDetailFragment playListDetailFragment = PlaylistDetailFragment.newInstance(getIntent().getExtras());
        // Using replace on android.R.id.content means no layout file is needed, and a recreated
        // activity swaps out any fragment already in that container instead of stacking a second
        // one.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, playListDetailFragment).commit();
    }
    @Override
    public void onBackPressed() {
        // Back closes the activity at once instead of popping any fragment back stack.
        finish();
    }
    @Override
    public void handleReturn(String message) {
        // The fragment's return message is ignored; any return closes the screen.
        finish();
    }
    @Override
    public void showConnectActivity(){
        String sessionToken = mPreferences.getValue("session_token");
        // The click event is sent before the branch, so it is recorded whether the user connects
        // or disconnects.
        KsEvents.getInstance().sendClickTV();
        // A zero-length token is treated as not connected.
        if(sessionToken.length() < 1) {
            startActivityForResult(new Intent(this, ConnectActivity.class), CONNECT);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }else {
            showDisconnectDialog();
        }
    }

    public void showDisconnectDialog(){
        final Dialog mTVMDialog = new Dialog(PlaylistDetailActivity.this);
        // requestFeature must run before setContentView, or the window throws because content was
        // already added.
        mTVMDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mTVMDialog.setContentView(R.layout.dialog_dismiss);
        // A transparent window background lets the dialog layout's own shape show without a
        // default frame behind it.
        mTVMDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView description = (TextView) mTVMDialog.findViewById(R.id.messageTextView);
        Utils.setAppFont(description);
        description.setText(getString(R.string.txt_description_disconnect_dialog));

        TextView cancelTextView = (TextView) mTVMDialog.findViewById(R.id.cancelTextView);
        Utils.setAppFont(cancelTextView);
        TextView confirmationTextView = (TextView) mTVMDialog.findViewById(R.id.confirmationTextView);
        Utils.setAppFont(confirmationTextView);

        LinearLayout cancelLayout = (LinearLayout) mTVMDialog.findViewById(R.id.cancelLayout);
        LinearLayout confirmationLayout = (LinearLayout) mTVMDialog.findViewById(R.id.confirmationLayout);

        cancelLayout.setOnClickListener( v -> mTVMDialog.dismiss());

        // The session is closed before the dialog is dismissed and the "cant" value reset to "0".
        confirmationLayout.setOnClickListener(v -> {
            closeSession();
            mTVMDialog.dismiss();
            mPreferences.saveValue("cant", "0");
        });

        mTVMDialog.show();
    }

    @Override
    public void setupConnection(boolean isGoogleCast, boolean isTVChromeCast, String mode) {

    }

    private void closeSession() {
        // The close-session endpoint is resolved from a string resource through Manager.getUrl,
        // and the activity is passed as the controller's context.
        TVConnectController tvConnectController = new TVConnectController(
                Manager.getUrl(getString(R.string.method_tvconnect_close_session)), PlaylistDetailActivity.this);
        tvConnectController.closeMobileSession();
    }
}
