/*
 * Event names and parameter keys for the custom Facebook events logged by FBEvents.
 */
package com.cylatro.helper

object FBProperties {
    const val EVENT_NAME_CREATE_ACCOUNT = "CreateAccount"
    const val EVENT_PARAM_HOW = "How"
    const val EVENT_NAME_SING_APP = "SingApp"
    const val EVENT_PARAM_DESCRIPTION = "Description"
}
