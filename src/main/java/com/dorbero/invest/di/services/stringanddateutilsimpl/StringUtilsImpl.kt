/*
 * Implements IStringUtils with number formatting, parsing, cleanup and currency-symbol lookup,
 * mostly by delegating to AndroidUtils. The class keeps no state. The locale-sensitive methods
 * read Locale.getDefault() on every call, so their output follows the current default locale.
 * getFormattedValue does its own work instead: it cuts the plain decimal text at the separator and
 * truncates the fraction rather than rounding it.
 */
package com.dorbero.invest.di.services.stringanddateutilsimpl

import com.solnerix.basekmmcore.utils.IStringUtils
import unnamed.AndroidUtils
import unnamed.DecimalConverter

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

class StringUtilsImpl : IStringUtils {

    /**
     * Форматирует число не более чем с 8 знаками после запятой; если получилось "0.0",
     * форматирует значение, округлённое до 2 знаков
     *
     * @param value Значение для форматирования
     */
    override fun doubleFormat(value: Double): String {
        val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
        // The pattern keeps at most 8 fraction digits and drops trailing zeros, rounding
        // half-even; for example, 0.123456789 gives "0.12345679" and 1.50 gives "1.5".
        val doubleRepresentation = DecimalFormat("#.########", symbols).format(value)
        return if (doubleRepresentation == "0.0") {
            DecimalFormat(
                "#.########",
                symbols
            ).format(DecimalConverter.round(value, 2))
        } else {
            doubleRepresentation
        }
    }

    override fun format(value: Double): String {
        return AndroidUtils.formatNumber(value)
    }

    override fun getFormattedValue(value: Double, maxScale: Int, removeZero: Boolean): String {
        // The parameter is shadowed so that it can be reassigned below.
        var maxScale = maxScale
        // toPlainString avoids exponent notation; for example, 1.0E-5 becomes "0.000010". NaN and
        // infinities are guarded because they cannot become a BigDecimal.
        val stringValue = if (value.isFinite()) value.toBigDecimal().toPlainString() else value.toString()// Convert value to string
        val charSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
        var stringValue1 = AndroidUtils.changeDecimalSeparator(stringValue, null)
        // These are the string parts, not an index: the whole part and, if present, the fraction,
        // split on the locale's decimal separator.
        val indexDot = stringValue1.split(charSeparator)
        if (indexDot.size > 1) {
            // The scale is clamped to the digits actually present, and -1 keeps them all; for
            // example, 2.0 with maxScale 4 ends with scale 1.
            maxScale = if (maxScale == -1 || maxScale > indexDot[1].length) {
                indexDot[1].length
            } else {
                maxScale
            }
        } else {
            maxScale = 0
        }
        stringValue1 = indexDot[0]
        if (indexDot.size > 1) {
            var value1: String = indexDot[1]
            // Truncates rather than rounds; for example, 3.149 with maxScale 2 yields "3.14".
            value1 = value1.substring(0, if (value1.length < maxScale) value1.length else maxScale)
            // A scale of 0 drops the fraction entirely; for example, 7.9 with maxScale 0 gives
            // "7".
            if (maxScale > 0) stringValue1 = stringValue1 + charSeparator + value1
        }
        val apparentIndexSeprator = stringValue1.split(charSeparator)
        if (maxScale > 0 &&
            (apparentIndexSeprator.size == 1 || apparentIndexSeprator[1].length < maxScale)
        ) {
            stringValue1 += if (apparentIndexSeprator.size == 1) {
                charSeparator
            } else {
                ""
            }
            for (i in (if (apparentIndexSeprator.size == 1) 0 else apparentIndexSeprator[1].length) until maxScale) {
                stringValue1 += "0"
            }
        }

        // Trailing zeros are trimmed only when a fraction was kept.
        if (stringValue1.isNotEmpty() && maxScale > 0 && removeZero) {
            stringValue1 = AndroidUtils.removeTrailingZeros(stringValue1, maxScale)
        }

        return stringValue1
    }

