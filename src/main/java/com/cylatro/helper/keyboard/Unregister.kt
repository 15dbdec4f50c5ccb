/*
 * A handle returned by a subscription; calling unregister ends it.
 */
package com.cylatro.helper.keyboard

interface Unregister {
    fun unregister()
}
