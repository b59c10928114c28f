/*
 * Turns a quotes message into order-book rows for the current instrument. Its entry is found by
 * the combined class and security code, and messages without that entry change nothing. The lines
 * are split into buy and sell sides, at most 20 items per side are posted to quotesItemsLive, and
 * the first buy and last sell values are posted as rounded change texts.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Quotes
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.dorbero.invest.ui.instrument.quotes.OrderDirection
import com.dorbero.invest.ui.instrument.quotes.QuoteInfo
import com.dorbero.invest.ui.instrument.quotes.QuotesItem
import kotlinx.coroutines.flow.FlowCollector
import unnamed.roundTo

class QuotesProcessor(private val viewModel: InstrumentViewModel) :
    FlowCollector<Quotes> {
    override suspend fun emit(value: Quotes) {
        value.quotes.get(makeCSCode(viewModel.classCode, viewModel.secCode))?.let { quotes ->
            val quoteInfo = QuoteInfo(0.0)
            // Lines with buy above 0 go into first as the buy side, and every other line,
            // including those with buy equal to 0, goes into second as the sell side.
            val sortLines = quotes.lines.toList().partition { (_, line) ->
                line.buy > 0
            }
            // One builder for both sides, so both collect their volumes into quoteInfo
            val addQuoteItems = AddQuoteItemFunction(quoteInfo, viewModel)
            // The cap applies after the items are built: with 25 buy lines, all 25 pass through
            // the builder, but only the first 20 items are kept.
            var orders = sortLines.first.let {
                addQuoteItems(it, OrderDirection.Buy)
            }.let { list ->
                if (list.size > 20) list.subList(0, 20)
                else list
            }
            var bids = sortLines.second.let {
                addQuoteItems(it, OrderDirection.Sell)
            }.let { list ->
                if (list.size > 20) list.subList(0, 20)
                else list
            }
            val items = ArrayList<QuotesItem>().apply {
                addAll(orders)
                addAll(bids)
            }
            val maxBuyVolume: Double = quoteInfo.maxBuyVolume
            val maxSellVolume: Double = quoteInfo.maxSellVolume
            // The larger side wins: a buy maximum of 500 and a sell maximum of 800 give 800, and
            // on a tie the buy value is used.
            quoteInfo.maxVolume = if (maxBuyVolume < maxSellVolume) {
                maxSellVolume
            } else {
                maxBuyVolume
            }
            viewModel.quotesItemsLive.postValue(items)

            // If a side is empty, its change is 0.0; otherwise the value is rounded to 2 decimals
            // before formatRateText.
            val buyChange = orders.firstOrNull()?.by?.toDouble()?.roundTo(2) ?: 0.0
            val sellChange = bids.lastOrNull()?.sy?.toDouble()?.roundTo(2) ?: 0.0
            viewModel.instrumentData.buyChangeText.postValue(viewModel.formatRateText(buyChange))
            viewModel.instrumentData.sellChangeText.postValue(viewModel.formatRateText(sellChange))
        }
    }
}
