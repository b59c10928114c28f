/*
 * The handler dispatches on the parameter name and mostly ignores the message's payload. Each
 * branch reads the current value back from the view model's instrument, security model or getters,
 * then pushes it with setValue. The instrument must therefore already hold the update before
 * handle is called. The only value taken from the message itself is the price used for
 * tradingStatus.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import unnamed.BookEvent

// Applies Book parameter updates to the instrument screen data of InstrumentViewModel
internal class BookMessageHandler(
    private val viewModel: InstrumentViewModel
) {
    fun handle(message: BookEvent) {
        // Names are matched exactly. lastchange and any name not listed leave everything
        // unchanged.
        when (message.param.quikName) {
            "lastchange" -> {}
            "bid" -> {
                val bidLive = viewModel.instrumentData.bid
                // Without an instrument loaded, the bid is published as an empty string.
                bidLive.setValue(viewModel.getInstrument()?.bid.orEmpty())
                // price is refreshed on both bid and offer updates.
                viewModel.instrumentData.price.setValue(
                    InstrumentViewModel.Companion.currencyPriceText(viewModel.getInstrument())
                )
                // Quote items are rebuilt from bid, offer or depth changes only for global
                // instruments.
                if (viewModel.isGlobalInstrument()) {
                    viewModel.buildQuotesItems()
                }
            }

            "offer" -> {
                val offerLive = viewModel.instrumentData.offer
                offerLive.setValue(viewModel.getInstrument()?.offer.orEmpty())
                viewModel.instrumentData.price.setValue(
                    InstrumentViewModel.Companion.currencyPriceText(viewModel.getInstrument())
                )
                if (viewModel.isGlobalInstrument()) {
                    viewModel.buildQuotesItems()
                }
            }

            "status", "tradingstatus" -> {
                // A status change re-reads both sides but, unlike the bid and offer branches, does
                // not refresh price.
                val bidLive = viewModel.instrumentData.bid
                bidLive.setValue(viewModel.getInstrument()?.bid.orEmpty())
                val offerLive = viewModel.instrumentData.offer
                offerLive.setValue(viewModel.getInstrument()?.offer.orEmpty())
                // tradingStatus takes the price carried by the message, not a value read from
                // the instrument.
                val item3 = message.price
                viewModel.instrumentData.tradingStatus.setValue(item3)
            }

            "last" -> {
                val isRepoInstrument = viewModel.isRepoInstrument
                // A null list counts as empty. A value that is not an ArrayList makes the cast
                // throw.
                val positionsList = viewModel.accountsLive.getValue() as ArrayList<*>?

                val stringParam = if (!positionsList.isNullOrEmpty()) {
                    if (isRepoInstrument) {
                        viewModel.getInstrument()?.repoLast
                    } else {
                        // Only the first position is checked, and it must be a DepoPosition. A
                        // balance of 0.0 passes false and 5.0 passes true.
                        viewModel.getInstrument()?.getInstrumentPrice((positionsList[0] as DepoPosition).balanceForInstrument > 0.0, true)
                    }
                } else if (isRepoInstrument) {
                    viewModel.getInstrument()?.repoLast
                } else {
                    viewModel.getInstrument()?.getInstrumentPrice(null, true, true, false)
                }

                val lastPriceLive = viewModel.instrumentData.lastPrice
                var repoLast = stringParam
                // A null result, such as when no instrument is loaded, is published as an empty
                // string. The accruedint, yield, close and currentvalue branches follow the same
                // rule.
                if (repoLast == null) {
                    repoLast = ""
                }
                lastPriceLive.setValue(repoLast)
            }

            "accruedint" -> {
                val accruedIntLive = viewModel.descriptionData.accruedInt
                val instrument = viewModel.getInstrument()
                // The second argument tells whether the instrument type is Placement.
                var accruedInt = instrument?.getNonEmptyParamWithSymbol(
                    "accruedint",
                    viewModel.getInstrumentType() == MarketInstrumentType.Placement
                )
                if (accruedInt == null) {
                    accruedInt = ""
                }
                accruedIntLive.setValue(accruedInt)
            }

            "couponvalue" -> {
                val couponValueLive = viewModel.descriptionData.couponValue
                couponValueLive.setValue(viewModel.getCouponValue())
            }

            "couponperiod" -> {
                val couponPeriodLive = viewModel.descriptionData.couponPeriod
                couponPeriodLive.setValue(viewModel.getCouponPeriod())
            }

            "nextcoupon" -> {
                val nextCouponLive = viewModel.descriptionData.nextCoupon
                nextCouponLive.setValue(viewModel.getNextCoupon())
                val daysToNextCouponLive = viewModel.descriptionData.daysToNextCoupon
                // A single nextcoupon update refreshes both the coupon value and the
                // days-to-coupon field.
                daysToNextCouponLive.setValue(viewModel.getNextCouponDate())
            }

            "yield" -> {
                // Yield updates are dropped for every type except bonds.
                if (viewModel.getInstrumentType() == MarketInstrumentType.Bonds) {
                    val yieldLive = viewModel.descriptionData.yieldValue
                    var yield = viewModel.getInstrument()?.getYield(true)
                    if (yield == null) {
                        yield = ""
                    }
                    yieldLive.setValue(yield)
                }
            }

            "buybackdate" -> {
                val buyBackDateLive = viewModel.descriptionData.buyBackDate
                val instrument = viewModel.getInstrument()
                var buyBackDate = instrument?.buyBackDate
                // With no buy-back date, the maturity date is used instead, or 0 when there is no
                // security model. So the published value is never null.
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
                buyBackDateLive.setValue(buyBackDate)
            }

            "offerdepth", "biddepth" -> {
                if (viewModel.isGlobalInstrument()) {
                    viewModel.buildQuotesItems()
                }
            }

            "regphasestate", "plcphasestate", "alcphasestate" -> {
                // Each of the three phase-state names triggers the timer. Unit carries no data.
                viewModel.timerLive.setValue(Unit)
            }

            "close" -> {
                val closeLive = viewModel.instrumentData.close
                var close = viewModel.getInstrument()?.close
                if (close == null) {
                    close = ""
                }
                closeLive.setValue(close)
            }

            "currentvalue" -> {
                val currentValueLive = viewModel.instrumentData.currentValue
                var currentValue = viewModel.getInstrument()?.currentValue
                if (currentValue == null) {
                    currentValue = ""
                }
                currentValueLive.setValue(currentValue)
            }
        }
    }
}
