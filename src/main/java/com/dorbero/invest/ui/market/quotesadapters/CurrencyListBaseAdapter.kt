/*
 * Renders quote rows with the currency item layout. The base adapter takes the layout id and
 * holder type from here. Each holder first runs the base bind and then passes the position,
 * formatter, colours, listeners and bitmap storage to bindCurrencyItem.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.initView.bindCurrencyItem
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import unnamed.ItemCurrencyBinding

class CurrencyListBaseAdapter : QuotesBaseAdapter() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_currency

    override fun createHolder(view: View, viewType: Int): BaseHolder = CurrencyHolder(view)

    inner class CurrencyHolder(view: View) : QuotesBaseHolder(view) {

        private val binding: ItemCurrencyBinding = ItemCurrencyBinding.bind(view)

        override fun bind(quotesPosition: QuotesPosition) {
            // The base bind runs before the currency-specific fields are applied on top of it.
            super.bind(quotesPosition)
            binding.bindCurrencyItem(
                quotesPosition,
                quoteFormatter(),
                upColor(),
                downColor(),
                neutralColor(),
                tradeListener(),
                itemListener(),
                bitmapStorage()
            )
        }
    }
}
