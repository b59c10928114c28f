/*
 * Shows index quotes through the shared quotes base fragment with a Koin view model and an index
 * adapter. It reports the list as neither sortable nor filterable, and hides the group view after
 * the base has built the view.
 */
package com.dorbero.invest.ui.market.quotesfragments

import android.os.Bundle
import android.view.View
import com.dorbero.invest.ui.market.quotesViewModels.IndexViewModel
import com.dorbero.invest.ui.market.quotesadapters.IndexListBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.setVisible

class IndexListFragment :
    QuotesBaseFragment<IndexViewModel>() {

    override val viewModel by viewModel<IndexViewModel>()

    override fun setupViews() {
        adapter = IndexListBaseAdapter()
    }

    override fun isSortable(): Boolean = false

    override fun isFilterable(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            group.setVisible(false)
        }
    }

}
