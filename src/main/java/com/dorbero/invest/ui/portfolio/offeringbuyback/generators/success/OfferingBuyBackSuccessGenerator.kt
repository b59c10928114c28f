/*
 * Provides a success-screen generator that shares the buy-back base class setup. It holds only a
 * state flow of rows, which starts empty; this class never fills it itself.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.success

import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver.BuyBackOfferingSecModelResolver
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.OfferingBuyBackGenerator

import kotlinx.coroutines.flow.MutableStateFlow

internal class OfferingBuyBackSuccessGenerator(
    tradeSettingsService: ITradeSettingsService,
    buyBackOfferingSecModelResolver: BuyBackOfferingSecModelResolver
) : OfferingBuyBackGenerator(tradeSettingsService, buyBackOfferingSecModelResolver) {

    /**
     * Empty until code with internal access assigns a new list to value.
     */
    internal val itemsHolder = MutableStateFlow<List<OfferingBuyBackItem>>(emptyList())

}
