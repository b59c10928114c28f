/*
 * Shows the buy-back success screen: a list of items the view model publishes, plus a title and a
 * toolbar up button that both return to the portfolio screen. The list adapter is created once
 * with an empty listener and attached to the RecyclerView each time the view is built. The view
 * model's bookFlow feeds every list it emits straight into the adapter. The options menu has to be
 * enabled in onCreate for the up button to reach onOptionsItemSelected.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybacksuccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.OfferingBuyBackSuccessBinding

internal class OfferingBuyBackSuccessFragment : BaseFragment<OfferingBuyBackSuccessViewModel, OfferingBuyBackSuccessBinding>() {

    private val viewModelDelegate = viewModel<OfferingBuyBackSuccessViewModel>()
    override val viewModel: OfferingBuyBackSuccessViewModel by viewModelDelegate

    /**
     * Created once per fragment, so it outlives each view and is reattached in onViewCreated; the
     * empty listener means rows get no callbacks.
     */
    private val adapter = OfferingBuyBackAdapter(OfferingBuyBackAdapter.Listener.empty)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the toolbar's home button never reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.title?.text = "Готово"

        binding?.recyclerView?.apply {
            adapter = this@OfferingBuyBackSuccessFragment.adapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // Tells the RecyclerView that changes to the list do not change its own size.
            setHasFixedSize(true)
        }

        binding?.title?.setOnClickListener {
            // Tapping the title does the same as the up button. It pops back to the portfolio screen
            // and keeps that screen (inclusive = false), removing every screen stacked above it.
            findNavController().popBackStack(
                R.id.portfolioFragment,
                inclusive = false
            )
        }
    }

    override fun initFlowSubscriptions() {
        // Each list from bookFlow goes to submitList, and the collection runs in scope.
        viewModel.bookFlow.onEach(adapter::submitList).collect(scope)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar up button; returning true marks it handled, and any
        // other item returns false so others may handle it.
        if (item.itemId == android.R.id.home) {
            findNavController().popBackStack(
                R.id.portfolioFragment,
                inclusive = false
            )
            return true
        }
        return false
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // attachToParent is false because the fragment host adds the returned view itself.
        binding = OfferingBuyBackSuccessBinding.inflate(inflater, container, false)
    }

    companion object
}
