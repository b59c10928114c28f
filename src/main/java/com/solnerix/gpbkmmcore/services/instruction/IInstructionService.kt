package com.solnerix.gpbkmmcore.services.instruction

import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.NewInstruction
import com.solnerix.basekmmcore.storageservice.IServiceWithStorageService
import com.solnerix.basekmmcore.utils.market.SecModel

/**
 * Money instruction operations keyed by ucode. mnpAvailable returns the last stored MNP check,
 * while isMnpAvailable checks one currency and place. getSecModel and isMnpAvailable take the same
 * optional isTransfer flag, null by default. The two builders order their arguments differently:
 * transfer takes sum, currency, ucode; withdrawal takes ucode, currency, sum. Named arguments
 * guard against silent swaps of the ucode and sum.
 */
interface IInstructionService: IServiceWithStorageService {

	/**
	 * последний результат проверки права на работу с МНП
	 */
	fun mnpAvailable(): Boolean

	/**
	 * Возвращает подобранный из хранилища recipient по ucode-счету, соответствующий переданному [recipientName], или
	 * любой первый, если recipientName пуст
	 * null, если не удалось найти
	 */
	fun getRecipient(currentValCode: String, recipientName: String = ""): Recipient?

	/**
	 * есть ли recipient
	 */
	fun hasRecipients(): Boolean

	/**
	 * возвращает портфель по входным параметрам
	 */
	fun getPortfolioBalance(ucode: String, placetype: PlaceType, currency: Currency): String

	/**
	 * возвращает денежный лимит по входным параметрам
	 */
	fun getMoneyBalance(ucode: String, placetype: PlaceType, currency: Currency): String?

	/**
	 * возвращает максимальный лимит по валюте из портфеля
	 */
	fun getMaxMoneyBalance(ucode: String, placetype: PlaceType, currency: Currency): String?

	/**
	 * возвращает SecModel по входным параметрам
	 */
	fun getSecModel(placetype: PlaceType, currency: Currency, isTransfer: Boolean? = null): SecModel?

	/**
	 * возвращает SecModel по входному значению scode
	 */
	fun getSecModel(scode: String): SecModel?

	/**
	 * информация по приходу результата запроса по доступности МНП
	 */
	fun checkMnpCalendar(): Boolean

	/**
	 * получен ответ на запрос AnswerInitInstrPlugin
	 */
	fun answerInitInstrPluginWasReceived(): Boolean

	/**
	 * формирование инструкции на перевод ДС
	 */
	fun createTransferInstruction(
		sum: Double,
		currency: Currency,
		ucode: String,
		secModelFrom: SecModel,
		secModelTo: SecModel
	): NewInstruction

	/**
	 * формирование инструкции на вывод ДС
	 */
	fun createWithdrawalInstruction(
		ucode: String,
		currency: Currency,
		sum: Double,
		scodeDebitAccount: String,
		ccodeDebitAccount: String,
		amountAccount: String
	): NewInstruction

	// проверка доступности МНП для валюты и места хранения
	fun isMnpAvailable(currency: Currency, placeType: PlaceType, isTransfer: Boolean? = null): Boolean
}
