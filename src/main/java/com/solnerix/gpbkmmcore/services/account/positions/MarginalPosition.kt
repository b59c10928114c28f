/*
 * One margin row: its item kind plus mutable description, value text and currency, starting as
 * RUB.
 */
package com.solnerix.gpbkmmcore.services.account.positions

import com.solnerix.gpbkmmcore.services.account.CurrencyType

data class MarginalPosition(val name: MarginalPositionItem) {
    var description = ""
    var value = ""
    var currencyType = CurrencyType.RUB
}
