/*
 * Outbound notifications for history processing and for whether any report is available.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.INotifier

interface IOperationHistoryServiceNotifier : INotifier {
    fun fireOperationHistoryServiceProcessing()
    fun fireOperationHistoryServiceHasReport(hasReport: Boolean)
}
