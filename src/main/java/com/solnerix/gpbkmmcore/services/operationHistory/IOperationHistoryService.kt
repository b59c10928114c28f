package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.storageservice.IServiceWithStorageService

interface IOperationHistoryService:IServiceWithStorageService {
    fun getAllCouponsAndDividends(): List<HistoryItem>
    val hfInstrumentItems: List<HFInstrumentItem>
    fun getAllTransaction(): Map<Long, HistoryItem>
    fun getHistoryFilters(): HistoryFilters
    fun setHistoryFilters(historyFilters: HistoryFilters)
    /**
     * HistoryFilters holds mutable collections, so a shallow copy would still share them with
     * historyFilters.
     */
    val historyFiltersAsCopy: HistoryFilters
    fun getSelectedDays(): SelectedDays
    fun setSelectedDays(selectedDays: SelectedDays)
    val selectedDaysAsCopy: SelectedDays
    fun requestReports()
    fun requestCoupAndDiv()
    fun isReportsAvailable(): Boolean
    fun unBookAll()
    fun isFirstRequest(): Boolean
    fun setFirstRequest(isFirstRequest: Boolean)
    fun requestTodayInstr()
}
