/*
 * Single no-argument callback that a share flow calls when it succeeds.
 */
package com.cylatro.presentation.listeners

interface ShareSuccessListener { fun onSuccess()}
