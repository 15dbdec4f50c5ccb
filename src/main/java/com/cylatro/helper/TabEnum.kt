/*
 * Lists tabs, each with a numeric id and an eventName string, and UNINITIALIZED has id -1.
 */
package com.cylatro.helper

enum class TabEnum(val id: Int, val eventName: String) {
    UNINITIALIZED(-1, "NoTab"),
    POPULAR(10002, "Popular"),
    NEW(10003, "New"),
    FREE(10004, "Free"),
    VIP(10005, "Vip"),
    TOP(10006, "Top")
}
