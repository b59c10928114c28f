/*
 * Callbacks the history service receives from the message subscription system. They cover
 * report-list and report-data answers, live trades and instructions, the app-ready event, client
 * codes and the local processing event. OperationHistoryService implements this interface and
 * returns itself as its subscriber, so each callback lands directly on that service's state.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnswerBinaryReportInstr
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerBinaryReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerRequestReports
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IOperationHistoryServiceSubscriber : IBaseMessageSubscriber {
    fun onAnswerRequestReports(answerRequestReports: AnswerRequestReports)
    fun onAnswerBinaryReport(answerBinaryReport: AnswerBinaryReport)
    fun onAnswerBinaryReportInstr(answerBinaryReportInstr: AnswerBinaryReportInstr)
    fun onLocalProcessingEvent()
    fun onTrade(trade: Trade)
    fun onInstruction(instruction: Instruction)
    fun onAppDataReadyEvent(event: AppEvents.AppDataReadyEvent)
    fun onClientCodes(clientCodes: List<String>)
}
