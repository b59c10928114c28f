/*
 * Each input pair is a numeric price key with its QuoteLine, and every item built shares the one
 * QuoteInfo passed in. That QuoteInfo is changed in place. Calling this for both book sides with
 * the same info leaves maxSellVolume and maxBuyVolume as the largest values seen over both calls.
 * They only grow and are never reset here.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.quikmessages.inmessages.common.QuoteLine
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.instrument.quotes.OrderDirection
import com.dorbero.invest.ui.instrument.quotes.QuoteInfo
import com.dorbero.invest.ui.instrument.quotes.QuotesItem
import unnamed.toCurrencySymbol
import unnamed.scaledToDouble
import unnamed.AndroidUtils

// Builds quote items for one order book side, updating the max volumes and sorting by price descending
internal class AddQuoteItemFunction(
    private val info: QuoteInfo,
    private val viewModel: InstrumentViewModel
) : Function2<List<Pair<Any, QuoteLine>>, OrderDirection, List<QuotesItem>> {
    override fun invoke(
        list: List<Pair<Any, QuoteLine>>,
        dir: OrderDirection
    ): List<QuotesItem> {
        // Negating both prices makes compareValues give descending order, so 105 comes before 100.
        // sortedWith is stable, so rows with equal prices keep their input order.
        return list.map { pair ->
            val item = QuotesItem()
            item.quoteInfo = info
            // The key must be a Number, or the cast throws ClassCastException. toLong drops any
            // fractional part.
            item.longPrice = (pair.first as Number).toLong()
            // Repo instruments and bonds show prices in percent. Other instruments use the trade
            // currency symbol, or no symbol when the security model is missing.
            val currencySymbol =
                if (viewModel.isRepoInstrument || viewModel.getInstrumentType() == MarketInstrumentType.Bonds) CurrencyType.PERCENT.symbol else viewModel.getSecModel()?.sec?.tradeCurrency?.toCurrencySymbol().orEmpty()
            // The security's scale, or 2 when no security model is loaded, goes to both the
            // integer-to-double conversion and the formatting. The symbol follows after one space.
            item.price = AndroidUtils.formatDecimal(
                scaledToDouble(item.longPrice, viewModel.getSecModel()?.sec?.scale ?: 2),
                viewModel.getSecModel()?.sec?.scale ?: 2,
                false
            ) + " " + currencySymbol
            val purchase = pair.second
            item.direction = dir
            item.b = purchase.buy
            item.s = purchase.sell
            item.by = purchase.buyYield
            item.sy = purchase.sellYield
            // A row whose volume is below the current maximum leaves that maximum unchanged.
            info.maxSellVolume =
                maxOf(
                    item.s.toDouble(),
                    info.maxSellVolume
                )
            info.maxBuyVolume =
                maxOf(
                    item.b.toDouble(),
                    info.maxBuyVolume
                )
            // Only bonds show the change, and every repo row is marked stale whatever its data.
            item.showChange = viewModel.getInstrumentType() == MarketInstrumentType.Bonds
            item.isStale = viewModel.isRepoInstrument
            item
        }.sortedWith(
            comparator = java.util.Comparator<QuotesItem> { item, other ->
                compareValues(-1L * item.longPrice, -1L * other.longPrice)
            }
        )
    }
}
