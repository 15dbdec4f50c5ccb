/*
 * Shows one promotion row with a call-to-action button. setupPromo is the only entry point: it
 * stores the item, wires the button and fills the text views, then applies bold fonts. Only
 * EventPromotion items fill the calendar, title and description fields; other kinds keep the
 * inflated layout's content. It must be called before the button can do anything, because the
 * button's listener is attached only inside it.
 */
package com.cylatro.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cylatro.R
import com.cylatro.entity.EventPromotion
import com.cylatro.entity.PromotionItem
import com.cylatro.helper.format
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Utils

class ProfilePromoView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attr, defStyleAttr) {
    val root = LayoutInflater.from(context).inflate(R.layout.row_profile_promo, this, true)
    /**
     * Reading this before setupPromo throws UninitializedPropertyAccessException, but the only
     * reader is the button listener, which setupPromo attaches after setting it.
     */
    lateinit var  promo: PromotionItem

    private fun setStyles() {
        Utils.setAppFontBold(findViewById<TextView>(R.id.promoCalendarMonth))
        Utils.setAppFontBold(findViewById<TextView>(R.id.promoCalendarDay))
        Utils.setAppFontBold(findViewById<TextView>(R.id.promoMainName))
        Utils.setAppFontBold(findViewById< Button>(R.id.promoActionBtn))
    }

    private fun setupActionLink(actionUri: String) {
        // find button and add click listener
        findViewById<Button>(R.id.promoActionBtn).setOnClickListener {
            // The title is read from the field when the button is clicked, while actionUri is
            // captured per call, and both change together because each setupPromo call replaces
            // the listener.
            MPEvents.getInstance().sendGetTickets(promo.title)
            Utils.openLink(context, actionUri)
        }
    }

    private fun setupEventPromo(promo: EventPromotion) {
        val promoCalendarMonth = findViewById<TextView>(R.id.promoCalendarMonth)
        // The same date is rendered with two patterns, one for each calendar text view.
        promoCalendarMonth.text = promo.date.format("MMM")
        val promoCalendarDay = findViewById<TextView>(R.id.promoCalendarDay)
        promoCalendarDay.text = promo.date.format("dd")
        val promoMainName = findViewById<TextView>(R.id.promoMainName)
        promoMainName.text = promo.title
        val promoMainDescription = findViewById<TextView>(R.id.promoMainDescription)
        promoMainDescription.text = promo.description
    }

    fun setupPromo(promo: PromotionItem) {
        this.promo = promo
        // The link is wired for every promotion kind, even those that get no text filled in below.
        setupActionLink(promo.action)
        when(promo) {
            is EventPromotion -> setupEventPromo(promo)
            else -> {}
        }

        // Fonts are applied last, after any text has been set.
        setStyles()
    }
}
