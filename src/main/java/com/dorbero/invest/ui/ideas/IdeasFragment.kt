/*
 * Shows investment ideas in a RecyclerView and routes taps to idea details or instrument screens.
 * The view model's ideasLiveData feeds the adapter, and if the first row was visible before an
 * update, the list scrolls back to the top through the callback given to the adapter. Instrument
 * taps first check that the instrument is known, then judge qualification from the complexproduct
 * stream parameter and the matching portfolio, opening the instrument screen or an info dialog.
 * The adapter exists only between onViewCreated and onDestroyView.
 */
package com.dorbero.invest.ui.ideas

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.R
import unnamed.RecyclerBinding
import unnamed.MetricsHelper
import com.dorbero.invest.ui.base.BaseFragment
import unnamed.DialogDismissListener
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapter
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapterListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class IdeasFragment : BaseFragment<IdeasViewModel, RecyclerBinding>(), IdeasAdapterListener {

    override val viewModel: IdeasViewModel by viewModel()
    private var adapter: IdeasAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MetricsHelper(25).trackScreen()
        // A new adapter is made for each view, with this fragment as its listener for idea and
        // instrument clicks.
        adapter = IdeasAdapter().apply { listener = this@IdeasFragment }
        binding?.let {
            it.recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                // Tells RecyclerView that content changes don't change its own size, so it can
                // skip a full relayout.
                setHasFixedSize(true)
                adapter = this@IdeasFragment.adapter
            }
        }
        viewModel.ideasLiveData.observe(viewLifecycleOwner) { items ->
            // Whether the first item was visible before the list update
            var isAtTop = false
            binding?.recyclerView?.let { recyclerView ->
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Measured before updateItems, so the decision reflects where the user was before
                // new items shift the rows.
                isAtTop = layoutManager.findFirstVisibleItemPosition() == firstItemPosition
            }
            // binding is read again inside the callback rather than captured, so if the view is
            // gone by then the scroll is just skipped.
            adapter?.updateItems(items, Runnable {
                if (isAtTop) {
                    binding?.recyclerView?.smoothScrollToPosition(firstItemPosition)
                }
            })
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = RecyclerBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu is not called, and the menu never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.order_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.openQualificationSelection -> findNavController().navigate(2131361867, null, null)
        }
        // Every item, handled here or not, still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onIdeaClick(ideaId: String, isActionClick: Boolean) {
        findNavController().navigate(IdeasFragmentDirections.ActionIdeasDestToIdeaDetailsDest(ideaId))
    }

    override fun onInstrumentClick(ccode: String, scode: String) {
        // Either lookup finding the instrument is enough; if both return null the tap does
        // nothing.
        if (viewModel.marketInstrumentService.getInstrument(ccode, scode) != null
            || viewModel.marketInstrumentService.getMarketInstrument(ccode, scode) != null
        ) {
            val secModel = viewModel.marketInstrumentService.getSecModel(ccode, scode)
            // Starts true, so an instrument with no sec model, or with complexproduct empty or
            // anything but "0", opens directly.
            var hasQuality = true
            if (secModel != null) {
                val complexProductParam = viewModel.marketStreamService.getParam(ccode, scode, "complexproduct")
                if (complexProductParam.isNotEmpty() && complexProductParam == "0") {
                    // Example: with complexproduct "0", isRealQualifiedClient 1 opens the screen,
                    // 0 shows the dialog, and no portfolio also shows the dialog.
                    viewModel.accountService.findPortfolio(secModel)?.let {
                        hasQuality = it.isRealQualifiedClient == 1
                    } ?: run { hasQuality = false }
                }
            }
            if (hasQuality) {
                findNavController().navigate(
                    IdeasFragmentDirections.ActionIdeasDestToInstrumentDest(ccode = ccode, scode = scode, isFromSearch = false)
                )
            } else {
                AlertDialog.Builder(requireContext(), R.style.TinkoffDialogTheme).apply {
                    setMessage(viewModel.qualityInfo)
                    setPositiveButton(R.string.nav_info, DialogDismissListener(2))
                    // show() both displays and returns the dialog; the message view can only be
                    // found and restyled after this call.
                    val infoDialog = show()
                    // If the message view is not found, ?.let skips the restyle and the dialog
                    // keeps its theme style.
                    infoDialog.findViewById<TextView>(android.R.id.message)?.let {
                        it.setTextColor(ContextCompat.getColor(requireContext(), R.color.tink_darkest))
                        it.textSize = 17f
                        it.setTypeface(it.typeface, Typeface.BOLD)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops the adapter with the view, since the fragment outlives it; onViewCreated builds a
        // fresh one.
        adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Row index taken as the top of the list for the scroll-back check.
         */
        const val firstItemPosition = 0
    }
}
