/*
 * Declares a single contract for converting a hex string to text.
 */
package com.solnerix.basekmmcore.utils

interface HexToStringConverter {
    fun execute(hex: String): String
}
