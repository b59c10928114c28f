/*
 * Shows the news feed as a paged list and sends taps on its items to a news body screen or an
 * instrument screen. The NewsViewModel is obtained with sharedViewModel, so the same instance is
 * shared with NewsSearchFragment. When the view is created, a scroll listener asks the view model
 * for more pages. The observer of itemsLiveData then pushes each new list into the adapter. The
 * refreshing flag on the view model links these two steps: the listener raises it when a load
 * starts, and each delivery of items clears it.
 */
package com.dorbero.invest.ui.news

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
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapter
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapterListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.DialogDismissListener
import unnamed.EndlessScrollListener
import unnamed.FragmentNewsBinding
import unnamed.TypedTask
import unnamed.UpdateCallback

class NewsFragment : BaseFragment<NewsViewModel, FragmentNewsBinding>(), IdeasAdapterListener {

    override val viewModel: NewsViewModel by sharedViewModel()

    private var adapter: IdeasAdapter? = null

    override fun startViewModel() {
        // The search screen sets searchMode to true and stores its query in the shared model. Both
        // are reset here before super.startViewModel() runs.
        viewModel.searchMode = false
        viewModel.searchQuery = ""

        super.startViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        TypedTask(13).execute()

        // A new adapter is made for each view. Its listener is this fragment, so item clicks
        // arrive at onIdeaClick and onInstrumentClick. onDestroyView drops it again.
        adapter = IdeasAdapter().also { it.listener = this@NewsFragment }

        binding?.recyclerView?.run {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = this@NewsFragment.adapter

            // The cast needs the LinearLayoutManager set just above. hasNextPage always returns
            // true, so this listener never stops asking for pages by itself. isLoading reads
            // refreshing, which loadNextPage sets and the itemsLiveData observer clears. This
            // keeps a second load from starting while one is still running.
            addOnScrollListener(object : EndlessScrollListener(layoutManager as LinearLayoutManager) {
                override fun hasNextPage() = true
                override fun isLoading() = viewModel.refreshing
                override fun loadNextPage() {
                    viewModel.refreshing = true
                    viewModel.tryLoadNextPage()
                }

                override fun onPageChanged(page: Int) {
                   // The page number reported by the listener is kept in the shared view model.
                   viewModel.pageNumber = page
                }
            })
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Each emission ends the pending load and hands the list to the adapter together with an
        // UpdateCallback on this fragment.
        viewModel.itemsLiveData.observe(viewLifecycleOwner) {
            viewModel.refreshing = false
            adapter?.updateItems(it, UpdateCallback(this))
        }
    }

    override fun onIdeaClick(id: String, isVisible: Boolean) {
        // The idea id arrives as a String and is passed as an Int nidStart. A non-numeric id makes
        // toInt throw NumberFormatException.
        NewsFragmentDirections.ActionNewsDestToNewsBodyDest(id.toInt())
            .run(findNavController()::navigate)
    }

    override fun onInstrumentClick(ccode: String, scode: String) {
        // A tap on an instrument the view model doesn't know is ignored.
        if (!viewModel.hasInstrument(ccode, scode)) return

        // If the instrument isn't available for the client, the screen shows a dialog with
        // qualityInfo instead of navigating. The message TextView is looked up on the dialog
        // returned by show(), since the dialog's views exist only after it is shown. If that
        // lookup finds nothing, the ?. skips the restyling.
        if (!viewModel.isAvailableForClient(ccode, scode)) {
            AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
                setMessage(viewModel.qualityInfo)
                setPositiveButton(R.string.ok, DialogDismissListener(26))
            }.run(AlertDialog.Builder::show)
                .run { findViewById<TextView>(android.R.id.message) }
                ?.apply {
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_blue))
                    textSize = 17f
                    setTypeface(typeface, Typeface.BOLD)
                }
        } else {
            // isFromSearch is false because this path starts from the feed, not from search.
            NewsFragmentDirections
                .ActionNewsDestToInstrumentDest(ccode, scode, false)
                .run(findNavController()::navigate)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.news_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item opens the news search screen, whichever item was selected.
        findNavController().navigate(R.id.action_newsBodyDestToNewsSearchDest)
        return false
    }

    override fun onDestroyView() {
        // The adapter belongs to the destroyed view, so the reference is cleared here. A new one
        // is created in the next onViewCreated.
        adapter = null
        super.onDestroyView()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) {
        val rootView = inflater.inflate(R.layout.fragment_news, parent, false)
            ?: throw NullPointerException("rootView")
        // The layout's root must itself be the RecyclerView, otherwise this cast throws. The same
        // view is passed as both the binding's root and its recyclerView.
        val recyclerView = rootView as RecyclerView
        binding = FragmentNewsBinding(recyclerView, recyclerView)
    }

    companion object {
        const val startIndex = 0
    }
}
