package com.dorbero.invest.ui.portfolio.history.historyCalendar

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.ui.dialog.calendar.QCalendarViewModel

internal class HistoryCalendarViewModel (
    private val operationHistoryService: IOperationHistoryService,
    ccs: ICoroutineContextService
) : QCalendarViewModel(ccs) {

    override fun onStart() {
        super.onStart()
        // The dialog edits a copy, so the service is unchanged until onReset.
        selectedDays = operationHistoryService.selectedDaysAsCopy
        eventLiveData.value = selectedDays
    }

    override fun onReset() {
        // Writes the edited selection back to the service.
        operationHistoryService.setSelectedDays(selectedDays)
    }

}
