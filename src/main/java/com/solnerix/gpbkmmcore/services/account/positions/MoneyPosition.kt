/*
 * A money balance record identified by firm, client code, currency and market type. Mutable
 * display and amount fields sit on top of the abstract Position's firmid.
 */
package com.solnerix.gpbkmmcore.services.account.positions

import com.solnerix.gpbkmmcore.services.account.CurrencyType

data class MoneyPosition (
    override var firmid: String,
    val ucode: String,
    val valut: String,
    val type: MoneyPositionType): Position(){
    var limitKind = 0
    var isIIS: Boolean = false
    var accountName = ""
    var name = ""
    var balance = ""
    var balanceValue: Double = 0.0
    var currencyType = CurrencyType.RUB
    var image =  ""
    var generated = false
    var block: Double = 0.0

    /**
     * The hash mixes only the four constructor properties, matching the data class equals.
     * Balance, block and the other body fields can therefore change without affecting hashing.
     */
    override fun hashCode(): Int {
        var result = firmid.hashCode()
        result = 31 * result + ucode.hashCode()
        result = 31 * result + valut.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
