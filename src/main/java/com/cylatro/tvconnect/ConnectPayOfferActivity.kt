/*
 * Shows an offer screen with a four-page image slider, a pay button and an "enter the code" line.
 * The pay button opens PaymentConnectionActivity, and the clickable text opens ConnectActivity.
 * Both are started for a result. RESULT_OK from either one finishes this screen too, while any
 * other result leaves it open. The slider's TabLayout acts as page dots, and setTabMargin reshapes
 * those dots once the mediator has created them.
 */
package com.cylatro.tvconnect

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylatro.R
import com.cylatro.helper.dpToPx
import com.cylatro.helper.KsEvents
import com.cylatro.presentation.activity.PaymentConnectionActivity

class ConnectPayOfferActivity: AppCompatActivity() {
    companion object {
        /**
         * Sent both as the analytics parameter and as the "where" extra to the payment screen.
         */
        const val PARAM_WHERE = "ClickTv"
        /**
         * The two request codes only tell the launches apart; onActivityResult treats them the
         * same way.
         */
        const val RC_PAYMENT = 18282
        const val RC_CONNECT = 5123
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_PAYMENT, RC_CONNECT -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_pay_offer)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_back_arrow_black)
        }

        findViewById<Button>(R.id.btnPay).setOnClickListener {
            KsEvents.getInstance().sendClickFreeTrial(PARAM_WHERE)
            goToPayment()
        }
        setupImgSlider()
        setupClickableText()
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupImgSlider() {
        // zip pairs images with captions by index and stops at the shorter list, so an image added
        // without a caption would be dropped. Here 4 images and 4 strings give 4 items, each with
        // no text color.
        findViewById<ViewPager2>(R.id.imgSlider).adapter =
            ImageAdapter(
                listOf(R.drawable.connect_slider_1, R.drawable.connect_slider_2,
                    R.drawable.connect_slider_3, R.drawable.connect_slider_4)
                    .zip(listOf(R.string.connect_slider_1,R.string.connect_slider_2,
                        R.string.connect_slider_3,R.string.connect_slider_4))
                    .map { img -> ImageAdapter.Item(img.first,img.second) })
        // The configure callback is empty, so the tabs carry no text and serve only as page
        // indicators. attach creates one tab per adapter item.
        TabLayoutMediator(
            findViewById(R.id.pagerIndicator), findViewById(R.id.imgSlider)
        ) { _, _ -> }.attach()
        // Must run after attach, because the tab views exist only from then on.
        setTabMargin()
    }

    private fun setupClickableText() {
        val firstStr = getString(R.string.got_a_code)
        val secondaryStr = getString(R.string.enter_the_code)
        // The span range starts at firstStr.length, the index of the joining space. For example,
        // "Got a code?" (11 chars) followed by " Enter" styles the text from index 11 to the end,
        // so the space and the whole second string are styled.
        val stringBuilder = SpannableString("$firstStr $secondaryStr")
        val startStringBuilder = firstStr.length
        val endStringBuilder = stringBuilder.length

        // The bold and clickable spans cover the same range, so the whole second string is both
        // bold and tappable.
        listOf<Any>(StyleSpan(Typeface.BOLD),
            object :ClickableSpan() {
                override fun onClick(widget: View) { goToTvConnect() }
                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the plain text look, without link color or underline
                }
            }).forEach {
                stringBuilder.setSpan(it, startStringBuilder, endStringBuilder, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.enterCodePrompt).apply {
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
            movementMethod = LinkMovementMethod()
            text = stringBuilder
        }
    }

    private fun setTabMargin() {
        // This assumes the TabLayout's first child is the ViewGroup that holds the tab views, and
        // the casts fail if it is not.
        val tabStrip = findViewById<TabLayout>(R.id.pagerIndicator).getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i)
            val layParam = tabView.layoutParams as LinearLayout.LayoutParams
            // Weight 0 stops the tabs from stretching across the width. 5.5dp on each side gives
            // an 11dp gap between neighbouring dots.
            layParam.weight = 0f
            layParam.marginEnd = 5.5.dpToPx(this)
            layParam.marginStart = 5.5.dpToPx(this)
            tabView.layoutParams = layParam
            findViewById<TabLayout>(R.id.pagerIndicator).requestLayout()
        }
    }

    private fun goToPayment() {
        Intent(this@ConnectPayOfferActivity,
            PaymentConnectionActivity::class.java).apply {
            putExtra("where",PARAM_WHERE)
            putExtra("referral","ClickFreeTrial")
            // The screen's result comes back under RC_PAYMENT, and RESULT_OK closes this offer.
            putExtra("from_connect",true)
        }.let {
            startActivityForResult(it, RC_PAYMENT)
        }
    }

    private fun goToTvConnect() {
        Intent(this@ConnectPayOfferActivity,
            ConnectActivity::class.java).apply {
            // No "fromPayment" extra is sent, so ConnectActivity closes through the toolbar
            // without reporting success.
            putExtra("where","FreeTrial")
        }.let {
            startActivityForResult(it, RC_CONNECT)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }
}
