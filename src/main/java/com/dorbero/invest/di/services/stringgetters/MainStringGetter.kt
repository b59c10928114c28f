/*
 * Declares one combined contract for localized text by extending the string-getter interfaces of
 * several modules, so a single implementation can be handed to each consumer under whichever
 * narrower interface it expects. It adds one member of its own and restates three inherited ones.
 */
package com.dorbero.invest.di.services.stringgetters

import com.solnerix.basekmmcore.IService
import com.solnerix.gpbkmmcore.services.account.AccountServiceStringGetter
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItemStringGetter
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStringGetter
import com.solnerix.gpbkmmcore.services.operationHistory.OperationHistoryStringGetter
import com.solnerix.gpbkmmcore.services.utils.tradefloorresolver.TradeFloorStringGetter
import com.dorbero.invest.di.services.gpbSettings.InvestAppInfoServiceStringGetter
import com.dorbero.invest.ui.authorization.login.LoginViewModelStringGetter
import com.dorbero.invest.ui.portfolio.history.HistoryTransactionsStringGetter

interface MainStringGetter : IService, InvestAppInfoServiceStringGetter,
    CurrencyStringGetter,
    AccountServiceStringGetter, PositionInfoItemStringGetter, MarginalPositionItemStringGetter,
    OperationHistoryStringGetter, PosPhaseStringGetter,
    LoginViewModelStringGetter, MarketInstrumentStringGetter, PlaceTypeStringGetter,
    TradeFloorStringGetter, HistoryTransactionsStringGetter {

    /**
     * These three override lines restate properties already declared by a parent interface and
     * keep them abstract, so implementers still have to supply them.
     */
    override val coupons: String
    override val dividends: String
    override val errorAuthorization: String
    /**
     * Declared only here, so it is reachable solely through this combined type and not through any
     * of the parent interfaces.
     */
    val failedToConnect: String
}
