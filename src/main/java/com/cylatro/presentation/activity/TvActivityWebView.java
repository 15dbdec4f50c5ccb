/*
 * Shows a fixed web page in a WebView with JavaScript turned on. The WebView is bound from the
 * layout in onCreate before its settings are changed and the page is loaded.
 */
package com.cylatro.presentation.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatro.R;
import com.cylatro.presentation.activity.base.BaseActivity;

public class TvActivityWebView extends BaseActivity {

    @BindView(R.id.wb_karaoke_bar)
    public WebView wbKaraokeBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_web_view);
        ButterKnife.bind(this);
        WebSettings webSettings = wbKaraokeBar.getSettings();
        // The setting is applied before loadUrl, so scripts on the first page load can run.
        webSettings.setJavaScriptEnabled(true);

        wbKaraokeBar.loadUrl("http://projection.example/");

    }

}
