/*
 * Splits _classCodeMTL at commas, trimming each item; an empty setting gives one empty string.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassCodeMtlList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        settings._classCodeMTL.split(",").map { it.trim() }
}
