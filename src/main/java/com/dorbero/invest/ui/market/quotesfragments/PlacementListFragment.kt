/*
 * Shows placement quotes through the shared quotes base fragment with its own Koin view model and
 * adapter, and turns off sorting and filtering. After the base creates the view, it hides the
 * group view, sets up a vertical list, fills the text view from the view model's app info and
 * fixes the sort type to Placement.
 */
package com.dorbero.invest.ui.market.quotesfragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.ui.market.quotesViewModels.MarketSortType
import com.dorbero.invest.ui.market.quotesViewModels.PlacementViewModel
import com.dorbero.invest.ui.market.quotesadapters.PlacementListBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.setVisible

class PlacementListFragment :
    QuotesBaseFragment<PlacementViewModel>() {

    override val viewModel by viewModel<PlacementViewModel>()

    override fun setupViews() {
        adapter = PlacementListBaseAdapter()
    }

    override fun isSortable(): Boolean = false

    override fun isFilterable(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            group.setVisible(false)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter

            textView.text = viewModel.investAppInfo.placementNotFound
        }

        // This call sits outside the binding block, so the sort type is set even when binding is
        // null.
        viewModel.setSortType(MarketSortType.Placement)
    }

}
