/*
 * Holds the MSSBP availability flag and the selected exchange tab for the portfolio pager. book
 * subscribes to the MSSBPAvailable behaviour within the view model scope. Only a value that
 * differs from the cached one is posted to mssbpData, so the fragment rebuilds its tabs only on a
 * real change. onStop releases all market stream bookings.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.MSSBPAvailable
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.MarketService
import unnamed.MarketStreamService

class PortfolioOuterPagerViewModel(
    private val tradeAccessService: ITradeAccessService,
    val accountService: IAccountService,
    private val marketStreamService: MarketStreamService,
    private val marketInstrumentService: IMarketInstrumentService,
    marketService: MarketService,
    private val serviceFlow: ServiceFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Synchronous mirror of mssbpData that the fragment reads before any LiveData emission; false
     * until the first differing value arrives.
     */
    var mssbpAvailable = false
    /**
     * Written by the fragment's tab listener and read back in isTabSelectable.
     */
    var selectedTab = SelectedTab.MOEX

    /**
     * Filled with postValue, so the collector may run on any thread.
     */
    val mssbpData = MutableLiveData<Boolean>()

    override fun book() {
        super.book()
        // The ?. chain collects nothing when onBehaviour returns null.
        serviceFlow.onBehaviour(MSSBPAvailable::class)?.map { it.value }?.onEach { available ->
            if (mssbpAvailable != available) {
                mssbpAvailable = available
                mssbpData.postValue(available)
            }
        }?.collect(scope)
    }

    override fun onStop() {
        super.onStop()
        marketStreamService.unBookAll()
    }
}
