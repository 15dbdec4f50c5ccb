/*
 * Contract with a single boolean query, isMyProfile, for implementers to answer.
 */
package com.cylatro.presentation.listeners

interface AdapterRecording {

    fun isMyProfile(): Boolean

}
