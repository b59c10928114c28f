/*
 * Splits classOffer at commas and trims the items; an empty setting yields one empty item.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassOfferList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        settings.classOffer.split(",").map { it.trim() }
}
