/*
 * Market instrument search screen built on the shared search base class. The base filters results
 * against the strings from getSearchableStrings, and this fragment regroups them under header rows
 * and passes them to the adapter. The view model holds the query and the current data. Updates
 * from paramInstrumentsData go through applyFilter only. Tapping an instrument either opens its
 * instrument screen or, when the qualification check fails, shows a message dialog.
 */
package com.dorbero.invest.ui.market.search

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.navigation.findNavController
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.ui.search.BaseSearchFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ItemDiffCallback

class MarketSearchFragment :
    BaseSearchFragment<MarketSearchViewModel, SearchListItem>(), MarketSearchAdapterListener {
    companion object {
        const val defaultIndex = 0
    }

    override fun getQueryHint(): String = getString(R.string.market_search_hint)

    override val viewModel: MarketSearchViewModel by viewModel()

    override fun initAdapters() {
        // The listener is set right after the adapter is created so that item taps reach
        // onItemClick; the as? cast yields null if adapter is some other type.
        adapter = MarketSearchAdapter()
        (adapter as? MarketSearchAdapter)?.listener = this
    }

    override fun clearQuery(requestFilter: Boolean) {
        // This restores the stored view model query and submits it instead of clearing the text,
        // so requestFilter has no effect.
        searchView?.setQuery(viewModel.query, true)
    }

    override fun onQueryChanged(query: String) {
        viewModel.query = query
    }

    override fun onResultsFiltered(result: ArrayList<SearchListItem>) {
        // The filtered list is stored in the view model first and then diffed into the adapter.
        viewModel.startCurData(result)
        adapter?.updateItems(result, ItemDiffCallback())
    }

    override fun getResultsLiveData(): LiveData<List<SearchListItem>> = viewModel.instrumentsData

    // Values of an item that the search query is matched against
    override fun getSearchableStrings(i: SearchListItem): List<String> {
        // Items that are not QuotesItem, such as headers, return an empty list and so never match
        // a query.
        val fields = ArrayList<String>()
        if (i is QuotesItem) {
            val position = i.position
            fields.add(position.classCode)
            fields.add(position.secCode)
            fields.add(position.isin)
            fields.add(position.name)
            fields.add(position.offerDepth)
            fields.add(position.currency)
        }
        return fields
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Parameter updates skip the query matching path and only pass through applyFilter before
        // display.
        viewModel.paramInstrumentsData.observe(viewLifecycleOwner) { result ->
            adapter?.updateItems(applyFilter(result), ItemDiffCallback())
        }
    }

    override fun applyFilter(searchResult: List<SearchListItem>): List<SearchListItem> {
        val settings = viewModel.investAppInfoService.settings
        // Repo instruments are shown only when they are shares, bonds or unknown
        val filtered = searchResult.filter { item ->
            if (item is QuotesItem) {
                val position = item.position
                if (settings.classRepoCkList.contains(position.classCode) ||
                    settings.classRepoCkKsuList.contains(position.classCode)
                ) {
                    // An instrument the service does not know is kept; a known one is kept only
                    // for the Shares or Bonds type.
                    val instrument =
                        viewModel.instrumentService.getInstrument(position.classCode, position.secCode)
                    instrument == null ||
                        instrument.instrumentType == MarketInstrumentType.Shares ||
                        instrument.instrumentType == MarketInstrumentType.Bonds
                } else {
                    true
                }
            } else {
                true
            }
        }
        // LinkedHashMap keeps groups in the order each type first appears, so items of type 2, 1,
        // 2 become [2, 2] followed by [1].
        val groups = LinkedHashMap<Int, MutableList<SearchListItem>>()
        for (item in filtered) {
            groups.getOrPut(item.type) { ArrayList() }.add(item)
        }
        val result = ArrayList<SearchListItem>()
        for (type in groups.keys) {
            val items = groups[type] ?: continue
            val first = items.firstOrNull() ?: continue
            // The header comes from the group's first item only, and a group led by a
            // non-QuotesItem gets no header. Non-repo groups take their header text from
            // position.change, while repo groups use the fixed repo title.
            if (first is QuotesItem) {
                val position = first.position
                if (!settings.classRepoCkList.contains(position.classCode) &&
                    !settings.classRepoCkKsuList.contains(position.classCode)
                ) {
                    result.add(HeaderItem(position.change))
                } else {
                    result.add(HeaderItem(getString(R.string.market_search_repo_header)))
                }
            }
            result.addAll(items)
        }
        return result
    }

    override fun onItemClick(classCode: String, secCode: String) {
        saveSearchQuery()
        val secModel = viewModel.instrumentService.getSecModel(classCode, secCode)
        // The default is qualified; only a known sec model whose complexproduct parameter is
        // exactly "0" leads to the portfolio check.
        var isQualified = true
        if (secModel != null) {
            val complexProduct =
                viewModel.marketStreamService.getParam(classCode, secCode, "complexproduct")
            if (complexProduct.isNotEmpty() && complexProduct == "0") {
                val portfolio = viewModel.accountService.findPortfolio(secModel)
                // A missing portfolio, or any isRealQualifiedClient value other than 1, blocks
                // navigation.
                isQualified = portfolio != null && portfolio.isRealQualifiedClient == 1
            }
        }
        if (isQualified) {
            val root = binding?.root
            if (root != null) {
                val directions = MarketSearchFragmentDirections.actionSearchMarketDestToInstrumentDest(
                    classCode, secCode
                )
                // If no NavController is found, the tap is dropped without any feedback.
                val navController = try {
                    root.findNavController()
                } catch (e: Exception) {
                    return
                }
                // Navigating only while on searchMarketDest stops a repeated tap from firing the
                // action again after the destination has already changed.
                if (navController.currentDestination?.id == R.id.searchMarketDest) {
                    navController.navigate(directions)
                }
            }
        } else {
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            builder.setMessage(viewModel.qualityInfo)
            builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            // show() is called before findViewById because the dialog's message view exists only
            // once the dialog is shown.
            val messageView = builder.show().findViewById<TextView>(android.R.id.message)
            if (messageView != null) {
                messageView.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_message_text))
                messageView.textSize = 17f
                messageView.setTypeface(messageView.typeface, Typeface.BOLD)
            }
        }
    }

}
