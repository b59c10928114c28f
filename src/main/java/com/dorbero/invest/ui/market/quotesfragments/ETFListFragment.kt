/*
 * Ties the shared quotes base fragment to ETF data by supplying a Koin-injected ETF view model and
 * an ETF list adapter.
 */
package com.dorbero.invest.ui.market.quotesfragments

import com.dorbero.invest.ui.market.quotesViewModels.ETFViewModel
import com.dorbero.invest.ui.market.quotesadapters.ETFListBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class ETFListFragment :
    QuotesBaseFragment<ETFViewModel>() {

    override val viewModel by viewModel<ETFViewModel>()

    override fun setupViews() {
        adapter = ETFListBaseAdapter()
    }

}
