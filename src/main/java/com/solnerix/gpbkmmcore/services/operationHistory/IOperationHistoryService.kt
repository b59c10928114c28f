/*
 * The public face of the history service: collected transactions and filter items, the user's
 * filter and day selection with copy accessors, and calls that request report data.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.storageservice.IServiceWithStorageService

interface IOperationHistoryService:IServiceWithStorageService {
    val allCouponsAndDividends: List<HistoryItem>
    val hfInstrumentItems: List<HFInstrumentItem>
    val allTransaction: Map<Long, HistoryItem>
    var historyFilters: HistoryFilters
    val historyFiltersAsCopy: HistoryFilters
    var selectedDays: SelectedDays
    val selectedDaysAsCopy: SelectedDays
    fun requestReports()
    fun requestCoupAndDiv()
    val isReportsAvailable: Boolean
    fun unBookAll()
    var isFirstRequest: Boolean
    fun requestTodayInstr()
}
