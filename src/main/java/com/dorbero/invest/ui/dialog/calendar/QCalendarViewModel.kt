/*
 * Holds the selected day pair for calendar dialogs and publishes it through eventLiveData;
 * subclasses can override onReset.
 */
package com.dorbero.invest.ui.dialog.calendar

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.operationHistory.SelectedDays
import com.dorbero.invest.ui.base.BaseGPBViewModel

abstract class QCalendarViewModel(ccs: ICoroutineContextService) : BaseGPBViewModel(ccs) {
    val eventLiveData = MutableLiveData<SelectedDays>()

    var selectedDays = SelectedDays()

    /**
     * Turns yyyyMMdd into dd.MM.yyyy, so 20240305 becomes 05.03.2024; a number with fewer than
     * eight digits makes subSequence throw, and the caught exception leaves the result empty.
     */
    fun formatDate(date: Long): String {
        var text = ""
        try {
            val checkText = date.toString()
            val year = checkText.subSequence(0, 4)
            val month = checkText.subSequence(4, 6)
            val day = checkText.subSequence(6, 8)
            text = "$day.$month.$year"
        } catch (e: Exception) { }
        return text
    }

    open fun onReset() { }

    /**
     * Drops both selected days and redraws the calendar.
     */
    fun clearSelection() {
        selectedDays = SelectedDays()
        eventLiveData.value = selectedDays
    }

}
