/*
 * Base type pairing a title with an action string.
 */
package com.cylatro.entity

abstract class PromotionItem(val title: String, val action: String)
