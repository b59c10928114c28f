/*
 * Shows the portfolio operation history as a list with a date-range label, a filter button with an
 * active-filter badge and a reports area, all fed by view-model state observed in onViewCreated.
 * The layout is bound by hand into FragmentBinding. Observers then push view-model values into the
 * views, and adapter callbacks update per-row switch states and launch view-model work. The
 * calendar and filter dialogs open as child fragments, and onDaysChanged and onFiltersChanged
 * update the range or filter count and start reloads in the view model's scope. Host listeners are
 * taken from the context in onAttach and cleared in onDetach, while the adapter lives from
 * onViewCreated to onDestroyView.
 */
package com.dorbero.invest.ui.portfolio.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solnerix.gpbkmmcore.services.operationHistory.initSwitchState
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.dialog.calendar.enities.IQCalendarDaysListener
import com.dorbero.invest.ui.portfolio.history.historyFilters.IHistoryFiltersListener
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryAdapter
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryDiffUtil
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import com.dorbero.invest.ui.portfolio.history.historyCalendar.HistoryCalendarDialogFragment
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment
import unnamed.FragmentBinding
import unnamed.HistoryHeaderBinding
import unnamed.ProgressIndicator
import unnamed.setGone
import unnamed.setVisible
import java.util.Calendar

/**
 * Implements both dialog listener interfaces, so onFiltersChanged and onDaysChanged below are the
 * entry points for filter and date changes.
 */
class HistoryTransactionsFragment  : BaseFragment<HistoryTransactionsViewModel, FragmentBinding>(), IHistoryFiltersListener,IQCalendarDaysListener {
    override val viewModel: HistoryTransactionsViewModel by viewModel()
    private var loaderListener: LoaderInteractionListener? = null
    private var titleListener: OnTitleNameInteractionListener? = null
    /**
     * Created in onViewCreated and nulled in onDestroyView, so every use goes through a safe call.
     */
    private var adapter: CommonHistoryAdapter? = null

