/*
 * Supplies market screen state. On start it listens on the shared service flow for
 * repo-availability notifications and pushes them into bookState, while isRepoCAvailable is taken
 * directly from the instrument service.
 */
package com.dorbero.invest.ui.market

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.notifier.MISRepoAvailable
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class MarketViewModel(
    private val serviceFlow: ServiceFlow,
    marketInstrumentService: IMarketInstrumentService,
    ccs : ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    val bookState = MutableLiveData<Boolean>()
    val isRepoCAvailable = marketInstrumentService.isRepoCKavailable

    override fun onStart() {
        super.onStart()
        // If onBehaviour returns null, nothing is collected. Each emission is cast to
        // MISRepoAvailable, and false values are filtered out, so this subscription only ever
        // posts true.
        serviceFlow.onBehaviour(MISRepoAvailable::class)?.map {
            val value = (it as MISRepoAvailable).value
            return@map value
        }?.filter { it }?.onEach {
            bookState.postValue(it)
        }?.collect(scope)
    }
}
