/*
 * Opens a screen that immediately shows a dialog asking the user to update, and the user cannot
 * dismiss it without choosing. The cancel area dismisses it and closes this task's activities with
 * finishAffinity. The confirm area first opens the app's store page and then closes them the same
 * way.
 */
package com.cylatro.presentation.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylatro.R;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;

public class AppVersionActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_version);

        showUpdateDialog();
    }

    private void showUpdateDialog() {

        final Dialog dialog = new Dialog(this);
        Utils objectTest = new Utils();
        // requestFeature has to come before setContentView, because Android rejects window
        // features requested after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dismiss);
        // Clears the default window background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside taps cannot close the dialog, so one of the two areas must be
        // chosen.
        dialog.setCancelable(false);

        TextView title = dialog.findViewById(R.id.messageTextView);
        Utils.setAppFont(title);
        title.setText(R.string.txt_description_app_version_activity);

        TextView cancelTextView = dialog.findViewById(R.id.cancelTextView);
        Utils.setAppFont(cancelTextView);

        TextView confirmationTextView = dialog.findViewById(R.id.confirmationTextView);
        Utils.setAppFont(confirmationTextView);
        confirmationTextView.setText(R.string.txt_update);

        LinearLayout cancelLayout = dialog.findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishAffinity();
            }
        });

        LinearLayout confirmationLayout = dialog.findViewById(R.id.confirmationLayout);
        confirmationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                try {
                    // Tries the market: scheme first, which needs an app that handles it. If none
                    // exists, ActivityNotFoundException sends the same package id to the web store
                    // address instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // finishAffinity runs after startActivity, so the store screen is launched before
                // this app's activities close.
                dialog.dismiss();
                finishAffinity();
            }
        });

        dialog.show();
    }
}
