/*
 * Shows news bodies in a horizontal pager, one page per news item, opening on the id given in the
 * navigation arguments. The adapter fetches each body on demand from the shared view model and
 * requests it when missing. The newsBody observer then redraws the pages. Page swipes write
 * selectedNewsId back to the view model, so when the news list is delivered again the pager
 * returns to the same item.
 */
package com.dorbero.invest.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.solnerix.basekmmcore.quikmessages.outmessages.news.NewsBodyRequest
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.NewsBodyBinding
import unnamed.ScreenEvent

class NewsBodyFragment : BaseFragment<NewsViewModel, NewsBodyBinding>() {
    override val viewModel by sharedViewModel<NewsViewModel>()
    /**
     * While no body is stored for an id, this sends a NewsBodyRequest and returns an empty string,
     * which makes the adapter show its progress bar for that page.
     */
    private val pagerAdapter = NewsPagerAdapter { nid ->
        viewModel
            .run {
                val body = bodies?.get(nid)?.body.orEmpty()
                if (body.isEmpty()) requests.send(NewsBodyRequest(nid))
                body
            }
    }
    private val navArgs : NewsBodyFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenEvent(17).send()
        binding?.pager?.adapter = pagerAdapter
        // This is set before the list observer is attached so that the first list delivered
        // positions the pager on the starting item.
        viewModel.selectedNewsId = navArgs.nidStart
        viewModel.newsList.observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                pagerAdapter.items.clear()
                pagerAdapter.items.addAll(list)
                pagerAdapter.notifyDataSetChanged()
                binding?.pager?.apply {
                    // For list ids [5, 9, 12] with selectedNewsId 9, idx is 1.
                    val idx = viewModel.run { newsList.value?.indexOfFirst { it.newsID == selectedNewsId } ?: 0 }
                    setCurrentItem(idx, false)
                }
            }
        }
        // The value is ignored because any arriving body can belong to any page, so every page is
        // rebound and calls the loader again.
        viewModel.newsBody.observe(viewLifecycleOwner) {
            pagerAdapter.notifyDataSetChanged()
        }
        binding?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.apply {
                    // A position with no matching list entry stores 0.
                    viewModel.selectedNewsId = newsList.value?.getOrNull(position)?.newsID ?: 0
                }
            }
        })
    }

    /**
     * The inflated root is used both as the binding root and as its pager.
     */
    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?) {
        // The layout's root view is the pager itself
        val root = inflater.inflate(2131558608, parent, false) ?: throw NullPointerException("rootView")
        val pager = root as ViewPager2
        binding = NewsBodyBinding(pager, pager)
    }
}
