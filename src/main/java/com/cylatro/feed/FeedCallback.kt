/*
 * Lets an implementer set up the action bar from a Toolbar.
 */
package com.cylatro.feed

import androidx.appcompat.widget.Toolbar

interface FeedCallback {
    fun initActionBar(toolbar: Toolbar)
}
