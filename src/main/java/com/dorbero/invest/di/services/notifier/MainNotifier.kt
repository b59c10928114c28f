/*
 * Merges sixteen service notifier interfaces and the base INotifier into one type. One object
 * implementing it can then be passed wherever any of those notifier contracts is expected. Its
 * only members of its own are four redeclared market service callbacks.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.servertimeservice.IServerTimeNotifier
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.gpbkmmcore.services.account.IAccountServiceNotifier
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasServiceNotifier
import com.solnerix.gpbkmmcore.services.instruction.IInstructionServiceNotifier
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentServiceNotifier
import com.solnerix.gpbkmmcore.services.news.INewsServiceNotifier
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryServiceNotifier
import com.solnerix.gpbkmmcore.services.orders.IOrderServiceNotifier
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeServiceNotifier
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingServiceNotifier
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessServiceNotifier
import com.dorbero.invest.di.services.gpbSettings.IInvestAppInfoServiceNotifier
import com.dorbero.invest.di.services.infoBanner.IInfoBannerServiceNotifier
import com.dorbero.invest.di.services.transport.IWebSocketNotifier
import unnamed.IMarketServiceNotifier

/**
 * An implementing class must supply every abstract member of all seventeen parents.
 */
interface MainNotifier : IStorageNotifier,
    IMarketServiceNotifier,
    IServerTimeNotifier,
  IAccountServiceNotifier,
  IInvestIdeasServiceNotifier,
  IInstructionServiceNotifier,
  IOrderServiceNotifier,
  IRepoOpenTradeServiceNotifier,
  ITradeSettingServiceNotifier,
  ITradeAccessServiceNotifier,
  IMarketInstrumentServiceNotifier,
  IOperationHistoryServiceNotifier,
  IInvestAppInfoServiceNotifier,
  IWebSocketNotifier,
  INewsServiceNotifier,
  IInfoBannerServiceNotifier, INotifier{
    /**
     * Redeclared without a body, so it stays abstract here: implementers must supply it even if a
     * parent interface gives a default.
     */
    override fun fireMarketServiceAppDataReadyEvent(event: AppEvents.AppDataReadyEvent)

    /**
     * Takes the raw ClassModel, while MSClassModel in this package wraps the same type.
     */
    override fun fireMarketServiceClassModel(model: ClassModel)

    /**
     * Takes a plain Boolean, the same type MSSBPAvailable wraps.
     */
    override fun fireMarketServiceSBPAvailable(available: Boolean)

    /**
     * Takes no argument, so the call alone is the whole signal, much like the member-less
     * MSSecModels object.
     */
    override fun fireMarketServiceSecModelsFlow()
  }
