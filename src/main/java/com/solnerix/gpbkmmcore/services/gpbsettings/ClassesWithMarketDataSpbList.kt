/*
 * Returns an empty list for empty classesWithMarketDataSpb; otherwise it splits the end-trimmed
 * text at commas, and items keep spaces beside commas.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassesWithMarketDataSpbList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        if (settings.classesWithMarketDataSpb.isEmpty()) emptyList() else
            settings.classesWithMarketDataSpb.trim().split(",")
}
