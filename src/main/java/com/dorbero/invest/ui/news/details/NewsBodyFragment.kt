/*
 * Shows news items as swipeable pages in a ViewPager2 that is backed by the shared NewsViewModel.
 * On first creation the fragment copies the navigation start id into the view model. Each
 * non-empty item list then refills the adapter and jumps to the page whose id matches it. Page
 * swipes report the new position back to the view model. The fragment also handles instrument taps
 * from pages, either by navigating to the instrument screen or by showing an info dialog.
 */
package com.dorbero.invest.ui.news.details

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.news.NewsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.DialogDismissListener
import unnamed.StatisticsTracker
import unnamed.ViewPagerPair

class NewsBodyFragment : BaseFragment<NewsViewModel, ViewPagerPair>(), NewsPagerListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created once per fragment, so it outlives view recreation and is re-attached in
     * onViewCreated.
     */
    private val pagerAdapter = NewsPagerAdapter()
    override val viewModel by sharedViewModel<NewsViewModel>()
    private val args by navArgs<NewsBodyFragmentArgs>()
    /**
     * Lets the navigation start id be applied only once per fragment instance, so an id changed
     * later by paging is not reset when the view is recreated.
     */
    private var startIdApplied = false

    override fun onStart() {
        // The view model's instrument flag is true only between onStart and onStop.
        viewModel.showInstruments = true
        super.onStart()
    }

    override fun onStop() {
        viewModel.showInstruments = false
        super.onStop()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_viewpager, container, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The layout root is the pager itself, so it fills both slots of ViewPagerPair.
        val pager = view as ViewPager2
        binding = ViewPagerPair(pager, pager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StatisticsTracker(17).track()
        // The listener must be set before the adapter creates view holders, because each holder
        // receives it only at creation.
        pagerAdapter.listener = this
        binding?.secondaryPager?.adapter = pagerAdapter

        // On the first view creation the start id is stored before the observer is added, so the
        // first emission can select the opening item.
        if (!startIdApplied) {
            viewModel.currentNewsId = args.nidStart
            startIdApplied = true
        }

        // Empty or null lists are ignored, which keeps the current pages.
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty().not()) {
                pagerAdapter.items.clear()
                pagerAdapter.items.addAll(list!!)
                pagerAdapter.notifyDataSetChanged()
                binding?.secondaryPager?.apply {
                    val index = viewModel.itemsLiveData.value?.indexOfFirst {
                        // Ids are compared as integers, and an empty id counts as "0"; for
                        // currentNewsId 42 and ids "7", "42", the index is 1.
                        it.itemId.ifEmpty { "0" }.toInt() == viewModel.currentNewsId
                    } ?: 0
                    // The jump is not animated, so opening an item does not scroll visibly through
                    // the earlier pages.
                    setCurrentItem(index, false)
                }
            }
        }

        binding?.secondaryPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Swiping updates the view model's position, so its current item follows the
                // pager.
                viewModel.setCurrentPosition(position)
            }
        })
    }

    override fun openInstrument(ccode: String, scode: String) {
        // Taps on instruments the view model does not know are ignored.
        if (viewModel.hasInstrument(ccode, scode).not()) return
        if (viewModel.isAvailableForClient(ccode, scode)) {
            val action = NewsBodyFragmentDirections.actionNewsBodyDestToInstrumentDest(ccode, scode)
            findNavController().navigate(action)
        } else {
            val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
                .setMessage(viewModel.qualityInfo)
                .setPositiveButton(R.string.ok, DialogDismissListener(27))
                .show()
            // The message view is looked up after show(), once the dialog has built its views, and
            // is restyled as bold 17sp primary text.
            dialog.findViewById<TextView>(android.R.id.message)?.apply {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
                textSize = 17f
                setTypeface(typeface, Typeface.BOLD)
            }
        }
    }
}
