/*
 * Empty classesWithMarketData gives an empty list; otherwise the text is trimmed at its ends and
 * split at commas.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassesWithMarketDataList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        if (settings.classesWithMarketData.isEmpty()) emptyList() else
            settings.classesWithMarketData.trim().split(",")
}
