/*
 * Shows currency and metals quotes through the shared quotes base fragment, using a Koin-injected
 * view model and its own adapter. Once the base has built the view, it hides the group view and
 * wires up the list itself.
 */
package com.dorbero.invest.ui.market.quotesfragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.ui.market.quotesViewModels.CurrencyAndMetalsViewModel
import com.dorbero.invest.ui.market.quotesadapters.CurrencyAndMetalsListBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.setVisible

class CurrencyAndMetalsListFragment :
    QuotesBaseFragment<CurrencyAndMetalsViewModel>() {

    override val viewModel by viewModel<CurrencyAndMetalsViewModel>()

    override fun setupViews() {
        adapter = CurrencyAndMetalsListBaseAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only when binding is present; LinearLayoutManager defaults to a vertical list, and
        // the adapter set here is the one assigned in setupViews.
        binding?.run {
            group.setVisible(false)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
    }
}