    /**
     * Maps currency codes to display symbols. Several codes share one symbol, so the mapping
     * cannot be reversed. "XDR" and any unlisted code come back unchanged.
     */
    override fun getSymbol(string: String): String {
        return when (string) {
            "AUD",
            "CAD",
            "HKD",
            "BRL",
            "SGD",
            "USD",
            -> "\u0024"

            "AZN" -> "\u20BC"
            "AMD" -> "\u058F"
            "BYN",
            "BYR",
            -> "Br"

            "BGN" -> "лв"
            "CNH",
            "CNY",
            "JPY",
            -> "\u00A5"

            "CZK" -> "K\u010D"
            "DKK",
            "NOK",
            "SEK",
            -> "kr"

            "EUR" -> "\u20AC"
            "CHF" -> "\u20A3"
            "GBP" -> "\u00A3"
            "HUF" -> "Ft"
            "ILS" -> "\u20AA"
            "INR" -> "\u20b9"
            "KGS" -> "\u20c0"
            "KRW" -> "\u20a9"
            "KZT" -> "\u20B8"
            "MDL",
            "RON",
            -> "L"

            "PLN" -> "z\u0142"
            "RUB",
            "SUR",
            "RUR",
            -> "\u20BD"

            "TRY" -> "\u20BA"
            "UAH" -> "\u20b4"
            "UZS" -> "сўм"
            "TJS" -> "c."
            "ZAR" -> "R"
            "PERCENT" -> "%"
            "EMPTY" -> "\u20BD"
            "XDR" -> string
            "LUF" -> "\u20a3"
            "TMT" -> "m"
            else -> string
        }
    }

    override fun makeValid(v: String): String {
        if (v == null) {
            return "0.00"
        }
        return v.replace(" ", "", false).replace(',', '.')
    }

    override fun parseDouble(string: String): Double {
        // A failed parse or an exception leaves 0.0, so a real zero cannot be told apart from bad
        // input.
        var parsedValue = 0.0
        try {
            val format = NumberFormat.getInstance(Locale.getDefault())
            // NumberFormat parses the longest valid prefix; for example, "12abc" yields 12.0.
            val number = format.parse(string) ?: return parsedValue
            parsedValue = number.toDouble()
        } catch (e: Exception) { }
        return parsedValue
    }

    override fun removeUrlPrefix(string: String): String {
        // Removes every occurrence of each scheme, ignoring case and not only at the start, then
        // deletes all spaces.
        return string.replace("http://", "", true).replace(
            "https://",
            "",
            true
        ).filter { it != ' ' }
    }

    override fun toUppercase(string: String): String {
        return string.uppercase(Locale.getDefault())
    }

    override fun format(v: Double, scale: Int, removeSpaces: Boolean): String {
        return AndroidUtils.formatNumber(v, scale, removeSpaces)
    }

    override fun format(v: Float, scale: Int, removeSpaces: Boolean): String {
        return AndroidUtils.formatNumber(v, scale, removeSpaces)
    }

    override fun changeDecimalSeparator(string: String, customSeperator: Char?): String {
        return AndroidUtils.changeDecimalSeparator(string, customSeperator)
    }

    override fun isNullOrEmpty(text: String?): Boolean {
        return text == null || text.length == 0
    }

    override fun isNullOrWholeSpaces(text: String?): Boolean {
        return AndroidUtils.isNullOrWholeSpaces(text)
    }

    override fun isNullOrWholeSpacesOrZero(text: String?): Boolean {
        // Counts zero written in any form as empty; for example, " 0 " and "0,00" return true,
        // while non-numeric text such as "abc" gives null and so false.
        return AndroidUtils.isNullOrWholeSpaces(text) || (text != null && makeValid(text).toDoubleOrNull() == 0.0)
    }

    override fun removeZero(string: String, scale: Int): String {
        return AndroidUtils.removeTrailingZeros(string, scale)
    }

    override fun toLowercase(string: String): String {
        return AndroidUtils.toLowercase(string)
    }
}
