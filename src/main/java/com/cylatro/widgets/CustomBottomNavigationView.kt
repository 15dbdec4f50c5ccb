/*
 * Extends the material bottom navigation bar by reaching into its first child, the menu view, and
 * adjusting the item views inside it. After inflation it removes the padding around each item's
 * large label. Setting itemShifting pushes the shifting mode to every item and reapplies each
 * item's checked state. Setting user finds the picture view inside the account item and loads a
 * circle-cropped image into it with Picasso. Calling reloadView hides the picture views again, and
 * a later user assignment shows the picture once more.
 */
package com.cylatro.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.facebook.internal.ImageRequest
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cylatro.R
import com.cylatro.entity.User
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class CustomBottomNavigationView : BottomNavigationView {
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)

    /**
     * The setter only calls updateShifting when the value changes, so the default false is never
     * pushed to the items until the value is first set to true.
     */
    var itemShifting: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updateShifting(value)
            }
        }

    /**
     * Holds the picture view found by the last updateUser call with a non-null user. reloadView
     * looks the view up again instead of using this field.
     */
    private var pictureView: ImageView? = null

    /**
     * Every assignment reloads the picture, even when the user is the same. Assigning null leaves
     * the current picture as it is.
     */
    var user: User? = null
        set(value) {
            field = value
            updateUser(value)
        }

    /**
     * Returns null when the first child is not the menu view. Otherwise it returns a list of that
     * view's children as they are at the time of the call.
     */
    private fun getMenuItemViews(): List<View>? {
        return getMenuView()?.let {
            val views = ArrayList<View>()
            for (i in 0 until it.childCount)
                views.add(it.getChildAt(i))
            views
        }
    }

    /**
     * Only the child at index 0 is checked.
     */
    private fun getMenuView(): BottomNavigationMenuView? {
        return if (getChildAt(0) is BottomNavigationMenuView) {
            getChildAt(0) as BottomNavigationMenuView
        } else {
            null
        }
    }

    private fun removeLargeLabelPadding(menuItem: View?) {
        val largeLabel: View? = menuItem?.findViewById(R.id.largeLabel)
        largeLabel?.setPadding(0, 0, 0, 0)
    }


    /**
     * The checked state is set again after shifting changes so the item is redrawn from its menu
     * data. An item with no itemData counts as unchecked. Each item has its own try block, so a
     * failure on one item does not stop the others.
     */
    @SuppressLint("RestrictedApi")
    private fun updateShifting(shifting: Boolean) {
        getMenuView()?.let {
            for (i in 0 until it.childCount) {
                val iconView = it.getChildAt(i) as? BottomNavigationItemView
                try {
                    iconView?.setShifting(shifting)
                    iconView?.setChecked(iconView.itemData?.isChecked ?: false)
                } catch (e: Throwable) {
                    // Failures from the restricted item view API are ignored.
                }
            }
        }
    }

    /**
     * The picture source is picked in order: imgUrl if it is not empty, else fb_id as a 50×50
     * profile-picture URI. With neither, nothing loads and the visibility stays as it was.
     */
    private fun updateUser(user: User?) {
        user?.let { nonnullUser ->
            pictureView = getMenuView()?.findViewById<View>(R.id.nav_account)?.findViewById(R.id.navPictureView)

            pictureView?.let {
                val uri: Uri? =  if (nonnullUser.imgUrl.isNotEmpty()) {
                    Uri.parse(nonnullUser.imgUrl)
                } else if (nonnullUser.fb_id.isNotEmpty()) {
                    ImageRequest.getProfilePictureUri(nonnullUser.fb_id, 50, 50)
                } else { null }
                uri?.let {
                    pictureView?.visibility = View.VISIBLE
                    Picasso.get().load(it).transform(CropCircleTransformation()).into(pictureView)
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Remove the padding around each item's large label.
        getMenuItemViews()?.let {
            for (childView in it) {
                removeLargeLabelPadding(childView)
            }
        }
    }

    /**
     * Hides every item's picture view. Assigning a user whose picture has a source makes it
     * visible again.
     */
    fun reloadView() {
        getMenuItemViews()?.let {
            for (childView in it) {
                val pictureView: View? = childView.findViewById(R.id.navPictureView)
                pictureView?.let {
                    pictureView.visibility = View.GONE
                }
            }
        }
    }
}
