/*
 * Shows a calendar as a RecyclerView list of four row kinds: a plain title, a year title, a
 * clickable month title and a grid of day cells. Each item's getType value selects a factory in
 * viewHoldersMap, which inflates a layout and checks it before wrapping it in a binding.
 * onBindViewHolder then hands the item to that holder's bindItems. Taps on available days go to
 * primaryFactory and taps on month titles go to secondaryFactory. While these callbacks are null,
 * taps do nothing. List diffing is delegated to the QCalendarDiffUtils passed in.
 */
package com.dorbero.invest.ui.dialog.calendar.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.ui.dialog.calendar.QCalendarDiffUtils
import com.dorbero.invest.ui.dialog.calendar.QCalendarUtils
import com.dorbero.invest.ui.dialog.calendar.enities.QCalendarDayState
import com.dorbero.invest.ui.dialog.calendar.enities.QCalendarItems
import com.dorbero.invest.ui.dialog.calendar.enities.QDay
import unnamed.CalendarTableBinding
import unnamed.CalendarTitleBinding
import unnamed.SingleTextBinding

class QCalendarAdapter(
    private val inflater: LayoutInflater,
    utils: QCalendarDiffUtils
) : ListAdapter<QCalendarItems, RecyclerView.ViewHolder>(utils) {

    /**
     * Receives the tapped QDay, but only for days whose isAvailable() returned true when the cell
     * was bound.
     */
    var primaryFactory: ((QDay) -> Unit)? = null

    /**
     * Receives the Month item whose title view was tapped.
     */
    var secondaryFactory: ((QCalendarItems.Month) -> Unit)? = null

    /**
     * The returned value must be one of the keys of viewHoldersMap (0 to 3), or onCreateViewHolder
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position) as QCalendarItems).getType()
    }

    /**
     * The cast holds because every factory in viewHoldersMap returns a QCalendarVH. Each bindItems
     * reads only index 0 of the list and returns without changes if the item has another type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as QCalendarVH).bindItems(listOf(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type with no factory fails fast with IllegalArgumentException instead of
        // returning a null holder.
        return viewHoldersMap[viewType]?.invoke(parent)
            ?: throw IllegalArgumentException("Unknown ViewHolder Type!")
    }

    private fun getQCalendarDaysVH(parent: ViewGroup): QCalendarDaysVH {
        // The day cells and the extra row are checked before the root is cast, so a layout missing
        // one of them fails with a message naming the missing ID.
        val view = inflater.inflate(2131558540, parent, false)
        requireDayCells(view)
        val row = requireChildView<TableRow>(view, 2131362058)
        val layout = view as TableLayout
        return QCalendarDaysVH(CalendarTableBinding(layout, row, layout))
    }

    private fun getQCalendarTitleVH(parent: ViewGroup): QCalendarTitleVH {
        val view = inflater.inflate(2131558541, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as AppCompatTextView
        return QCalendarTitleVH(CalendarTitleBinding(textView, textView, 1))
    }

    private fun getQCalendarTitleDaysVH(parent: ViewGroup): QCalendarTitleDaysVH {
        val view = inflater.inflate(2131558542, parent, false)
        requireDayCells(view)
        val table = requireChildView<TableLayout>(view, 2131362169)
        val title = requireChildView<AppCompatTextView>(view, 2131362577)
        return QCalendarTitleDaysVH(CalendarTableBinding(view as ConstraintLayout, table, title))
    }

    private fun getQCalendarTitleYearVH(parent: ViewGroup): QCalendarTitleYearVH {
        val view = inflater.inflate(2131558543, parent, false)
            ?: throw NullPointerException("rootView")
        return QCalendarTitleYearVH(SingleTextBinding(view as AppCompatTextView, 4))
    }

    // Every one of the 42 day cells must be present in the inflated layout
    private fun requireDayCells(view: View) {
        for (cellId in 2131362006..2131362047) {
            requireChildView<AppCompatTextView>(view, cellId)
        }
    }

    /**
     * Looks the ID up with ViewBindings.findChildViewById. If it is absent, the exception message
     * carries the readable resource name from getResourceName.
     */
    private fun <T : View> requireChildView(view: View, id: Int): T {
        return ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(id))
            )
    }

    /**
     * Each key must match a value returned by QCalendarItems.getType. The bound references make
     * every factory use this adapter's inflater.
     */
    private val viewHoldersMap: HashMap<Int, (ViewGroup) -> QCalendarVH> =
        hashMapOf<Int, (ViewGroup) -> QCalendarVH>(
            1 to ::getQCalendarDaysVH,
            0 to ::getQCalendarTitleVH,
            2 to ::getQCalendarTitleDaysVH,
            3 to ::getQCalendarTitleYearVH
        )

    /**
     * Inner so that holders can reach primaryFactory and secondaryFactory. Each drawable and
     * colour is resolved once per holder, on first use, from the holder view's context.
     */
    abstract inner class QCalendarVH(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        protected val calendarUnselectedCellColor by lazy {
            ContextCompat.getDrawable(view.context, 2131099713)
        }

        protected val calendarCellInRangeSelected by lazy {
            ContextCompat.getDrawable(view.context, 2131230870)
        }

        protected val calendarCellInRangeRightCircleSelected by lazy {
            ContextCompat.getDrawable(view.context, 2131230869)
        }

        protected val calendarCellInRangeLeftCircleSelected by lazy {
            ContextCompat.getDrawable(view.context, 2131230868)
        }

        protected val calendarInRangeDayColor2 by lazy {
            ContextCompat.getColor(view.context, 2131099708)
        }

        protected val calendarSelectedDayColor by lazy {
            ContextCompat.getColor(view.context, 2131099712)
        }

        abstract fun bindItems(items: List<Any?>)
    }

    inner class QCalendarDaysVH(
        private val daysBinding: CalendarTableBinding
    ) : QCalendarVH(daysBinding.root) {

        override fun bindItems(items: List<Any?>) {
            val item = items.getOrNull(0) as? QCalendarItems.Days ?: return
            val displayedDays = item.days
            displayedDays.forEachIndexed { index, qDayItem ->
                val cell = daysBinding.root.findViewById<AppCompatTextView>(qDayItem.cellId)
                val dayText = qDayItem.dayText
                val dayState = qDayItem.state
                // Cells with text, or in the InRange state even without text, take their
                // background from the state. Other empty cells are reset to the unselected
                // drawable.
                cell.background = if (dayText.isNotEmpty() || dayState is QCalendarDayState.InRange) {
                    dayState.getBackground(daysBinding.root.context, index)
                } else {
                    calendarUnselectedCellColor
                }
                cell.text = dayText
                // Both branches set the text colour and the click listener. Because holders are
                // recycled, skipping either step would leave a cell with the colour or listener of
                // an earlier binding.
                if (qDayItem.isAvailable()) {
                    cell.setTextColor(
                        ContextCompat.getColor(
                            cell.context, dayState.getColorRes()
                        )
                    )
                    cell.setOnClickListener {
                        primaryFactory?.invoke(qDayItem)
                    }
                } else {
                    cell.setTextColor(calendarInRangeDayColor2)
                    cell.setOnClickListener(null)
                }
            }
            val totalDaysCount = displayedDays.size
            // Requires a non-empty days list, because last() throws on an empty one. The state of
            // the final entry decides how the trailing empty cells are drawn.
            val isInRangeSelected = displayedDays.last().state is QCalendarDayState.InRange
            val skippedRow: TableRow = daysBinding.secondaryView as TableRow
            // The extra row is shown only for more than 35 entries. For example, 36 entries need a
            // sixth group of seven cells, while 35 fit without it.
            skippedRow.visibility = when (totalDaysCount > 35) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            // Cells after the last day of the month are cleared
            val totalCellIdsCount = QCalendarUtils.dayCellIds.size
            // Runs from the first unused cell up to the end of dayCellIds. It does nothing when
            // the days fill every cell.
            for (i in totalDaysCount.until(totalCellIdsCount)) {
                val id = QCalendarUtils.dayCellIds[i]
                val cell = daysBinding.root.findViewById<AppCompatTextView>(id)
                cell.text = ""
                cell.setTextColor(calendarSelectedDayColor)
                // When the last day is in range, the highlight carries on through the empty cells.
                // The cell at index 35 gets the left-rounded drawable, cells 34 and 41 get the
                // right-rounded one, and the rest get the plain in-range drawable. For example,
                // with 33 days, cell 33 is plain and cell 34 is right-rounded.
                val cellBackground = when (isInRangeSelected) {
                    true -> {
                        when (cell.id) {
                            QCalendarUtils.dayCellIds[35] -> calendarCellInRangeLeftCircleSelected
                            QCalendarUtils.dayCellIds[34], QCalendarUtils.dayCellIds[41] ->
                                calendarCellInRangeRightCircleSelected
                            else -> calendarCellInRangeSelected
                        }
                    }
                    else -> calendarUnselectedCellColor
                }
                cell.background = cellBackground
                // Empty cells must not respond to taps, even if a recycled cell had a listener
                // before.
                cell.setOnClickListener(null)
            }
        }
    }

    inner class QCalendarTitleVH(
        private val titleBinding: CalendarTitleBinding
    ) : QCalendarVH(titleBinding.root) {

        override fun bindItems(items: List<Any?>) {
            val item = items.getOrNull(0) as? QCalendarItems.Title ?: return
            titleBinding.daysTextView.text = item.title
        }
    }

    inner class QCalendarTitleDaysVH(
        private val titleDaysBinding: CalendarTableBinding
    ) : QCalendarVH(titleDaysBinding.calendar) {

        override fun bindItems(items: List<Any?>) {
            val item = items.getOrNull(0) as? QCalendarItems.Month ?: return
            val monthTitle = titleDaysBinding.calendar
            // The listener is replaced on each bind, so a tap always reports the month currently
            // bound, not one from an earlier use of this holder.
            monthTitle.setOnClickListener {
                secondaryFactory?.invoke(item)
            }
            (titleDaysBinding.secondaryView as AppCompatTextView).text = item.title
        }
    }

    inner class QCalendarTitleYearVH(
        private val titleYearBinding: SingleTextBinding
    ) : QCalendarVH(titleYearBinding.root) {

        override fun bindItems(items: List<Any?>) {
            val item = items.getOrNull(0) as? QCalendarItems.Year ?: return
            val params = itemView.layoutParams
            // The span is changed only under a StaggeredGridLayoutManager, where it makes the year
            // title run across all columns. Under any other layout manager the params are left as
            // they are.
            if (params is StaggeredGridLayoutManager.LayoutParams) {
                params.isFullSpan = true
            }
            titleYearBinding.root.text = item.title
        }
    }
}
