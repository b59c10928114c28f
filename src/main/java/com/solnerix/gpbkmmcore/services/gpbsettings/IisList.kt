/*
 * Splits the iis setting at commas and trims the whitespace around each item.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class IisList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        settings.iis.split(",").map { it.trim() }
}
