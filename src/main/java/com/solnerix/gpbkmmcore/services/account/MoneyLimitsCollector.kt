/*
 * Flow collector that feeds each money limit of an emitted batch to the account service's
 * after-portfolio processing, then reprocesses money positions once for each non-empty batch.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import kotlinx.coroutines.flow.FlowCollector

internal class MoneyLimitsCollector<T>(private val service: AccountService) : FlowCollector<List<MoneyLimit>> {
    override suspend fun emit(value: List<MoneyLimit>) {
        value.forEach { moneyLimit ->
            service.processMoneyLimitAfterPortfolio(moneyLimit = moneyLimit)
        }
        if (value.isNotEmpty()) { // если пришли лимиты по деньгам
            // переобрабатываем денежные позиции
            service.reProcessMoneyPositions()
        }
    }
}
