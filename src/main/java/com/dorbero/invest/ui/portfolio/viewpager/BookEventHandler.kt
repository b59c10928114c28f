/*
 * Reacts to book updates for the status, tradingstatus, bid and offer params only. When the
 * event's csCode equals lastFirm it posts a buy-availability flag to moneyState. Otherwise, when
 * it equals lastCurrency, it posts to depoState. A code of "A¦B" is split at '¦' into "A" and "B"
 * for the instrument lookup.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import unnamed.BookEvent

class BookEventHandler(private val viewModel: PortfolioInnerPagerViewModel) {

    suspend operator fun invoke(event: BookEvent) {
        when (event.param.quikName) {
            "status", "tradingstatus", "bid", "offer" -> with(viewModel) {
                // lastFirm is checked first, so if both codes match the event, only moneyState is
                // updated. A null instrument posts nothing.
                if (lastFirm == event.csCode) {
                    marketInstrumentService.getInstrument(lastFirm.split('¦')[0], lastFirm.split('¦')[1])?.apply {
                        // This is true only when both quotes are present and the instrument is
                        // traded.
                        val isBuy = bid.isNotEmpty() && offer.isNotEmpty() && isTraded()
                        moneyState.postValue(isBuy)
                    }
                } else if (lastCurrency == event.csCode) {
                    marketInstrumentService.getInstrument(
                        lastCurrency.split('¦')[0],
                        lastCurrency.split('¦')[1]
                    )?.apply {
                        val isBuy = bid.isNotEmpty() && offer.isNotEmpty() && isTraded()
                        depoState.postValue(isBuy)
                    }
                }
            }
            else -> Unit
        }
    }
}
