/*
 * Provides the success screen's list. In onStart it forwards each list from the generator's
 * itemsHolder into bookFlow, which the fragment collects. It then pushes a one-item list holding
 * an OfferingBuyBackSuccessItem into itemsHolder. The subscription is started before that push.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybacksuccess

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackSuccessItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.success.OfferingBuyBackSuccessGenerator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach

internal class OfferingBuyBackSuccessViewModel(
    private val offeringBuyBackSuccessGenerator: OfferingBuyBackSuccessGenerator,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

    /**
     * Starts empty, so the adapter shows no rows until a list arrives from the generator.
     */
    val bookFlow = MutableStateFlow(emptyList<OfferingBuyBackItem>())

    override fun onStart() {
        super.onStart()
        offeringBuyBackSuccessGenerator.itemsHolder.onEach {
            bookFlow.tryEmit(it)
        }.collect(scope)

        // The single success row is the whole list the screen shows.
        offeringBuyBackSuccessGenerator.itemsHolder.tryEmit(
            listOf(
                OfferingBuyBackSuccessItem()
            )
        )
    }
}
