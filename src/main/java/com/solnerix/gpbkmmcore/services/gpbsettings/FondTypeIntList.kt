/*
 * Reads fondType as comma-separated integers, trimming each item; empty text gives an empty list,
 * and any non-numeric item makes toInt throw.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class FondTypeIntList(private val settings: InvestAppSettings) : () -> List<Int> {
    override fun invoke(): List<Int> =
        if (settings.fondType.isEmpty()) emptyList()
        else settings.fondType.split(",").map { it.trim().toInt() }
}
