package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import unnamed.BookEvent

// Applies Book parameter updates to the instrument screen data of InstrumentViewModel
internal class BookMessageHandler(
    private val viewModel: InstrumentViewModel
) {
    /**
     * Dispatches on the parameter name; "lastchange" and any name not listed here leave the screen
     * unchanged.
     */
    fun handle(message: BookEvent) {
        when (message.param.quikName) {
            "lastchange" -> {}
            "bid" -> {
                // A null instrument shows an empty bid rather than keeping the old value.
                val buySlot = viewModel.instrumentData.bid
                buySlot.setValue(viewModel.getInstrument()?.bid.orEmpty())
                // price is refreshed on both bid and offer updates.
                viewModel.instrumentData.price.setValue(
                    InstrumentViewModel.Companion.currencyPriceText(viewModel.getInstrument())
                )
                // Only global instruments rebuild the quotes list on a price change.
                if (viewModel.isGlobalInstrument()) {
                    viewModel.buildQuotesItems()
                }
            }

            "offer" -> {
                val sellSlot = viewModel.instrumentData.offer
                sellSlot.setValue(viewModel.getInstrument()?.offer.orEmpty())
                viewModel.instrumentData.price.setValue(
                    InstrumentViewModel.Companion.currencyPriceText(viewModel.getInstrument())
                )
                if (viewModel.isGlobalInstrument()) {
                    viewModel.buildQuotesItems()
                }
            }

            "status", "tradingstatus" -> {
                // A status change refreshes both sides of the quote.
                val buySlot2 = viewModel.instrumentData.bid
                buySlot2.setValue(viewModel.getInstrument()?.bid.orEmpty())
                val sellSlot2 = viewModel.instrumentData.offer
                sellSlot2.setValue(viewModel.getInstrument()?.offer.orEmpty())
                // tradingStatus takes the price carried by the message, not a value read from
                // the instrument.
                val item3 = message.price
                viewModel.instrumentData.tradingStatus.setValue(item3)
            }

            "last" -> {
                val isRepoInstrument2 = viewModel.isRepoInstrument
                // The live value must be an ArrayList or null; any other type throws
                // ClassCastException here.
                val positionsList = viewModel.accountsLive.getValue() as ArrayList<*>?

                val stringParam = if (!positionsList.isNullOrEmpty()) {
                    // Repo instruments always show repoLast, whether or not positions exist.
                    if (isRepoInstrument2) {
                        viewModel.getInstrument()?.repoLast
                    } else {
                        // The first element must be a DepoPosition. Whether its balance is
                        // positive is passed as the first argument.
                        viewModel.getInstrument()?.getInstrumentPrice((positionsList[0] as DepoPosition).balanceForInstrument > 0.0, true)
                    }
                } else if (isRepoInstrument2) {
                    viewModel.getInstrument()?.repoLast
                } else {
                    // With no positions, the price is requested with a null first argument and
                    // fixed flags.
                    viewModel.getInstrument()?.getInstrumentPrice(null, true, true, false)
                }

                val instrumentSlot2 = viewModel.instrumentData.lastPrice
                var repoLast = stringParam
                // A null price becomes an empty string, so the slot never receives null.
                if (repoLast == null) {
                    repoLast = ""
                }
                instrumentSlot2.setValue(repoLast)
            }

            "accruedint" -> {
                val instrumentSlot3 = viewModel.descriptionData.accruedInt
                val i = viewModel.getInstrument()
                // The second argument is true only for Placement instruments.
                var accruedInt = i?.getNonEmptyParamWithSymbol(
                    "accruedint",
                    viewModel.getInstrumentType() == MarketInstrumentType.Placement
                )
                if (accruedInt == null) {
                    accruedInt = ""
                }
                instrumentSlot3.setValue(accruedInt)
            }

            "couponvalue" -> {
                val instrumentSlot4 = viewModel.descriptionData.couponValue
                instrumentSlot4.setValue(viewModel.getCouponValue())
            }

            "couponperiod" -> {
                val instrumentSlot5 = viewModel.descriptionData.couponPeriod
                instrumentSlot5.setValue(viewModel.getCouponPeriod())
            }

            "nextcoupon" -> {
                val instrumentSlot6 = viewModel.descriptionData.nextCoupon
                instrumentSlot6.setValue(viewModel.getNextCoupon())
                val instrumentSlot7 = viewModel.descriptionData.daysToNextCoupon
                instrumentSlot7.setValue(viewModel.getNextCouponDate())
            }

            "yield" -> {
                // Yield is shown only for Bonds; other instrument types ignore this update.
                if (viewModel.getInstrumentType() == MarketInstrumentType.Bonds) {
                    val instrumentSlot8 = viewModel.descriptionData.yieldValue
                    var yield = viewModel.getInstrument()?.getYield(true)
                    if (yield == null) {
                        yield = ""
                    }
                    instrumentSlot8.setValue(yield)
                }
            }

            "buybackdate" -> {
                val instrumentSlot9 = viewModel.descriptionData.buyBackDate
                val i2 = viewModel.getInstrument()
                var buyBackDate = i2?.buyBackDate
                // With no buyback date, the maturity date from sec is used, or 0 when sec is
                // missing.
                if (buyBackDate == null) {
                    val sec = viewModel.getSecModel()?.sec
                    var matDate: Int
                    if (sec == null) {
                        matDate = 0
                    } else {
                        matDate = sec.matDate
                    }
                    buyBackDate = BuyBackDate.Mat(matDate)
                }
                instrumentSlot9.setValue(buyBackDate)
            }

            "offerdepth", "biddepth" -> {
                // Depth changes only rebuild quotes for global instruments.
                if (viewModel.isGlobalInstrument()) {
                    viewModel.buildQuotesItems()
                }
            }

            "regphasestate", "plcphasestate", "alcphasestate" -> {
                // Any phase-state change only signals the timer.
                viewModel.timerLive.setValue(Unit)
            }

            "close" -> {
                val instrumentSlot10 = viewModel.instrumentData.close
                var close = viewModel.getInstrument()?.close
                if (close == null) {
                    close = ""
                }
                instrumentSlot10.setValue(close)
            }

            "currentvalue" -> {
                val instrumentSlot11 = viewModel.instrumentData.currentValue
                var currentValue = viewModel.getInstrument()?.currentValue
                if (currentValue == null) {
                    currentValue = ""
                }
                instrumentSlot11.setValue(currentValue)
            }
        }
    }
}
