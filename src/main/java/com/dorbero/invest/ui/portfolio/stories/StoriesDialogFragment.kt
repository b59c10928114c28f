/*
 * Hosts a full-screen pager of story pages and serves as every page's listener. currentPage is the
 * cursor that each page callback is checked against. The view model's story list sets the starting
 * page once, from the item matching the start idea id. An answer either opens the instrument
 * screen or shows an error, and then the dialog closes.
 */
package com.dorbero.invest.ui.portfolio.stories

import android.animation.ValueAnimator
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.dorbero.invest.R
import com.dorbero.invest.databinding.StoriesDialogBinding
import com.dorbero.invest.ui.base.BaseDialogFragment
import com.dorbero.invest.ui.portfolio.PortfolioFragmentDirections
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class StoriesDialogFragment :
    BaseDialogFragment<StoriesViewModel, StoriesDialogBinding>(),
    IStoriesListener {

    private companion object {
        const val ZERO = 0
    }

    /**
     * Passes the start idea id, which is empty when the argument is absent, and the system
     * animator duration scale, which defaults to 1.0.
     */
    override val viewModel: StoriesViewModel by viewModel {
        parametersOf(
            arguments?.getString("StartIdeaID").orEmpty(),
            Settings.Global.getFloat(
                requireActivity().contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1.0f
            )
        )
    }
    private val pagerAdapter = StoriesPagerAdapter()
    private var currentPage = ZERO
    private var animator: ValueAnimator? = null

    /**
     * firstLoad lets the pager's initial selection pass without closing or rebinding.
     * initialPositionSet stops further jumps once the start idea is found.
     */
    private var firstLoad = true
    private var initialPositionSet = false

    override fun getTheme(): Int {
        return R.style.FullScreenDialogTheme
    }

    init {
        pagerAdapter.listener = this
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = StoriesDialogBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        showPage(currentPage)

        binding?.pager?.apply {

            adapter = pagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // After the first selection, landing on the first or last page closes the
                    // dialog.
                    if (!firstLoad && (position == 0 || position == pagerAdapter.itemCount - 1)) {
                        closeDialog()
                    }

                    // Rebinds the page being left with payload true, which the adapter binds
                    // without a forced image update. goToNextPage and goToPreviousPage move
                    // currentPage first, so their moves skip this step.
                    if (currentPage != position) {
                        pagerAdapter.notifyItemRangeChanged(currentPage, 1, true)
                    }

                    currentPage = position
                    if (firstLoad) {
                        firstLoad = false
                    } else {
                        // Rebinds the newly selected page, except on the first selection.
                        pagerAdapter.notifyItemRangeChanged(currentPage, 1, true)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Once a swipe settles, resumes the animator last handed over through
                    // setAnimator.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        animator?.resume()
                    }
                }
            })
        }

        viewModel.storiesLiveData.observe(viewLifecycleOwner) { list ->
            pagerAdapter.submitList(list)
            if (!initialPositionSet) {
                // Scans the whole list, so if several items share the start idea id, the last one
                // wins. If none match, the scan repeats on each new list.
                list.forEachIndexed { index, storiesItem ->
                    if (storiesItem.ideaID == viewModel.startIdeaID) {
                        binding?.pager?.setCurrentItem(index, false)
                        initialPositionSet = true
                    }
                }
            }
        }

        viewModel.answerLiveData.observe(viewLifecycleOwner) { answer ->
            val instrumentService = viewModel.marketInstrumentService
            if (instrumentService.getInstrument(answer.classCode, answer.secCode) != null ||
                instrumentService.getMarketInstrument(answer.classCode, answer.secCode) != null
            ) {
                findNavController().navigate(
                    PortfolioFragmentDirections.toInstrumentDest(answer.classCode, answer.secCode)
                )
            } else {
                AlertDialog.Builder(requireContext(), R.style.GradientAlertDialog).apply {
                    setTitle(R.string.show_instrument_error)
                    setMessage(R.string.show_instrument_error_desc)
                    setPositiveButton(R.string.close) { dialog, _ -> dialog.dismiss() }
                }.show()
            }
            // Runs on both branches, so the dialog closes whether it navigated or showed the
            // error.
            closeDialog()
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    override fun hidePage(position: Int) {
        // Acts only for the current page, and only when the hint is not already hidden.
        if (position == currentPage && binding?.hintView?.visibility != View.INVISIBLE) {
            binding?.run {
                hintView.clearAnimation()
                hintView.visibility = View.INVISIBLE
            }
        }
    }

    override fun showPage(position: Int) {
        // Same guard as hidePage, so a visible hint is not faded in again.
        if (position == currentPage && binding?.hintView?.visibility != View.VISIBLE) {
            binding?.run {
                hintView.startAnimation(
                    AnimationUtils.loadAnimation(requireContext(), R.anim.app_fade_in)
                )
                hintView.visibility = View.VISIBLE
            }
        }
    }

    override fun goToNextPage(position: Int) {
        // Ignores calls from pages other than the current one. With 5 pages, from page 4
        // currentPage becomes 5, which exceeds 4, so the dialog closes.
        if (position != currentPage) return
        currentPage++
        if (currentPage > pagerAdapter.itemCount - 1) {
            closeDialog()
        } else {
            binding?.pager?.setCurrentItem(currentPage, true)
        }
    }

    override fun goToPreviousPage(position: Int) {
        if (position != currentPage) return
        // From page 0, currentPage becomes -1 and the dialog closes instead of moving.
        currentPage--
        if (currentPage < ZERO) {
            closeDialog()
        } else {
            binding?.pager?.setCurrentItem(currentPage, true)
        }
    }

    override fun close() {
        closeDialog()
    }

    override fun setAnimator(animator: ValueAnimator) {
        this.animator = animator
    }

    override fun getCurrentPage(): Int {
        return currentPage
    }

    override fun showShowcaseIdea(ideaID: String) {
        viewModel.investIdeasService.getShowcaseIdea(ideaID)
    }
}
