package com.cylatro.presentation.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cylatro.R
import com.cylatro.helper.gone
import com.cylatro.helper.visible

/**
 * Shows the page at URL_EXTRA with TITLE_EXTRA as the toolbar title.
 */
class WebViewActivity : AppCompatActivity() {
    /**
     * Missing extras become empty strings. The lazy delegate reads the intent only on first use,
     * after creation.
     */
    private val url: String by lazy { intent.getStringExtra(URL_EXTRA) ?: "" }
    private val pageTitle: String by lazy { intent.getStringExtra(TITLE_EXTRA) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_webview)
        initHeader()
        initWebView()
    }

    private fun initHeader() {

        // set webview title
        val toolbartitle = findViewById(R.id.textview_logintitle_title) as TextView
        toolbartitle.text = pageTitle

        // setting back button
        val imageBack = findViewById<ImageView>(R.id.imageview_logintitle_back)
        // Calls onBackPressed directly, so onKeyDown is skipped and the activity closes instead of
        // stepping back in web history.
        imageBack.setOnClickListener { onBackPressed() }
    }

    //region WebView
    private fun initWebView() {
        // Shown once before the first load; later in-page navigations never show it again.
        startLoaderAnimate()

        findViewById<WebView>(R.id.webView)?.let { webView ->
            webView.settings.setSupportZoom(false)
            // Force links and redirects to open in the WebView instead of in a browser
            // set webview client
            val local_webviewClient: WebViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // hide loader
                    endLoaderAnimate()
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    // This overload also fires for failed subresources, not only the main page, so
                    // the loader can hide before the page finishes.
                    super.onReceivedError(view, request, error)
                    endLoaderAnimate()
                }
            }
            webView.webViewClient = local_webviewClient
            webView.loadUrl(url)
        }
    }

    //region Loader Animation
    private fun startLoaderAnimate() {
        //progress loader
        val progressBar = findViewById<ProgressBar?>(R.id.progressBar)
        // The progress bar is optional in the layout; if it is absent, nothing happens.
        progressBar?.let { progressBar.visible() }
    }

    private fun endLoaderAnimate() {
        //progress loader
        val progressBar = findViewById<ProgressBar?>(R.id.progressBar)
        progressBar?.let { progressBar.gone() }
    }
    //endregion

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
            // Returning true consumes the key, so the activity is not finished.
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Like the header back button, this skips web history and closes the activity.
            android.R.id.home -> {
                onBackPressed(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    //endregion
    companion object {
        const val URL_EXTRA = "url"
        const val TITLE_EXTRA = "title"
    }
}
