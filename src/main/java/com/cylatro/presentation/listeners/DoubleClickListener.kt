/*
 * Callbacks that DoubleClick calls once its delay passes, one per tap count.
 */
package com.cylatro.presentation.listeners

import android.view.View

interface DoubleClickListener {

    fun onSingleClick(view: View)

    fun onDoubleClick(view: View)

}
