/*
 * Runs a subscription purchase screen: it gets two plans from the server through
 * PaymentConnectionController, looks up their store prices with the Play Billing client, fills the
 * monthly and yearly buttons and price texts, and starts the billing flow when one is tapped.
 * Control goes from onCreate to setupController, whose listener connects the billing client only
 * after the server list arrives; loadAllSkulls then stores the SkuDetails that the click handler
 * needs, so a button does nothing until that lookup has returned. A finished purchase comes back
 * through onPurchasesUpdated, which saves token, order and plan ids to AppPreferences, starts
 * AsyncPaymentTask and calls showPremiumDialog to mark the user premium and switch the view.
 * isMonthly, set at click time, picks which plan ids are saved, and the purchase_sent_token and
 * purchase_sent_error flags, cleared on each click, allow one report per attempt.
 */
package com.cylatro.presentation.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylatro.R
import com.cylatro.controller.PaymentConnectionController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.PaymentPlanEntity
import com.cylatro.helper.dpToPx
import com.cylatro.helper.spToPx
import com.cylatro.helper.KsEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.PaymentNotificationManager
import com.cylatro.presentation.listeners.IPaymentConnectionListener
import com.cylatro.repository.AccountRepository
import com.cylatro.services.AsyncPaymentTask
import com.cylatro.tvconnect.ConnectActivity
import com.cylatro.tvconnect.ImageAdapter

import dagger.android.support.DaggerAppCompatActivity

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The activity is also the PurchasesUpdatedListener given to the billing client, so results of
 * every billing flow it launches arrive in onPurchasesUpdated.
 */
