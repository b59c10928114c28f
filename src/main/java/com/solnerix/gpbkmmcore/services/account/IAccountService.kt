/*
 * Declares the account-facing contract. It covers per-ucode lookups of account name, currency,
 * calc period and portfolio sum, plus the client code list and a current account. It also covers
 * queries over money, depo and portfolio positions and exchange-rate info, and fire and forceGet
 * methods for the position lists. It extends IServiceWithStorageService, so an implementation also
 * carries that storage contract. Exactly two members are suspend functions and must be called from
 * a coroutine. Several queries return nullable types, so callers must handle a missing position or
 * an absent answer.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.storageservice.IServiceWithStorageService
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.instruction.Currency

interface IAccountService: IServiceWithStorageService {
    fun getAccountName(ucode: String): String


    fun getTrdAccForCurrencyAndMetals(ucode: String): String

    /**
     * This takes a list, so one call can change the period for several client codes at once; the
     * signature also accepts a null calcPeriod.
     */
    fun changePortfolioCalcPeriodByUcode(
        ucodes: List<ClientCode>,
        calcPeriod: PortfolioCalcPeriod?
    )

    fun getPortfolioCurrencyType(ucode: String): CurrencyType

    fun setCurrencyByUcode(ucodes: List<String>, currency: Currency)

    fun getCurrencyByUcode(ucode: String): Currency

    val clientCodes: List<ClientCode>

    /**
     * The current account is the only writable one here. clientCodes and the first account are
     * read-only.
     */
    fun getCurrentAccount(): ClientCode?
    fun setCurrentAccount(clientCode: ClientCode)

    fun getFirstAccount(): ClientCode?

    fun getDepoPosition(ucode: String, scode: String, ccode: String): DepoPosition?

    fun getCrossRate(currId: String): Double

    /**
     * Проверяет наличие денег в валюте и компании.
     * true - валюта есть
     * false - валюты нет
     */
    fun hasMoney(currency: String, firm: String): Boolean

    /**
     * Проверяет что валюта есть и сумма ее не пустая
     */
    fun isEmptyMoney(currency: String, firm: String): Boolean

    fun getMoneyLimit(ucode: String, valut: String, firmid: String): MoneyPosition?

    fun getPortfolioSum(ucode: String): Double

    /**
     * ucode and firm default to empty strings, so requestPortfolio(currency) resolves to this
     * overload; the list overload below keeps a default only for firm.
     */
    fun requestPortfolio(currency: Currency, ucode: String = "", firm: String = "")

    fun requestPortfolio(currency: Currency, ucodes: List<String>, firm: String = "")

    /**
     * The Boolean? return lets an implementation give a third, unknown answer besides true and
     * false.
     */
    fun isLongLimit(ccode: String, scode: String): Boolean?

    fun hasLimNonMargin(firm: String, currency: Currency): Boolean?

    val isLimitsReceived: Boolean
    fun getPortfolioCalcPeriod(ucode: String): PortfolioCalcPeriod

    fun isIIS(ucode: String): Boolean

    fun getBrokerageUcode(): String

    /**
     * Информация о курсах валют
     */
    fun getAllFxServiceInfo(): List<FxServiceInfo>
    suspend fun getFxServiceInfo(currFrom: Currency, currTo: Currency): FxServiceInfo?
    suspend fun getMoneyLimitWithLimitKind(ucode: String, valut: String, firmid: String, limitKind: Int): MoneyPosition?

    fun fireDepoPositions()
    fun fireMoneyPositions()
    fun firePortfolioPositions()
    fun fireClientCodes()
    fun getInvestSettings(): InvestAppSettings
    fun findPortfolio(sm: SecModel): Portfolio?

    fun processBuySell(buySell: BuySell): DepoPosition?

    fun forceGetPortfolioPosition(): List<PortfolioPosition>
    fun forceGetMoneyPosition(): List<MoneyPosition>
    fun forceGetDepoPosition(): List<DepoPosition>
}
