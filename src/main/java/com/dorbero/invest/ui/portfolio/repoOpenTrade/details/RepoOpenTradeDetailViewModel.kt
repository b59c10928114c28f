/*
 * Loads one open repo trade by its number and hands it to the fragment. In onStart a coroutine
 * fetches the trade. If no trade is found, nothing is set and the LiveData stays empty. Otherwise
 * the instrument and security model are looked up by the trade's class and security codes and are
 * stored before the trade is posted.
 */
package com.dorbero.invest.ui.portfolio.repoOpenTrade.details

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.launch
import unnamed.MarketService

class RepoOpenTradeDetailViewModel(
    private val repoNumber: Long,
    private val repoOpenTradesService: IRepoOpenTradeService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val negTradeLiveData = MutableLiveData<NegTrade>()

    /**
     * Both fields are written on the coroutine before posting and read by the fragment's observer,
     * and they stay null if their lookup finds nothing.
     */
    var instrument: MarketInstrument? = null
    var secModel: SecModel? = null

    override fun onStart() {
        super.onStart()
        scope.launch {
            repoOpenTradesService.getNegTrade(repoNumber)?.also { symbol ->
                instrument =
                    marketInstrumentService.getInstrument(symbol.classCode, symbol.secCode)
                secModel =
                    marketService.getSecModel(symbol.classCode, symbol.secCode)
                // postValue comes last, so observers see the instrument and secModel that belong
                // to this trade.
                negTradeLiveData.postValue(symbol)
            }
        }
    }
}
