/*
 * Presents a Flow of ASClientCodesWrapper as a Flow of client-code lists; each collect call
 * collects the source anew through a PortfolioClientCodesCollector.
 */
package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.di.services.notifier.ASClientCodesWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PortfolioClientCodesFlow(private val source: Flow<ASClientCodesWrapper>) : Flow<List<ClientCode>> {
    override suspend fun collect(collector: FlowCollector<List<ClientCode>>) {
        source.collect(PortfolioClientCodesCollector(collector))
    }
}
