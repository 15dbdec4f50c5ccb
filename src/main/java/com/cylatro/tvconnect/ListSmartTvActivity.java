/*
 * Screen that hosts the smart-TV sending tabs inside the R.id.body container. onCreate inflates
 * the layout, binds views with ButterKnife, makes the header font bold and creates a
 * MainActivityController. It adds a ListSmartTvFragment only when the container has none. Each
 * onStart asks the controller for the premium session. Tapping the header panel and the back key
 * both finish the activity.
 */
package com.cylatro.tvconnect;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.controller.MainActivityController;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;

public class ListSmartTvActivity extends BaseActivity {

    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.tv_connect_to_smart_header)
    public TextView tvConnectToSmartHeader;
    @BindView(R.id.iv_smart_tv_connection)
    public ImageView ivSmartTvConnection;
    @BindView(R.id.ll_header_sliding_panel)
    public LinearLayout llHeaderSlidingPanel;
    @BindView(R.id.body)
    public FrameLayout body;

    public MainActivityController controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.list_smart_view);
        ButterKnife.bind(this);
        Utils.setAppFontBold(tvConnectToSmartHeader);
        // Created here because onStart uses it, and onCreate always runs before onStart.
        controller = new MainActivityController(getApplicationContext());

        // After recreation the fragment manager restores the previous fragment into R.id.body; the
        // null check keeps a second copy from being added on top of it.
        ListSmartTvFragment fragment = (ListSmartTvFragment) getSupportFragmentManager().findFragmentById(R.id.body);
        if (fragment == null) {
            fragment = ListSmartTvFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.body, fragment)
                    .addToBackStack(fragment.getClass().toString())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so the back-stack entry added in onCreate is
        // never popped by the back key and the screen closes in one press.
        finish();
    }

    @OnClick(R.id.ll_header_sliding_panel)
    public void onViewClicked() {
        // Routes header taps through the same path as the back key, so both close the screen the
        // same way.
        onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.getSessionPremium();
    }
}
