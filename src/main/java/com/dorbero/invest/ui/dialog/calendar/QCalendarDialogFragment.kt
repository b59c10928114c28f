/*
 * Full-screen dialog that shows a scrolling calendar of months and lets the user pick days held in
 * the view model's selectedDays. Each eventLiveData emission rebuilds the adapter and its list. It
 * then installs two callbacks: primaryFactory selects a tapped day and refreshes, and
 * secondaryFactory rebuilds every month and forces a rebind carrying the date as payload.
 * refreshSelectionLabels switches between the placeholder and the range row. The back button calls
 * viewModel.onReset, notifies the parent fragment when it implements IQCalendarDaysListener, and
 * then dismisses.
 */
package com.dorbero.invest.ui.dialog.calendar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseDialogFragment
import com.dorbero.invest.ui.dialog.calendar.adapters.QCalendarAdapter
import com.dorbero.invest.ui.dialog.calendar.enities.IQCalendarDaysListener
import com.dorbero.invest.ui.dialog.calendar.enities.QCalendarItems
import unnamed.QCalendarDialogBinding

abstract class QCalendarDialogFragment : BaseDialogFragment<QCalendarViewModel, QCalendarDialogBinding>() {

    companion object {
        /**
         * Start position of the payload rebind in secondaryFactory.
         */
        const val defaultIndex = 0

        /**
         * With no first day, both strings are empty, so the range row is hidden and the
         * placeholder shown. With only a first day, secondDate falls back to it, and the same date
         * appears on both sides. With a null binding nothing changes.
         */
        fun refreshSelectionLabels(fragment: QCalendarDialogFragment) {
            val viewModel = fragment.viewModel
            val firstDate = viewModel.selectedDays.firstSelectedDay?.let { viewModel.formatDate(it) } ?: ""
            val secondDate = viewModel.selectedDays.secondSelectedDay?.let { viewModel.formatDate(it) } ?: firstDate

            fragment.binding?.rangeLayout?.visibility = if (firstDate.isNotEmpty()) View.VISIBLE else View.GONE
            fragment.binding?.placeholder?.visibility = if (firstDate.isEmpty()) View.VISIBLE else View.GONE

            fragment.binding?.firstDateText?.text = firstDate
            fragment.binding?.secondDateText?.text = secondDate
        }
    }

    /**
     * Stays null until the first event, so updateCalendarItems submits nothing before then.
     */
    private var adapter: QCalendarAdapter? = null

    /**
     * Set in onAttach only when the parent fragment implements the interface.
     */
    var daysListener: IQCalendarDaysListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let { binding ->
            // Closing hands the chosen days to the service and to the screen that opened the calendar.
            binding.backButton.setOnClickListener { viewModel.onReset(); daysListener?.onDaysChanged(); dismiss() }
            binding.clearButton.setOnClickListener { viewModel.clearSelection() }
        }

