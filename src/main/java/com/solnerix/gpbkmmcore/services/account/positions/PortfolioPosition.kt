/*
 * A portfolio summary keyed only by ucode, holding display strings, margin status, a non-margin
 * limit and a list of margin rows. Equality, hash and copy see only ucode, so copy resets every
 * other field to its default.
 */
package com.solnerix.gpbkmmcore.services.account.positions

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.MarginalStatus
import com.solnerix.gpbkmmcore.services.account.CurrencyType

import java.util.ArrayList

data class PortfolioPosition(
        val ucode : String
) {
    var value = ""
    var profitLoss = ""
    var profitLossPercent = ""
    var currencyType: CurrencyType = CurrencyType.RUB
    var marginalStatus: MarginalStatus = MarginalStatus.Unknown
    var limNonMargin: Double = 0.0
    var marginalPositions: ArrayList<MarginalPosition> = arrayListOf()
    var limitKind: Int = 0
    var firmid: String = ""
}
