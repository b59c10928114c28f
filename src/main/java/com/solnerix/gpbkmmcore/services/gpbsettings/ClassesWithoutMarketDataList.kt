/*
 * Splits classesWithoutMarketData at commas after trimming only its ends; the isEmpty check makes
 * empty text give an empty list.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassesWithoutMarketDataList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        if (settings.classesWithoutMarketData.isEmpty()) emptyList() else
            settings.classesWithoutMarketData.trim().split(",")
}
