/*
 * Search screen for ideas. The base search fragment filters the view model's idea list against
 * each item's title, summary and description, and shows the matches through an IdeasAdapter that
 * reports back to this fragment. Tapping an idea saves the query and opens its details; tapping an
 * instrument opens the instrument screen with its two codes.
 */
package com.dorbero.invest.ui.ideas.search

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.dorbero.invest.R
import com.dorbero.invest.ui.ideas.IdeasViewModel
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapter
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapterListener
import com.dorbero.invest.ui.search.BaseSearchFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.convertDpToPx
import unnamed.stringOf

class IdeaSearchFragment : BaseSearchFragment<IdeasViewModel, IdeaItem>(),
    IdeasAdapterListener {

    override fun isSearchEnabled() = true
    override val viewModel: IdeasViewModel by viewModel()
    override fun getQueryHint(): String = stringOf(R.string.search_hint, this)
    override fun getResultsLiveData() = viewModel.ideasLiveData

    /**
     * These strings are matched against the query; subtitle and label are never searched.
     */
    override fun getSearchableStrings(i: IdeaItem): List<String> = listOf(
            i.title,
            i.summary,
            i.description
    )

    /**
     * The listener is assigned inside apply, before the adapter can create any holders.
     */
    override fun initAdapters() {
        adapter = IdeasAdapter().apply {
            listener = this@IdeaSearchFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With clipToPadding off, rows can scroll through the padded area, while the first row
        // still starts 20 dp below the top.
        binding?.run {

            val start = convertDpToPx(8, this@IdeaSearchFragment)
            val top = convertDpToPx(20, this@IdeaSearchFragment)
            val end = convertDpToPx(8, this@IdeaSearchFragment)
            val bottom = convertDpToPx(8, this@IdeaSearchFragment)

            recyclerView.setPadding(start, top, end, bottom)
            recyclerView.clipToPadding = false
        }
    }

    /**
     * The current query is saved before navigating; fromTab does not change the destination.
     */
    override fun onIdeaClick(id: String, fromTab: Boolean) {
        saveSearchQuery()

        IdeaSearchFragmentDirections
                .actionIdeaSearchDestToIdeaDetailsDest(id)
                .let { findNavController().navigate(it) }
    }
    /**
     * Both codes are passed on, with isFromSearch set to false.
     */
    override fun onInstrumentClick(ccode: String, scode: String) {
        IdeaSearchFragmentDirections
                .actionIdeaSearchDestToInstrumentDest(
                        ccode,
                        scode,
                        isFromSearch = false
                )
                .let { findNavController().navigate(it) }
    }
}
