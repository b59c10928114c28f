/*
 * Supplies the shared quotes base fragment with a Koin-injected bonds view model and a bonds
 * adapter; everything else comes from QuotesBaseFragment.
 */
package com.dorbero.invest.ui.market.quotesfragments

import com.dorbero.invest.ui.market.quotesViewModels.BondsViewModel
import com.dorbero.invest.ui.market.quotesadapters.BondsListBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class BondsListFragment :
    QuotesBaseFragment<BondsViewModel>() {

    override val viewModel by viewModel<BondsViewModel>()

    override fun setupViews() {
        adapter = BondsListBaseAdapter()
    }

}
