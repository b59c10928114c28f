package com.dorbero.invest.ui.instrument.quotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.InstrumentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.RecyclerBinding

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
        viewModel.quotesItemsLive.observe(viewLifecycleOwner) { adapter.updateItems(it) }
    }
}
