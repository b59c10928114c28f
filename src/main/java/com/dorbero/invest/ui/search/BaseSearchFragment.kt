/*
 * Runs a search screen: a SearchView in the options menu feeds typed text into refreshList, which
 * shows saved history while the query is empty and otherwise filters the items from
 * getResultsLiveData by the strings each subclass supplies per item. History is read and written
 * through HistoryOfSearchViewModel under a key built from the concrete fragment class, so each
 * search screen keeps its own list. The setup is spread across lifecycle calls: onCreate registers
 * a layout listener that reports keyboard state, onViewCreated prepares the list and observes
 * results, onCreateOptionsMenu wires the SearchView, and onStart clears the query.
 */
package com.dorbero.invest.ui.search

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.base.BaseGPBViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.SearchBinding
import unnamed.hide
import unnamed.show
import java.util.Locale

abstract class BaseSearchFragment<QViewModel : BaseGPBViewModel, Item : Any> :
    BaseFragment<QViewModel, SearchBinding>(), SearchView.OnQueryTextListener {

    /**
     * Implemented by the hosting activity, which receives true when the hidden part of the window
     * is small and false when the keyboard takes a large share.
     */
    interface ActivityListener {
        fun onSearchVisibilityChanged(isSearchVisible: Boolean)
    }

    /**
     * Obtained through Koin's fragment viewModel delegate.
     */
    private val historyViewModel by viewModel<HistoryOfSearchViewModel>()

    abstract fun initAdapters()
    abstract fun getSearchableStrings(item: Item): List<String>
    abstract fun getQueryHint(): String
    abstract fun getResultsLiveData(): LiveData<List<Item>>
    /**
     * Result adapter, expected to be set by initAdapters; it is put into the list only when no
     * adapter or the history adapter is showing.
     */
    protected var adapter: BaseAdapter<Item>? = null
    open fun onResultsFiltered(list: ArrayList<Item>) {}
    open fun applyFilter(list: List<Item>) = list
    protected var activityListener: ActivityListener? = null
    protected var searchView: SearchView? = null
    private var clearButton: ImageView? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Position scrolled to after each result update.
     */
    protected var scrollPosition = 0
    /**
     * A tapped history entry is set as the query and submitted, which refilters and saves it again
     * as the most recent entry.
     */
    private val historyAdapter = BaseSearchHistoryAdapter {
        searchView?.setQuery(it, true)
        refreshList(false)
    }
    private var query = ""
    protected open fun onQueryChanged(query: String) {}

    private val searchEnabled = true

    open fun isSearchEnabled() = searchEnabled


    override fun onQueryTextSubmit(query: String?): Boolean {
        refreshList(false)
        // Only a non-empty submit is saved, and the trimmed query field is stored rather than the
        // raw argument.
        if (query != null && query.isNotEmpty()) saveSearchQuery()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Null text becomes an empty query, and surrounding spaces never take part in matching.
        query = newText?.trim().orEmpty()
        // The clear button is enabled only while the untrimmed text is non-empty; null text leaves
        // it as it was.
        clearButton?.let { clearButton -> newText?.let { text -> clearButton.isEnabled = text.isNotEmpty() } }
        onQueryChanged(query)
        // An empty query switches back to history.
        refreshList(query.isEmpty())
        return true
    }

    override fun onStart() {
        super.onStart()
        // Becomes null when the activity does not implement ActivityListener, and every callback
        // is then skipped.
        activityListener = requireActivity() as? ActivityListener
        // Resets the query on each start; SearchView does not submit an empty query, so this never
        // saves history.
        clearQuery(true)
    }

    override fun onStop() {
        super.onStop()
        // Reports the visible state once more before dropping the listener.
        activityListener?.onSearchVisibilityChanged(true)
        activityListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = SearchBinding.inflate(inflater, container, false)
    }

    protected fun refreshList(isForceClear: Boolean) {
        // The empty-state group starts hidden and is shown again only when a non-empty result set
        // comes out empty.
        binding?.groupSerchEmpty?.hide(true)

        if (isForceClear) showHistory()
        else {
            val originalData = getResultsLiveData().value
            // Nothing is drawn until the LiveData holds a value; the observer in onViewCreated
            // calls here again once it does.
            if (originalData != null) {
                binding?.let { searchBinding ->
                    val recyclerView = searchBinding.recyclerView
                    if (recyclerView.adapter is BaseSearchHistoryAdapter || recyclerView.adapter == null)
                        recyclerView.adapter = adapter
                    val data = arrayListOf<Item>()
                    // Keeps items whose searchable strings contain the query, lowercased in the
                    // default locale; for example, query "ab" matches "GABC" because "gabc"
                    // contains "ab", while an empty query matches nothing.
                    originalData.forEach { item ->
                        val isFound = getSearchableStrings(item).any { searchable ->
                            query.isNotEmpty() && searchable.toLowerCaseLocale().contains(query.toLowerCaseLocale())
                        }
                        if (isFound) {
                            data.add(item)
                        }
                    }
                    if (data.isEmpty()) searchBinding.groupSerchEmpty.show(true)
                    else searchBinding.groupSerchEmpty.hide(true)
                    // Subclasses see the matched list before applyFilter narrows what reaches the
                    // adapter.
                    onResultsFiltered(data)
                    adapter?.updateItems(applyFilter(data)) {
                        searchBinding.recyclerView.scrollToPosition(scrollPosition)
                    }
                }
            }
        }
    }

    open fun clearQuery(isDelayed: Boolean) {
        if (isDelayed) {
            searchView?.setQuery("", true)
        }
    }

    protected fun saveSearchQuery() {

        historyViewModel.saveQuery(query, this@BaseSearchFragment::class.java)
    }

    private fun showHistory() {
        val items =
            historyViewModel.getHistory(javaClass).filter { query.isEmpty() || it.toLowerCaseLocale().contains(query.toLowerCaseLocale()) }
        // With no matching history the list keeps whatever adapter and rows it already had.
        if (items.isNotEmpty()) {
            binding?.recyclerView?.let {
                if (it.adapter !is BaseSearchHistoryAdapter) it.adapter = historyAdapter
            }
            historyAdapter.updateItems(items) {}
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().findViewById<View>(android.R.id.content)
            .apply {
                val listener = ViewTreeObserver.OnGlobalLayoutListener {
                    // Tells the activity whether the on-screen keyboard is closed
                    val visibleFrame = Rect()
                    getWindowVisibleDisplayFrame(visibleFrame)
                    // Example: with a root 2000 px tall, a visible bottom of 1900 hides 100 < 500
                    // and reports true, while a bottom of 1200 hides 800 and reports false.
                    activityListener?.onSearchVisibilityChanged(rootView.height - visibleFrame.bottom < rootView.height / 4)
                }
                globalLayoutListener = listener
                viewTreeObserver.addOnGlobalLayoutListener(listener)
            }
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the first refresh so the result adapter can exist when data arrives.
        initAdapters()

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            itemAnimator = null
            animation = null
        }
        showHistory()
        // Each new value refilters with the current query, or shows history when it is empty.
        getResultsLiveData()
            .observe(viewLifecycleOwner) { refreshList(query.isEmpty()) }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        // A menu item whose action view is not a SearchView throws here.
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        clearButton = searchView?.findViewById(androidx.appcompat.R.id.search_close_btn)
        searchView?.run {
            isIconified = false
            queryHint = this@BaseSearchFragment.getQueryHint()
            setIconifiedByDefault(true)
            isSubmitButtonEnabled = false
            setOnQueryTextListener(this@BaseSearchFragment)
            clearButton?.isEnabled = false
            // The base clearQuery does nothing for false; overrides may act on it.
            clearQuery(false)
        }
    }


    override fun onDestroyView() {
        // Dropped with the view, so the next onViewCreated runs initAdapters again.
        adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Undoes the registration from onCreate; when the fragment is no longer attached, the call
        // is skipped.
        globalLayoutListener?.let { listener ->
            activity?.findViewById<View>(android.R.id.content)?.viewTreeObserver
                ?.removeOnGlobalLayoutListener(listener)
        }
        globalLayoutListener = null
        super.onDestroy()
    }

    companion object {
        internal fun String.toLowerCaseLocale() = lowercase(Locale.getDefault())
    }
}
