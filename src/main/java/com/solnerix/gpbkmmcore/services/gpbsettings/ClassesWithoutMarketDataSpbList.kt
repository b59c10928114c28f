/*
 * Empty classesWithoutMarketDataSpb yields an empty list; otherwise the text is trimmed at both
 * ends and split at commas, without trimming each item.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassesWithoutMarketDataSpbList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        if (settings.classesWithoutMarketDataSpb.isEmpty()) emptyList() else
            settings.classesWithoutMarketDataSpb.trim().split(",")
}
