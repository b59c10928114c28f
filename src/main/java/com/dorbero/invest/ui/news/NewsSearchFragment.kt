/*
 * Search screen over the news list. It shares the NewsViewModel instance with NewsFragment.
 * startViewModel switches the model into search mode. Every change or submit of the query stores
 * the query, clears the paging guard and calls updateNews before handing over to
 * BaseSearchFragment. The base class gets its hint, adapter, results LiveData and searchable
 * fields from the overrides below. This class adds list padding and the same endless-scroll paging
 * that the feed uses.
 */
package com.dorbero.invest.ui.news

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.R
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapter
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapterListener
import com.dorbero.invest.ui.search.BaseSearchFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.EndlessScrollListener
import unnamed.dp

class NewsSearchFragment : BaseSearchFragment<NewsViewModel, IdeaItem>(), IdeasAdapterListener {
    override val viewModel: NewsViewModel by sharedViewModel()
    /**
     * These are lazy, so getString and the view model lookup run only on first use, after the
     * fragment is attached. Each is then computed once.
     */
    private val hintLazy = lazy { getString(R.string.news) }
    private val itemsLazy = lazy { viewModel.itemsLiveData }

    override fun onQueryTextSubmit(query: String?): Boolean {
        with(viewModel) {
            searchQuery = query ?: ""
            // refreshing is cleared for every new query. Otherwise a flag left set by an earlier
            // page load would make isLoading report a load in progress and block paging for the
            // new results.
            refreshing = false
            updateNews()
        }
        return super.onQueryTextSubmit(query)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        with(viewModel) {
            searchQuery = newText ?: ""
            refreshing = false
            updateNews()
        }
        return super.onQueryTextChange(newText)
    }

    override fun startViewModel() {
        viewModel.searchMode = true
        super.startViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            // The top padding (20dp) is larger than the other sides (8dp). clipToPadding = false
            // lets items scroll through the padded area instead of being cut off at it.
            val listPadding = 20.dp(this@NewsSearchFragment)

            setPadding(
                8.dp(this@NewsSearchFragment),
                listPadding,
                8.dp(this@NewsSearchFragment),
                8.dp(this@NewsSearchFragment)
            )
            clipToPadding = false
        }

        binding?.recyclerView?.run {
            // This code runs after super.onViewCreated, so the base class must already have given
            // the list a LinearLayoutManager, or the cast throws. The paging contract is the same
            // as in NewsFragment: refreshing is raised here and cleared when items arrive.
            addOnScrollListener(object : EndlessScrollListener(layoutManager as LinearLayoutManager) {
                override fun hasNextPage() = true
                override fun isLoading() = viewModel.refreshing
                override fun loadNextPage() {
                    viewModel.refreshing = true
                    viewModel.tryLoadNextPage()
                }

                override fun onPageChanged(page: Int) {
                    viewModel.pageNumber = page
                }
            })
        }
    }

    override fun onIdeaClick(id: String, isVisible: Boolean) {
        // Opening a news item saves the current query first. Opening an instrument does not.
        saveSearchQuery()
        NewsSearchFragmentDirections.ActionNewsSearchDestToNewsBodyDest(id.toInt())
            .run(findNavController()::navigate)
    }

    override fun onInstrumentClick(ccode: String, scode: String) {
        // Unlike the feed, this screen opens the instrument directly, with no hasInstrument or
        // availability check. isFromSearch is still false.
        NewsSearchFragmentDirections
            .ActionNewsSearchDestToInstrumentDest(ccode, scode, false)
            .run(findNavController()::navigate)
    }

    override fun getQueryHint() = hintLazy.value

    override fun initAdapters() {
        adapter = IdeasAdapter().also { it.listener = this@NewsSearchFragment }
    }

    /**
     * The query is matched against an item's description, subtitle and title.
     */
    override fun getSearchableStrings(item: IdeaItem) = listOf(item.description, item.subtitle, item.title)

    override fun getResultsLiveData() = itemsLazy.value
}
