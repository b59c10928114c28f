/*
 * Splits leverageIis at commas and trims each item; empty text yields a single empty string.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class LeverageIisList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        settings.leverageIis.split(",").map { it.trim() }
}
