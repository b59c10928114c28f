/*
 * Declares a service that exposes mutable money position, destination and currency fields, plus
 * onTradeAccess, which takes a tag and a completion callback.
 */
package com.solnerix.gpbkmmcore.services.tradeAccess

import com.solnerix.basekmmcore.IService
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.instruction.Currency

interface ITradeAccessService : IService {

    var moneyPosition: MoneyPosition?
    var moneyDestination: MoneyPositionType?
    var fromCurrency: Currency?
    var toCurrency: Currency?

    fun onTradeAccess(tag: String, onResult: () -> Unit)
}
