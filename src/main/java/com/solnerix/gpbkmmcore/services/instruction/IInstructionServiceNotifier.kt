/*
 * Broadcasts instruction-service results to listeners: lists of portfolios, lists of recipients,
 * and an InstrNewMonResult, each through its own fire method.
 */
package com.solnerix.gpbkmmcore.services.instruction

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio

interface IInstructionServiceNotifier: INotifier {
	fun fireInstructionServicePortfolios(portfolios: List<Portfolio>)
	fun fireInstructionServiceRecipients(recipients: List<Recipient>)
	fun fireInstructionServiceMNPResult(result: InstrNewMonResult)
}
