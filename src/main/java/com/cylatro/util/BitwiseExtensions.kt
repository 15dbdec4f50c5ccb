/*
 * Infix shl and shr overloads that accept Byte operands. Each Byte is sign-extended to Int first,
 * so every result is an Int.
 */
@file:JvmName("BitwiseExtensions")

package com.cylatro.util

infix fun Byte.shl(that: Int) = this.toInt() shl that
infix fun Int.shl(that: Byte) = this shl that.toInt()
infix fun Byte.shl(that: Byte) = this.toInt() shl that.toInt()

infix fun Byte.shr(that: Int) = this.toInt() shr that
infix fun Int.shr(that: Byte) = this shr that.toInt()
infix fun Byte.shr(that: Byte) = this.toInt() shr that.toInt()
