/*
 * Flow collector that hands each depo limit of an emitted batch, in order, to the account
 * service's after-portfolio processing; an empty batch does nothing.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import kotlinx.coroutines.flow.FlowCollector

internal class DepoLimitsCollector<T>(private val service: AccountService) : FlowCollector<List<DepoLimit>> {
    override suspend fun emit(value: List<DepoLimit>) {
        value.forEach { depoLimit ->
            service.processDepoLimitAfterPortfolio(depoLimit = depoLimit)
        }
    }
}
