/*
 * Unwraps each ASClientCodesWrapper and emits its client-code list downstream, one emission per
 * wrapper, for PortfolioClientCodesFlow.
 */
package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.di.services.notifier.ASClientCodesWrapper
import kotlinx.coroutines.flow.FlowCollector

class PortfolioClientCodesCollector(private val downstream: FlowCollector<List<ClientCode>>) : FlowCollector<ASClientCodesWrapper> {
    override suspend fun emit(value: ASClientCodesWrapper) {
        downstream.emit(value.clientCodes)
    }
}
