/*
 * Declares the inbound handlers an account service reacts to. They cover trades, depo and money
 * limits, portfolio and buy/sell data, FX info, investor instruments and their images, and book
 * events. They also cover auth results, signals that classes or limits have arrived, and two
 * AppEvents types. It extends IBaseMessageSubscriber.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.common.ClassesHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import unnamed.BookEvent

interface IAccountServiceSubscriber: IBaseMessageSubscriber {
    fun onTrade(trade: Trade)
    fun onDepoLimit(depoLimit: DepoLimit)
    fun onPortfolio(portfolio: Portfolio)
    fun onLimitHasReceived(limitHasReceived: LimitHasReceived)
    fun onBuySell(buySell: BuySell)
    fun onClassesHasReceived(classesHasReceived: ClassesHasReceived)
    fun onInvestInstrument(investInstrument: InvestInstrument)
    fun onInvestInstrumentImage(investInstrumentImage: InvestInstrumentImage)
    fun onFxServiceInfo(fxServiceInfo: FxServiceInfo)
    /**
     * This is the only handler that takes a list, so BookEvent values arrive in bulk rather than
     * one per call.
     */
    fun onCurDataInfo(data: List<BookEvent>)
    fun onMoneyLimit(moneyLimit: MoneyLimit)
    fun onAppDataReadyEvent(appDataReadyEvent: AppEvents.AppDataReadyEvent)
    fun onInvestInstrumentCaches(investInstrumentCaches: AppEvents.InvestInstrumentCaches)
    fun onAuthResult(authResult: AuthResult)

    /**
     * This handler has no argument, so it signals a change without carrying data, and an
     * implementation must re-read any state it needs.
     */
    fun onMIServiceInstrumentsChange()
}
