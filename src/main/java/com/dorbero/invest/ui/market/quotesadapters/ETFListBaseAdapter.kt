/*
 * Shows ETF quotes in share_list_item rows. After the shared click wiring, each holder delegates
 * all content to initShareViewDefaultIndex, the same call SharesListQuotesBaseAdapter uses.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.initView.initShareViewDefaultIndex
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import unnamed.ShareListItemBinding

class ETFListBaseAdapter: QuotesBaseAdapter() {

    override fun getLayoutRes(viewType: Int): Int = R.layout.share_list_item

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<QuotesPosition> {
        return ETFHolder(view)
    }

    inner class ETFHolder(view: View) : QuotesBaseHolder(view) {
        private val binding = ShareListItemBinding.bind(view)

        override fun bind(position: QuotesPosition) = with(binding) {
            super.bind(position)

            // Passes the binding's font styles, arrow icons and red, green and grey colours
            // straight through.
            initShareViewDefaultIndex(position, blackFS, black40FS, iconArrowDown, iconArrowUp, currencyChangedRed, currencyChangeGreen, greyBaliHai)
        }
    }
}