class PaymentConnectionActivity : DaggerAppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Lazy because applicationContext is not available while the activity's fields are first
     * initialised.
     */
    private val prefs by lazy {AppPreferences(applicationContext)}

    /**
     * Read once from preferences; setUserPremium changes this same object and saves it back, so
     * hideFreeView and onBackPressed see the premium flag afterwards.
     */
    private val user by lazy {
        prefs.getUser(getString(R.string.value_key_user))
    }

    @BindView(R.id.btn_payment_month)
    lateinit var btnPaymentMonth: Button
    @BindView(R.id.btn_payment_year)
    lateinit var btnPaymentYear: Button
    @BindView(R.id.load)
    lateinit var load: ProgressBar

    @BindView(R.id.tv_70_pct_discount)
    lateinit var tv70PctDiscount: TextView
    @BindView(R.id.tv_first_7_days)
    lateinit var tvfirst7Days: TextView
    @BindView(R.id.tv_or)
    lateinit var tvOr: TextView

    /**
     * Records which button launched the last billing flow; onPurchasesUpdated uses it to choose
     * which pair of plan ids to save and report.
     */
    private var isMonthly = false
    /**
     * Filled by loadAllSkulls from the store lookup; while null, the matching button click returns
     * without starting billing.
     */
    private var yearlyPlan: SkuDetails? = null
    private var monthlyPlan: SkuDetails? = null

    /**
     * Google ids are the store SKUs queried and matched in loadAllSkulls; server ids are saved as
     * plan_id after a purchase. All four stay empty until the server list arrives.
     */
    private var monthlyGooglePlanId = ""
    private var yearlyGooglePlanId = ""
    private var monthlyServerPlanId = ""
    private var yearlyServerPlanId = ""
    /**
     * Copied from the launch extras only when both are present, and handed back in onBackPressed.
     */
    private var songName = ""
    private var artistName = ""
    /**
     * Set by sendViewPaymentEvent and sent along with each try-to-pay and success event.
     */
    private var where = ""
    private var referral = ""


    /**
     * Built at the end of onCreate, after setupController, yet used inside the controller's
     * callback, so that callback must not run before this assignment.
     */
    private lateinit var billingClient: BillingClient
    private lateinit var controller: PaymentConnectionController

    /**
     * The marketing flag is read once per click and sent with the plan choice. The two
     * purchase_sent flags are cleared after launching, so onPurchasesUpdated reports this attempt
     * once.
     */
    @OnClick(R.id.btn_payment_month, R.id.btn_payment_year)
    fun onViewClicked(view: View) {
        val isClickFromMarketingApp = prefs.getValueBoolean("notification_clicked")
        when (view.id) {
            R.id.btn_payment_year -> {
                // Returns before the flags are touched when the store lookup has not yet supplied
                // this plan.
                yearlyPlan?: return

                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(yearlyPlan!!).build())
                isMonthly = false
                KsEvents.getInstance().sendTryToPay(isMonthly, isClickFromMarketingApp, where, referral)
            }
            R.id.btn_payment_month -> {
                monthlyPlan?: return

                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(monthlyPlan!!).build())
                isMonthly = true
                KsEvents.getInstance().sendTryToPay(isMonthly, isClickFromMarketingApp, where, referral)
            }
        }
        prefs.setValueBoolean("purchase_sent_token", false)
        prefs.setValueBoolean("purchase_sent_error", false)
    }

    // Reads where the screen was opened from and reports the payment view
    private fun sendViewPaymentEvent(extras: Bundle?) {
        // With no extras, where and referral keep their earlier values, which matters when called
        // from onNewIntent. is_vip overrides any where extra; without it, where=ShareRecording
        // becomes ShareTypeVip.
        extras?.apply {
            where = if (getBoolean("is_vip"))
                "VipSong"
            else
                getString("where", "")

            referral = getString("referral", "")

            if (where.isNotEmpty() && where == "ShareRecording")
                where = "ShareTypeVip"
        }
        MPEvents.getInstance().sendViewPayment(where, referral)
    }

    /**
     * ButterKnife.bind must come before setupController, whose callbacks write to the bound
     * buttons and texts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_connection)
        ButterKnife.bind(this)
        PaymentNotificationManager.getInstance().Subscribe(this)

        sendViewPaymentEvent(intent.extras)

        setupToolbar()
        setupImageSlider()


        // Both keys must exist; a lone song or artist extra is ignored, and a key holding null
        // becomes the empty string.
        intent.extras?.apply {
            if (intent.hasExtra("songName") && intent.hasExtra("artistName")) {
                songName = getString("songName", "")
                artistName = getString("artistName", "")
            }
        }

        setupController()
        // Pending purchases are enabled here; they reach onPurchasesUpdated in a state other than
        // PURCHASED and are skipped there.
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * The request URL is the payment method and country path strings followed by the stored
     * country value, passed through Manager.getUrl.
     */
    private fun setupController() {
        val country = prefs.getValue("country")
        val url = getString(R.string.method_premium_payment) + getString(R.string.premium_payment_country) + country
        controller = PaymentConnectionController(Manager.getUrl(url), this.applicationContext)
        controller.setListenerProcess(object : IPaymentConnectionListener {
            override fun paymentConnectionList(list: ArrayList<PaymentPlanEntity>?) {
                // The first plan is the yearly one, the second the monthly one
                if (list?.size == 2) {
                    // Collects the two store SKUs, monthly first, to query in one call once
                    // billing is connected.
                    val plans = ArrayList<String>()

                    val plan = list[1]
                    plan.apply {
                        monthlyServerPlanId = plan.id.toString()
                        monthlyGooglePlanId = plan.plan_google_id
                        btnPaymentMonth.text = plan.button_text

                        plans.add(monthlyGooglePlanId)
                    }

                    val planYear = list[0]
                    planYear.apply {
                        yearlyServerPlanId = planYear.id.toString()
                        yearlyGooglePlanId = planYear.plan_google_id
                        btnPaymentYear.text = planYear.button_text

                        plans.add(yearlyGooglePlanId)
                    }

                    // The SKU query runs only when setup reports OK; any other result or a
                    // disconnect leaves the loader showing and both plans null, so the buttons
                    // stay inert.
                    billingClient.startConnection(object : BillingClientStateListener{
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingResponseCode.OK){
                                loadAllSkulls(plans)
                            }
                        }
                        override fun onBillingServiceDisconnected() {}
                    })

                } else {
                    // Any count other than two, a null list included, takes the error path: toast
                    // and close, plus an ErrorApp event.
                    controller.processListener.paymentConnectionError(getString(R.string.msg_error_general))

                    val map = HashMap<String, String>()
                    map["message"] = "Received more or less than 2 plans"
                    map["stackTrace"] = PaymentConnectionActivity::class.simpleName!!
                    Mixpanel.getInstance().trackEventWithName("ErrorApp", map)
                }
            }

            // Used for server errors, a wrong plan count and unknown SKUs; in each case the screen
            // is closed.
            override fun paymentConnectionError(message: String?) {
                Toast.makeText(this@PaymentConnectionActivity.applicationContext, message, Toast.LENGTH_SHORT).show()
                finish()
            }

            // Reached after a successful purchase. With FROM_CONNECT true, TV connect opens one
            // second later on the main thread; RESULT_OK is set either way.
            override fun showPremiumDialog() {
                setUserPremium()
                hideFreeView()
                if (intent.getBooleanExtra(FROM_CONNECT, false)) {
                    val runnable = Runnable {
                        goToTvConnect()
                    }
                    Handler(Looper.getMainLooper()).postDelayed(runnable, 1000)
                }
                this@PaymentConnectionActivity.setResult(Activity.RESULT_OK)
            }

            fun updatePremiumSession() {
                this@PaymentConnectionActivity.finish()
            }
        })
        // Starts the request whose result arrives in the listener above.
        controller.loadPayment()
    }


    /**
     * Does nothing when the client is not ready, leaving the loader visible. Each returned SKU is
     * matched against the two stored Google ids; a match stores its SkuDetails for onViewClicked
     * and fills its price text.
     */
    fun loadAllSkulls(skuList: List<String>) {
        if (billingClient.isReady) {
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(SkuType.SUBS)
            billingClient.querySkuDetailsAsync(params.build(), object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(responseCode: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                    // A null list counts as a connection failure: toast and close.
                    skuDetailsList?:
                    run {
                        Toast.makeText(applicationContext, getString(R.string.msg_error_conexion), Toast.LENGTH_SHORT).show()
                        finish()
                        return
                    }


                    // A non-OK code or an empty list returns with no message and the loader still
                    // showing.
                    if (responseCode.responseCode == BillingResponseCode.OK && skuDetailsList.isNotEmpty()) {

                        // Keeps at most two decimals, rounding up and dropping trailing zeros:
                        // 2.341 becomes 2.35 and 5.0 becomes 5.
                        val df = DecimalFormat("#.##")
                        df.roundingMode = RoundingMode.CEILING
                        var monthlyPrice = 0.0

                        for (skuDetails in skuDetailsList) {
                            if (skuDetails.sku == monthlyGooglePlanId) {
                                monthlyPlan = skuDetails
                                // Micros are millionths of a unit: 5000000 becomes 5.0, shown as
                                // e.g. "USD 5".
                                monthlyPrice = monthlyPlan!!.priceAmountMicros / 1000000.0
                                val strPriceMonthly = monthlyPlan!!.priceCurrencyCode + " " + df.format(monthlyPrice)
                                tvfirst7Days.text = getString(R.string.payment_monthly_format, strPriceMonthly)

                            } else if (skuDetails.sku == yearlyGooglePlanId) {
                                yearlyPlan = skuDetails
                                // Yearly price shown next to twelve monthly payments
                                val strPriceYearly = yearlyPlan!!.priceCurrencyCode + " " + df.format(monthlyPrice * 12)
                                // The yearly price itself is the first format argument, the
                                // twelve-month figure the second; with 10000000 monthly micros
                                // that figure is 10 × 12 = 120.
                                val strMonthlyMinYearly = yearlyPlan!!.priceCurrencyCode + " " + df.format(yearlyPlan!!.priceAmountMicros / 1000000.0)
                                tv70PctDiscount.text = getString(R.string.payment_yearly_format,
                                    strMonthlyMinYearly, strPriceYearly)

                            } else {
                                // An unknown SKU closes the screen through the error callback, but
                                // the loop continues and hideLoad still runs after it.
                                controller.processListener.paymentConnectionError(getString(R.string.msg_error_general))

                                val map = HashMap<String, String>()
                                map["message"] = "One of the Google plan values is incorrect: " + skuDetails.sku
                                map["stackTrace"] = PaymentConnectionActivity::class.simpleName!!
                                Mixpanel.getInstance().trackEventWithName("ErrorApp", map)
                            }
                            skuDetails.description
                        }
                        hideLoad()
                    }
                }
            })
        }
    }

    /**
     * The isFinishing check skips the view change once an error path has already called finish.
     */
    private fun hideLoad() {
        if (!isFinishing) {
            load.visibility = View.GONE
        }
    }

    /**
     * Only entries in the PURCHASED state are handled; pending ones are skipped.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    continue
                }
                // The purchase is reported only once per payment attempt
                if (!prefs.getValueBoolean("purchase_sent_token")) {
                    prefs.setValueBoolean("purchase_sent_token", true)
                    val purchase_token = purchase.purchaseToken
                    val order_id = purchase.orderId
                    // Ids follow isMonthly from the last click; after the month button they are
                    // the monthly Google SKU and monthly server id.
                    val googlePlanId = if (isMonthly) monthlyGooglePlanId else yearlyGooglePlanId
                    val serverPlanId = if (isMonthly) monthlyServerPlanId else yearlyServerPlanId
                    prefs.apply {
                        saveValue("purchase_token", purchase_token)
                        saveValue("order_id", order_id)
                        saveValue("subscription_id", googlePlanId)
                        saveValue("plan_id", serverPlanId)
                        saveValue("user_token", user.token)
                    }
                    // All values are saved to preferences before AsyncPaymentTask is started.
                    AsyncPaymentTask().execute(this)
                    KsEvents.getInstance().sendSuccessPayment(isMonthly, order_id, purchase_token, googlePlanId, serverPlanId, where, referral)
                    // Calls showPremiumDialog, which marks the user premium and swaps the view.
                    controller.processListener.showPremiumDialog()
                }
            }

        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            if (!prefs.getValueBoolean("purchase_sent_error")) {
                prefs.setValueBoolean("purchase_sent_error", true)
            }
        } else if (!prefs.getValueBoolean("purchase_sent_error")) {
            val map = HashMap<String, String>()
            map["message"] = "Error processing purchase with BillingResponse code: " + billingResult.responseCode
            map["stackTrace"] = PaymentConnectionActivity::class.simpleName!!
            Mixpanel.getInstance().trackEventWithName("ErrorPurchaseApp", map)
            prefs.setValueBoolean("purchase_sent_error", true)
        }
    }

    /**
     * Song and artist go back with result code 2 when both were passed in. For a MusicBook launch
     * by a premium user a later setResult with RESULT_OK and where replaces it, as the last call
     * before finishing counts.
     */
    public override fun onBackPressed() {
        if (songName.isNotEmpty() && artistName.isNotEmpty()) {
            val iLogin = Intent()
            iLogin.putExtra("songName", songName)
            iLogin.putExtra("artistName", artistName)
            this.setResult(2, iLogin)
        }

        intent.getStringExtra("where")?.apply {
            if (this == "MusicBook" && user.premium) {
                val i = Intent()
                i.putExtra("where", "MusicBook")
                setResult(Activity.RESULT_OK, i)
            }
        }
        super.onBackPressed()
    }

    /**
     * The home item shows the close icon from setupToolbar and takes the back path, so the same
     * results are set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Request 5123 closes this screen with RESULT_OK whatever resultCode it returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5123) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * A relaunch of this instance re-reads where and referral and sends another view event; song
     * and artist are not read again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        sendViewPaymentEvent(intent?.extras)
    }

    /**
     * Marks the cached user premium and saves it under the key it was read from.
     */
    private fun setUserPremium() {
        user.premium = true
        prefs.saveUser(getString(R.string.value_key_user), user)
        AccountRepository.getInstance(prefs).clearUser()
        Mixpanel.getInstance().setUser(user)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    /**
     * Three fixed slides. The mediator's tab callback sets nothing, so tabs act only as position
     * dots; margins are set after attach, since attach creates the tabs.
     */
    private fun setupImageSlider() {

        val items = arrayListOf(
            ImageAdapter.Item(R.drawable.payment_slider_1, R.string.payment_slider_1, android.R.color.white),
            ImageAdapter.Item(R.drawable.payment_slider_2, R.string.payment_slider_2, android.R.color.white),
            ImageAdapter.Item(R.drawable.payment_slider_3, R.string.payment_slider_3, android.R.color.white)
        )

        val pager = findViewById<ViewPager2>(R.id.pager)
        val indicator = findViewById<TabLayout>(R.id.indicator)

        pager.adapter = ImageAdapter(items)

        TabLayoutMediator(indicator, pager) { _, _ ->
        }.attach()
        setupTabMargin(indicator)
    }

    /**
     * Shows the premium view and appends one space to the title, then covers just that space, from
     * text.length to the end, with the party cone drawable sized 30sp square.
     */
    private fun setupNowPremiumView() {
        val nowPremiumView = findViewById<ConstraintLayout>(R.id.nowPremiumView)
        nowPremiumView.visibility = View.VISIBLE

        val nowPremiumTitle = findViewById<TextView>(R.id.nowPremiumTitle)
        val text = nowPremiumTitle.text.toString()
        val ssb = SpannableString("$text ")
        val textSize = 30.spToPx(this)
        ssb.setSpan(object : DynamicDrawableSpan() {
            override fun getDrawable(): Drawable? {
                val partyPopper = this@PaymentConnectionActivity.getDrawable(R.drawable.party_cone)
                if (partyPopper != null) {
                    partyPopper.setBounds(0, 0, textSize, textSize)
                }
                return partyPopper
            }
        }, text.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        nowPremiumTitle.text = ssb

        val nowPremiumSpotlight = findViewById<View>(R.id.nowPremiumSpotlight)
    }

    /**
     * The TabLayout's first child holds the tab views; tab i gets 5.5dp of margin on each side.
     */
    private fun setupTabMargin(pagerIndicator: TabLayout) {
        for (i in 0 until pagerIndicator.tabCount) {
            val indicatorChild = pagerIndicator.getChildAt(0) as ViewGroup
            val indicatorChildAt = indicatorChild.getChildAt(i)
            val layoutParams = (indicatorChildAt.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.marginStart = 5.5.dpToPx(this)
            layoutParams.marginEnd = 5.5.dpToPx(this)
            indicatorChildAt.requestLayout()
        }
    }

    /**
     * Premium users get the main container hidden and the premium view; others see the container.
     */
    private fun hideFreeView() {
        if (user.premium) {
            findViewById<ConstraintLayout>(R.id.mainContainer).visibility = View.GONE
            setupNowPremiumView()
        } else {
            findViewById<ConstraintLayout>(R.id.mainContainer).visibility = View.VISIBLE
        }
    }

    /**
     * Starts TV connect with request code 18282 and a fade transition, then sets RESULT_OK and
     * finishes this screen straight away.
     */
    private fun goToTvConnect() {
        val intent = Intent(this, ConnectActivity::class.java)
        intent.putExtra("where", "ClickTv")
        intent.putExtra("fromPayment", true)
        startActivityForResult(intent, 18282)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Boolean extra that makes showPremiumDialog go on to TV connect after a purchase.
         */
        const val FROM_CONNECT = "from_connect"
    }
}
