/*
 * Wraps kidInfoMortgageCertificates and kidUrlMortgageCertificates into a Pair, in that order,
 * reading both settings on every call.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class KidMortgageCertificatesPair(private val settings: InvestAppSettings) : () -> Pair<String, String> {
    override fun invoke(): Pair<String, String> =
        Pair(
            first = settings.kidInfoMortgageCertificates,
            second = settings.kidUrlMortgageCertificates
        )
}
