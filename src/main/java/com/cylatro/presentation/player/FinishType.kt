/*
 * Four fixed constants; nothing here attaches behavior to any of them.
 */
package com.cylatro.presentation.player

enum class FinishType {
    DIALOG,
    BUTTON,
    TASK,
    NONE
}