    // Binds the inflated layout by hand, failing on the first missing view
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_history_transactions, container, false)
        // Holds the ID of the view being looked up at each step, so the exception thrown after the
        // nested checks names the first view that was not found.
        var missingId = 2131362379
        val emptyGroup = ViewBindings.findChildViewById<Group>(view, 2131362379)
        if (emptyGroup != null) {
            val root = view as ConstraintLayout
            missingId = 2131362410
            val recycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131362410)
            if (recycler != null) {
                missingId = 2131362446
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362446) != null) {
                    missingId = 2131362984
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362984) != null) {
                        missingId = 2131363322
                        val header = ViewBindings.findChildViewById<View>(view, 2131363322)
                        if (header != null) {
                            // Tracks lookups inside the header view separately; a missing header
                            // child throws here with the header's resources and never reaches the
                            // outer throw.
                            var missingHeaderId = 2131361984
                            val textView = ViewBindings.findChildViewById<AppCompatTextView>(header, 2131361984)
                            if (textView != null) {
                                missingHeaderId = 2131361985
                                val imageButton = ViewBindings.findChildViewById<AppCompatImageButton>(header, 2131361985)
                                if (imageButton != null) {
                                    missingHeaderId = 2131363214
                                    val secondTextView = ViewBindings.findChildViewById<AppCompatTextView>(header, 2131363214)
                                    if (secondTextView != null) {
                                        missingHeaderId = 2131363298
                                        val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(header, 2131363298)
                                        if (relativeLayout != null) {
                                            missingHeaderId = 2131363299
                                            val frameLayout = ViewBindings.findChildViewById<FrameLayout>(header, 2131363299)
                                            if (frameLayout != null) {
                                                val content = HistoryHeaderBinding(header as RelativeLayout, textView,
                                                    imageButton, secondTextView, relativeLayout, frameLayout)
                                                // Reached only when every lookup succeeded; the
                                                // return skips both throws.
                                                binding = FragmentBinding(root, emptyGroup, recycler, content)
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                            throw NullPointerException("Missing required view with ID: " +
                                header.resources.getResourceName(missingHeaderId))
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleListener?.showTitle(getString(R.string.history_title), false, 0f)
        ProgressIndicator(3).show()
        adapter =  CommonHistoryAdapter(CommonHistoryDiffUtil())
        binding?.recycler?.adapter = adapter

        // The host loader simply mirrors isLoading: true shows it, false hides it.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                loaderListener?.showLoader()
            } else {
                loaderListener?.hideLoader()
            }
        }

        viewModel.isProcessing.observe(viewLifecycleOwner) {
            // The reports area is visible only while processing and when the history service
            // reports availability; either condition false hides it.
            if (it && viewModel.historyService.isReportsAvailable) {
                binding?.content?.reportsLayout?.visibility = View.VISIBLE
            } else binding?.content?.reportsLayout?.visibility = View.GONE
        }

        viewModel.reportAvailable.observe(viewLifecycleOwner) {
            loaderListener?.hideLoader()
            AlertDialog.Builder(requireContext(), 2132017499).apply {
                setTitle(R.string.history_all_report_title)
                // The observed flag picks the message: true gives report_requested, false gives
                // report_fd_requested.
                setMessage(if (it) R.string.report_requested else R.string.report_fd_requested)
                setPositiveButton(R.string.header_ok_button_title) { _, _ -> kotlin.run {} }
            }.create().apply {
                show()
            }.findViewById<TextView>(android.R.id.message)?.apply {
                isAllCaps = false
                val fragmentContext = requireContext()
                // A restricted context keeps the default typeface by setting null instead of
                // loading the font.
                typeface = if (fragmentContext.isRestricted) null
                else ResourcesCompat.getFont(fragmentContext,R.font.social_gothic_regular)
            }
        }

        viewModel.reportsState.observe(viewLifecycleOwner) {
            loaderListener?.hideLoader()
            // Every emission hides the loader, but the empty group and list visibility change only
            // when reports are not available.
            if (!viewModel.historyService.isReportsAvailable) {
                binding?.emptyGroup?.setGone(true)
                binding?.recycler?.setVisible(true)
            }
        }

        viewModel.activeFilterCount.observe(viewLifecycleOwner) {
            binding?.content?.apply {
                // A count of 0 hides the badge; any other count, such as 3, shows it with the text
                // "3".
                filterCountLayout.visibility = if (it == 0) View.GONE else View.VISIBLE
                filterCount.text = it.toString()
            }
        }

        viewModel.selectedRange.observe(viewLifecycleOwner) {
            var isToday = false
            // Only a one-day range can be labelled as today; a range with different ends always
            // uses the period string.
            if (it.first == it.second) {
                val firstDay = viewModel.historyService.selectedDays.firstSelectedDay?.toString() ?: ""
                isToday = true
                // When the stored day is missing, shorter than eight characters or "0", isToday
                // stays true, so a one-day range is still labelled as today.
                if (firstDay.isNotEmpty() && firstDay.length >= 8 && firstDay != "0") {
                    // The selected day is stored as yyyyMMdd
                    val year = firstDay.substring(0, 4).toInt()
                    val month = firstDay.substring(4, 6).toInt()
                    val day = firstDay.substring(6, 8).toInt()
                    val now = Calendar.getInstance()
                    // Calendar.MONTH counts from zero, so a month part of 03 is compared against
                    // 2.
                    isToday = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month - 1 &&
                        now.get(Calendar.DAY_OF_MONTH) == day
                }
            }
            if (isToday) {
                binding?.content?.dateText?.text = getString(R.string.history_today_filter)
            } else {
                binding?.content?.dateText?.text = getString(R.string.history_period_filter,it.first,it.second)
            }
            binding?.emptyGroup?.visibility = View.GONE
        }

        viewModel.scrollEvents.observe(viewLifecycleOwner) { (list, scrollInfo) ->
            when(scrollInfo.needScroll) {
                false -> adapter?.submitList(list)
                // When scrolling is requested, the list goes back to its top once the new list
                // is committed.
                true -> adapter?.submitList(list) { binding?.recycler?.scrollToPosition(0) }
            }
            // The empty placeholder is shown exactly when the submitted list is empty.
            binding?.emptyGroup?.setVisible(list.isEmpty(),true)
        }

        binding?.content?.dateText?.setOnClickListener {
            HistoryCalendarDialogFragment().show(childFragmentManager, "IQCalendarBottomSheet")
        }
        binding?.content?.filterButton?.setOnClickListener {
            HistoryFiltersDialogFragment().show(childFragmentManager, "HistoryFilterBottomSheet")
        }
        // Each expand click advances the row's state by one step: 0 becomes 1 and 1 becomes 2,
        // while 2 is left as is. The check for 1 runs first, so a row at 0 goes only to 1 and not
        // on to 2 in the same click. A missing state is created with initSwitchState before the
        // change.
        adapter?.onExpandClick = { item ->
            val index = item.parentKey
            val userChoiceState =  viewModel.switchStates.value.getOrPut(index) { initSwitchState(index)}
            if (userChoiceState.curState == 1) userChoiceState.curState = 2
            if (userChoiceState.curState == 0) userChoiceState.curState = 1
            viewModel.scope.launch { viewModel.onShowClick(index) }
        }
        // Resets the row's state to 0 whatever it was, then asks the view model to hide the row's
        // children.
        adapter?.onSwitchClick = { item ->
            val index = item.parentKey
            val userChoiceState =  viewModel.switchStates.value.getOrPut(index) { initSwitchState(index)}
            userChoiceState.curState = 0
            viewModel.scope.launch { viewModel.onHideClick(index) }
        }

        // Opens the detail screen, passing the row's uniqueKey as the navigation argument.
        adapter?.onRowClick = { item ->
            val action= HistoryTransactionsFragmentDirections
                .actionHistoryTransactionsFragmentToHistoryTransactionsDetailFragment(item.uniqueKey)
            findNavController().navigate(action)
        }
       }

    /**
     * The adapter reference is dropped before the base teardown runs. The host listeners are kept
     * until onDetach, because they are only set in onAttach.
     */
    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared after super.onDetach so no callback reaches the host activity once the fragment
        // is detached.
        loaderListener = null
        titleListener = null
    }

    override fun onFiltersChanged() {
        // The badge count is written at once from the current filters, before the reload started
        // in the view model's scope finishes.
        viewModel.activeFilterCount.value = viewModel.historyService.historyFilters.collectActiveFilterCount()
        viewModel.scope.launch { viewModel.reloadFilter() }
    }

    override fun onDaysChanged() {
        // The label observer reacts to this assignment right away, while the date reload runs in
        // the view model's scope.
        viewModel.selectedRange.value = viewModel.selectedDaysRange
        viewModel.scope.launch { viewModel.reloadDate() }
        // The loader shown here is hidden by the reportsState or reportAvailable observers when
        // requestReports produces a result.
        loaderListener?.showLoader()
        viewModel.requestReports()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement the interface leaves the loader listener null, so
        // loader calls become no-ops.
        loaderListener = context as? LoaderInteractionListener
        // Assigned only when the context implements the interface; otherwise the value from before
        // stays, which is null after onDetach.
        if (context is OnTitleNameInteractionListener) titleListener = context
    }

    private companion object {
        const val EMPTY_COUNT = 0
    }
}
