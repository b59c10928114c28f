package com.dorbero.invest.ui.instrument.quotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.InstrumentFragmentDirections
import com.dorbero.invest.ui.instrument.InstrumentViewModel
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.AndroidUtils
import unnamed.RecyclerBinding
import unnamed.scaledToDouble

/**
 * The instrument's order book page: the rows of the shared InstrumentViewModel's quotesItemsLive.
 */
class QuotesFragment : BaseFragment<InstrumentViewModel, RecyclerBinding>() {

    override val viewModel by lazy { requireParentFragment().getViewModel<InstrumentViewModel>() }

    private val adapter = QuotesLinesAdapter()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = RecyclerBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@QuotesFragment.adapter
        }
        // A tapped offer is bought and a tapped bid is sold, at the row's price.
        adapter.onSellClick = { openOrder(NewOrderOperation.BUY, it) }
        adapter.onBuyClick = { openOrder(NewOrderOperation.SELL, it) }
        viewModel.quotesItemsLive.observe(viewLifecycleOwner) { adapter.updateItems(it) }
    }

    /**
     * Opens a limit order at the quote's price once trade access is confirmed. A row without a
     * price of its own (the bid/offer rows of a global instrument) leaves the order's price to the
     * order screen.
     */
    private fun openOrder(operation: NewOrderOperation, item: QuotesItem) {
        val instrument = viewModel.getInstrument() ?: return
        val scale = instrument.secModel.sec.scale
        val query = NewOrderQuery()
        query.ccode = viewModel.classCode
        query.scode = viewModel.secCode
        query.type = instrument.marketInstrumentTypeName()
        query.name = instrument.name
        // lotSize 1 marks a sell, as in the order screens' own queries.
        query.lotSize = if (operation == NewOrderOperation.SELL) 1 else 0
        query.editablePrice = AndroidUtils.formatDecimal(scaledToDouble(item.longPrice, scale), scale, false)
        viewModel.sendTradeAccess {
            findNavController().navigate(
                InstrumentFragmentDirections.actionToNewOrder(
                    operation,
                    viewModel.classCode,
                    viewModel.secCode,
                    instrument.instrumentType == MarketInstrumentType.Placement,
                    instrument.instrumentType == MarketInstrumentType.PublicOffering,
                    instrument.publicOfferingType.code,
                    query,
                    NewOrderType.LIMIT
                )
            )
        }
    }
}
