/*
 * Carries a sing mode plus either a song id (SINGLE) or a duo record id (JOIN).
 */
package com.cylatro.musicbook

import com.cylatro.helper.SingModeEnum

sealed class SingRequest(val singMode: SingModeEnum) {

    internal data class Solo(val songId: Long) : SingRequest(SingModeEnum.SINGLE)
    internal data class Join(val duoRecordId: Long): SingRequest(SingModeEnum.JOIN)
}
