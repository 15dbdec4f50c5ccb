package com.cylatro.presentation.activity.base

/**
 * Request code for the payment screen. It is kept distinct from 3, which the sing launches use.
 */
const val PAYMENT_ACTIVITY = 4
