/*
 * Bundles two settings strings into a Pair, kidInfoCollateralBasket first and
 * kidUrlCollateralBasket second, read again on each call.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class KidCollateralBasketPair(private val settings: InvestAppSettings) : () -> Pair<String, String> {
    override fun invoke(): Pair<String, String> =
        Pair(
            first = settings.kidInfoCollateralBasket,
            second = settings.kidUrlCollateralBasket
        )
}
