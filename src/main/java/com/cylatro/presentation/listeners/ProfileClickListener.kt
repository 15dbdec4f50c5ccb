/*
 * Single callback that receives the Profile an action was triggered for.
 */
package com.cylatro.presentation.listeners

import com.cylatro.entity.Profile

interface ProfileClickListener {

    fun profileClickAction(profile: Profile)

}
