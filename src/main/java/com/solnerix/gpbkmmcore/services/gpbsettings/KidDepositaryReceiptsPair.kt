/*
 * Pairs kidInfoDepositaryReceipts as first with kidUrlDepositaryReceipts as second, reading both
 * settings each time invoke runs.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class KidDepositaryReceiptsPair(private val settings: InvestAppSettings) : () -> Pair<String, String> {
    override fun invoke(): Pair<String, String> =
        Pair(
            first = settings.kidInfoDepositaryReceipts,
            second = settings.kidUrlDepositaryReceipts
        )
}
