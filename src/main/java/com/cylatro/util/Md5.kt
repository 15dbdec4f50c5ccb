/*
 * Computes the MD5 of a file's contents as a 32-character lowercase hex string, reading the file
 * in 4096-byte chunks. A path string is wrapped in a File first.
 */
package com.cylatro.util

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

object Md5 {

    @JvmField
    val hexDigits = "0123456789abcdef".toCharArray()

    fun calculateMd5(filename: String): String {
        return calculateMd5(File(filename))
    }

    /**
     * Any failure, such as a missing or unreadable file, is printed and returned as an empty
     * string instead of an exception.
     */
    fun calculateMd5(inputFile: File): String {
        return try {
            val inputStream = FileInputStream(inputFile)
            val buffer = ByteArray(4096)
            val md5 = MessageDigest.getInstance("MD5")

            var numRead: Int
            try {
                while (true) {
                    numRead = inputStream.read(buffer)
                    if (numRead <= 0) {
                        break
                    }
                    md5.update(buffer, 0, numRead)
                }
            } finally {
                inputStream.close()
            }

            // Get the hash's bytes
            val bytes = md5.digest()

            // toString(16) drops leading zeros. A digest starting with byte 0x0a gives 31 digits,
            // which %32s pads with one leading space, and replace turns that space into '0'.
            val bi = BigInteger(1, bytes)
            String.format("%32s", bi.toString(16)).replace(' ', '0')
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
