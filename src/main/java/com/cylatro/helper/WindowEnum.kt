/*
 * Two window kinds, each carrying a readable windowName string.
 */
package com.cylatro.helper

enum class WindowEnum(val windowName: String) {
    PREVIEW("Preview"),
    PLAYER("Player")
}
