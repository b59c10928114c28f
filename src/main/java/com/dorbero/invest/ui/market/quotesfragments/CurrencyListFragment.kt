/*
 * Shows currency quotes in a vertical list. The Koin-provided CurrencyViewModel is returned from
 * both base accessors, so the base fragment works with that single instance. createAdapter fills
 * quotesAdapter, and onViewCreated hides the quote buttons and attaches that adapter.
 */
package com.dorbero.invest.ui.market.quotesfragments

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.market.quotesViewModels.CurrencyViewModel
import com.dorbero.invest.ui.market.quotesViewModels.QuotesBaseViewModel
import com.dorbero.invest.ui.market.quotesadapters.CurrencyListBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class CurrencyListFragment : QuotesBaseFragment<CurrencyViewModel>() {

    /**
     * Koin resolves the view model lazily on first access.
     */
    private val viewModel by viewModel<CurrencyViewModel>()

    override fun getBaseViewModel(): BaseGPBViewModel = viewModel

    override fun getQuotesViewModel(): QuotesBaseViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole setup is skipped when binding is null.
        binding?.run {
            groupQuotesButtons.isVisible = false
            val manager = LinearLayoutManager(requireContext())
            recyclerView.layoutManager = manager
            // This reads quotesAdapter at this moment, so createAdapter must already have assigned
            // it.
            recyclerView.adapter = quotesAdapter
        }
    }

    override fun createAdapter() {
        quotesAdapter = CurrencyListBaseAdapter()
    }
}