        // Every emission replaces the adapter, the layout manager and both callbacks, so any
        // earlier list is dropped.
        viewModel.eventLiveData.observe(viewLifecycleOwner, {
            adapter = QCalendarAdapter(
                layoutInflater,
                QCalendarDiffUtils()
            )

            // reverseLayout puts position 0 at the bottom, so each month's Title, added after its
            // Days, is drawn above them.
            binding?.daysList?.layoutManager = LinearLayoutManager(this.requireContext(), RecyclerView.VERTICAL, true)
            binding?.daysList?.adapter = adapter
            // The diff callback treats every row as new, so with an animator each refresh would
            // animate the whole list.
            binding?.daysList?.itemAnimator = null

            updateCalendarItems()

            // Receives a day item, records its dateLong in selectedDays, then rebuilds the months
            // and the labels so both reflect the new selection.
            adapter?.primaryFactory = { date ->
                viewModel.selectedDays.selectDay(date.dateLong)
                updateCalendarItems()
                refreshSelectionLabels(this)
            }

            // Builds the same list as updateCalendarItems. Submitting null first empties the
            // adapter, so the new list is inserted in full. Once it is committed, every row from
            // defaultIndex is marked changed with the date as payload.
            adapter?.secondaryFactory = { date ->
                val list = mutableListOf<QCalendarItems>()
                QCalendarUtils.createMonths(viewModel.selectedDays).forEach { month ->
                    val items = month.buildDays()
                    list.add(QCalendarItems.Days(items))

                    // The cast throws unless the lookup for month.month yields an Int string
                    // resource id.
                    val titleResId = QCalendarUtils.monthNameIds[month.month] as Int
                    // The label is the month name, a space, then the year.
                    val title = "${getString(titleResId)} ${month.year}"

                    list.add(QCalendarItems.Title(title))
                }
                adapter?.submitList(null)
                adapter?.submitList(list) {
                    adapter?.notifyItemRangeChanged(defaultIndex, list.size, date)
                    refreshSelectionLabels(this)
                }
            }

            // Submits again now that the callbacks exist, and fills the labels for the current
            // selection.
            updateCalendarItems()
            refreshSelectionLabels(this)
        })
    }

    /**
     * Several views, such as calendarTitle, dateSeparator, the weekday cells and dividers, are
     * only checked for presence and not kept in the binding. Any one of them missing throws
     * NullPointerException naming its resource.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.q_calendar_dialog, container, false)

        fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val backButton = view.findViewById<AppCompatImageView>(R.id.backButton)
            ?: throw missingView(view, R.id.backButton)
        view.findViewById<AppCompatTextView>(R.id.calendarTitle)
            ?: throw missingView(view, R.id.calendarTitle)
        val firstDateText = view.findViewById<AppCompatTextView>(R.id.firstDateText)
            ?: throw missingView(view, R.id.firstDateText)
        val daysList = view.findViewById<RecyclerView>(R.id.daysList)
            ?: throw missingView(view, R.id.daysList)
        val clearButton = view.findViewById<AppCompatTextView>(R.id.clearButton)
            ?: throw missingView(view, R.id.clearButton)
        view.findViewById<AppCompatTextView>(R.id.dateSeparator)
            ?: throw missingView(view, R.id.dateSeparator)
        val secondDateText = view.findViewById<AppCompatTextView>(R.id.secondDateText)
            ?: throw missingView(view, R.id.secondDateText)

        // The included header has required children of its own
        val weekDaysHeader = view.findViewById<View>(R.id.weekDaysHeader)
            ?: throw missingView(view, R.id.weekDaysHeader)
        weekDaysHeader.findViewById<AppCompatTextView>(R.id.friday)
            ?: throw missingView(weekDaysHeader, R.id.friday)
        weekDaysHeader.findViewById<AppCompatTextView>(R.id.monday)
            ?: throw missingView(weekDaysHeader, R.id.monday)
        weekDaysHeader.findViewById<AppCompatTextView>(R.id.saturday)
            ?: throw missingView(weekDaysHeader, R.id.saturday)
        weekDaysHeader.findViewById<AppCompatTextView>(R.id.sunday)
            ?: throw missingView(weekDaysHeader, R.id.sunday)
        weekDaysHeader.findViewById<AppCompatTextView>(R.id.thursday)
            ?: throw missingView(weekDaysHeader, R.id.thursday)
        weekDaysHeader.findViewById<AppCompatTextView>(R.id.tuesday)
            ?: throw missingView(weekDaysHeader, R.id.tuesday)
        weekDaysHeader.findViewById<AppCompatTextView>(R.id.wednesday)
            ?: throw missingView(weekDaysHeader, R.id.wednesday)
        weekDaysHeader.findViewById<View>(R.id.headerDivider)
            ?: throw missingView(weekDaysHeader, R.id.headerDivider)
        weekDaysHeader.findViewById<View>(R.id.bottomDivider)
            ?: throw missingView(weekDaysHeader, R.id.bottomDivider)
        // The header root must be a LinearLayout
        weekDaysHeader as LinearLayout

        // Because this search starts at the root, the header's child with the same id can also
        // satisfy it.
        view.findViewById<View>(R.id.bottomDivider)
            ?: throw missingView(view, R.id.bottomDivider)
        val placeholder = view.findViewById<AppCompatTextView>(R.id.placeholder)
            ?: throw missingView(view, R.id.placeholder)
        val rangeLayout = view.findViewById<LinearLayout>(R.id.rangeLayout)
            ?: throw missingView(view, R.id.rangeLayout)

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        binding = QCalendarDialogBinding(
            view as LinearLayout, backButton, firstDateText, daysList, clearButton, secondDateText, placeholder, rangeLayout
        )
    }

    override fun isFullScreen() = true

    /**
     * Orders each month as Days then Title, following createMonths. submitList diffs the new list
     * against the adapter's current one, and does nothing while the adapter is null.
     */
    fun updateCalendarItems() {
        val list = mutableListOf<QCalendarItems>()
        QCalendarUtils.createMonths(viewModel.selectedDays).forEach { month ->
            val items = month.buildDays()
            list.add(QCalendarItems.Days(items))

            val titleResId = QCalendarUtils.monthNameIds[month.month] as Int
            val title = "${getString(titleResId)} ${month.year}"

            list.add(QCalendarItems.Title(title))
        }
        adapter?.submitList(list)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is checked, not the activity. Otherwise daysListener keeps
        // whatever value it already had.
        if (parentFragment is IQCalendarDaysListener) daysListener = parentFragment as IQCalendarDaysListener
    }

    override fun onDetach() {
        // Cleared before super.onDetach, so the back button cannot reach a detached parent.
        daysListener = null
        super.onDetach()
    }

}
