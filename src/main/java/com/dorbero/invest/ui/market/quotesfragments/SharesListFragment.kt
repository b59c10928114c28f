/*
 * Shows a shares quotes list by plugging a Koin-provided SharesViewModel and a shares list adapter
 * into QuotesBaseFragment.
 */
package com.dorbero.invest.ui.market.quotesfragments

import com.dorbero.invest.ui.market.quotesViewModels.SharesViewModel
import com.dorbero.invest.ui.market.quotesadapters.SharesListQuotesBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Фрагмент "Акции"
 */
class SharesListFragment : QuotesBaseFragment<SharesViewModel>(){
    /**
     * Koin resolves this lazily, on first access.
     */
    override val viewModel by viewModel<SharesViewModel>()

    override fun setupViews() {
        adapter = SharesListQuotesBaseAdapter()
    }
}
