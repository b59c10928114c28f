/*
 * Turns a hex string into text by treating each pair of digits as one byte and decoding the bytes
 * as UTF-8. For example, "c3a9" becomes the characters U+00C3 and U+00A9, then the bytes C3 A9,
 * which decode to "é".
 */
package com.dorbero.invest.di.services.gpbSettings

import com.solnerix.basekmmcore.utils.HexToStringConverter

internal class HexToStringConverterImpl : HexToStringConverter {
    override fun execute(hex: String): String {
        val sb = StringBuilder()
        run {
            var i = 0
            // A trailing odd digit is skipped, and an empty string gives an empty result.
            while (i < hex.length - 1) {
                val subHex = hex.substring(i, i + 2)
                val decCode = subHex.toInt(16)
                sb.append(decCode.toChar())
                i += 2
            }
        }
        val fuckedString = sb.toString()

        // возвращаем исходную строку utf8 обратно в нормальное состояние
        return String(fuckedString.toByteArray(charset("ISO-8859-1")), Charsets.UTF_8)
    }
}
