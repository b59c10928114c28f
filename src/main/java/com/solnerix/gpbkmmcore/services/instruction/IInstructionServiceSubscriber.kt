/*
 * Declares the handlers through which the instruction service takes in incoming messages, one
 * method per message type. The types are limit notices, money limits, portfolios, plugin-init
 * answers, instructions, InstrNewMonResult, client data and form options for notes, and class
 * models.
 */
package com.solnerix.gpbkmmcore.services.instruction

import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteFormOptions
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import com.solnerix.basekmmcore.utils.market.ClassModel

interface IInstructionServiceSubscriber: IBaseMessageSubscriber {
	/**
	 * LimitHasReceived and MoneyLimit come in through separate handlers, so an implementation must
	 * handle each type on its own.
	 */
	fun onLimitHasReceived(limit: LimitHasReceived)
	fun onMoneyLimit(limit: MoneyLimit)
	fun onPortfolio(portfolio: Portfolio)
	fun onAnswerInitInstrPlugin(answer: AnswerInitInstrPlugin)
	fun onInstruction(instruction: Instruction)
	fun onInstrNewMonResult(result: InstrNewMonResult)
	fun onAnswerInstrNoteClientData(data: AnswerInstrNoteClientData)
	fun onAnswerInstrNoteFormOptions(options: AnswerInstrNoteFormOptions)
	fun onClassModel(model: ClassModel)

	/**
	 * Unlike the handlers above, this takes no message, so it runs only when a caller asks for it
	 * and not in response to an arrival.
	 */
	fun resetServiceFlags()
}
