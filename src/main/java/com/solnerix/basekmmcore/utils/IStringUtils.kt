/*
 * Declares the string service: null and blank checks, number formatting and parsing,
 * decimal-separator changes, case conversion and URL and symbol helpers.
 */
package com.solnerix.basekmmcore.utils

import com.solnerix.basekmmcore.IService
import java.io.IOException

interface IStringUtils : IService {
    fun getSymbol(instanceId: String): String

    @Throws(IOException::class)
    fun removeUrlPrefix(url: String): String

    fun isNullOrEmpty(str: String?): Boolean

    fun isNullOrWholeSpaces(str: String?): Boolean

    fun isNullOrWholeSpacesOrZero(str: String?): Boolean

    fun removeZero(format: String, scale: Int): String

    /**
     * Defaults declared here apply to every implementation, because Kotlin overrides cannot
     * redeclare default values.
     */
    fun format(value: Double, scale: Int, removeSpaces: Boolean = false): String

    fun format(value: Float, scale: Int, removeSpaces: Boolean = false): String

    fun format(value: Double): String

    fun changeDecimalSeparator(
        originalFormattedValue: String,
        customSeperator: Char? = null,
    ): String

    fun makeValid(name: String): String

    fun parseDouble(value: String): Double

    fun doubleFormat(number: Double): String

    fun toUppercase(source: String): String

    fun toLowercase(source: String): String

    fun getFormattedValue(value: Double, maxScale: Int = -1, removeZero: Boolean): String
}
