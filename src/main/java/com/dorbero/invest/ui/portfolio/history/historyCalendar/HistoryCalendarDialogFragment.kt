/*
 * Calendar dialog for the operation history that reuses the base calendar dialog, with Koin
 * supplying a HistoryCalendarViewModel as its view model.
 */
package com.dorbero.invest.ui.portfolio.history.historyCalendar

import com.dorbero.invest.ui.dialog.calendar.QCalendarDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class HistoryCalendarDialogFragment : QCalendarDialogFragment() {

    override val viewModel: HistoryCalendarViewModel by viewModel()

    companion object
}
