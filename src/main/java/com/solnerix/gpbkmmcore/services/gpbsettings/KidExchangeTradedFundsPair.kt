/*
 * Returns a Pair of kidInfoExchangeTradedFunds (first) and kidUrlExchangeTradedFunds (second),
 * taken from the settings on each invoke.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class KidExchangeTradedFundsPair(private val settings: InvestAppSettings) : () -> Pair<String, String> {
    override fun invoke(): Pair<String, String> =
        Pair(
            first = settings.kidInfoExchangeTradedFunds,
            second = settings.kidUrlExchangeTradedFunds
        )
}
