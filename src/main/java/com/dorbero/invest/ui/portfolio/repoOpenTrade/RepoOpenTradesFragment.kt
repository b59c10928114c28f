/*
 * Shows open repo trades in a RecyclerView fed by the view model's LiveData. The expand, switch
 * and title click callbacks change per-row show or hide state in the view model by parent key. A
 * row click navigates to the repo flow with the trade's unique key. If the host activity
 * implements the title listener, its title is cleared when the view is created.
 */
package com.dorbero.invest.ui.portfolio.repoOpenTrade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solnerix.gpbkmmcore.services.operationHistory.initSwitchState
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryAdapter
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryDiffUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.RepoOpenTradesBinding

class RepoOpenTradesFragment : BaseFragment<RepoOpenTradesViewModel, RepoOpenTradesBinding>() {
    companion object {
        const val NO_ID = 0
    }

    private var titleListener: OnTitleNameInteractionListener? = null
    /**
     * Koin passes ccode, scode and ucode in that order, and a missing argument or a null Bundle
     * becomes an empty string.
     */
    override val viewModel by viewModel<RepoOpenTradesViewModel> {
        parametersOf(
            arguments?.getString("CCODE", "") ?: "",
            arguments?.getString("SCODE", "") ?: "",
            arguments?.getString("UCODE", "") ?: ""
        )
    }

    private val adapter = CommonHistoryAdapter(CommonHistoryDiffUtil())

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // The inflated root must be a LinearLayout and must contain the recycler view, otherwise
        // building the binding throws before the fragment has a view.
        val view = inflater.inflate(2131558495, container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362785)
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(2131362785)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = RepoOpenTradesBinding(view as LinearLayout, recyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleListener?.clearTitle()
        binding?.recyclerView?.adapter = adapter
        adapter.onExpandClick = { item ->
            viewModel.onShowClick(item.parentKey)
        }

        adapter.onSwitchClick = { item ->
            viewModel.onHideClick(item.parentKey)
        }

        // Toggles the row depending on its current switch state
        adapter.onTitleClick = { item ->
            val id = item.parentKey
            val switchState = viewModel.switchStates.value.getOrPut(id) { initSwitchState(id) }
            when (switchState.curState) {
                // getOrPut stores an initial state for an id seen for the first time, and a state
                // of 0 shows the row while any other value hides it.
                0 -> viewModel.onShowClick(id)
                else -> viewModel.onHideClick(id)
            }
        }

        // The trade number travels as a Long under OPEN_REPO_NUMBER, which the repo flow
        // destination must read.
        adapter.onRowClick = { item ->
            val bundle = Bundle()
            bundle.putLong("OPEN_REPO_NUMBER", item.uniqueKey)
            findNavController().navigate(
                R.id.actionRepoOpenTradesDestToRepoFlow,
                bundle
            )
        }
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed and each new view
        // subscribes again.
        viewModel.liveData.observe(viewLifecycleOwner) { rows ->
            adapter.submitList(rows)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the host does not implement the listener, which makes the clearTitle call
        // a no-op.
        titleListener = context as? OnTitleNameInteractionListener
    }

    override fun onDetach() {
        titleListener = null
        super.onDetach()
    }
}
