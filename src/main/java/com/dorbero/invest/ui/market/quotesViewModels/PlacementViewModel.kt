/*
 * Sets up QuotesBaseViewModel for placements. It forwards the shared services and requests the
 * PlacementCurDataFactory field set. Row visibility depends on instrument type and on an operation
 * type that the trade settings service reports for each class and security code pair.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.CurDataFactory
import unnamed.MarketService
import unnamed.MarketStreamService

/**
 * Takes its services in a different order from the other quotes screens and adds
 * ITradeSettingsService, which only this class keeps. The rest go to the base class in its fixed
 * order.
 */
class PlacementViewModel(
    tradeSettingService : ITradeSettingsService,
    marketStreamService: MarketStreamService,
    marketInstrumentService: IMarketInstrumentService,
    appSettingsServer: IAppSettingsService,
    investAppInfoService: IInvestAppInfoService,
    accountService: IAccountService,
    marketService : MarketService,
    calculator: UtilCalculator,
    serviceFlow: ServiceFlow,
    bitmapStorage: BitmapStorage,
    ccs: ICoroutineContextService
    ) : QuotesBaseViewModel(
    ccs, serviceFlow, accountService, appSettingsServer, investAppInfoService, marketInstrumentService,
    calculator, marketService, marketStreamService, bitmapStorage
) {


    /**
     * Used only for the visibility check, which asks it for the operation type.
     */
    private val tradeSettings = tradeSettingService

    override val instrumentTypes = listOf(MarketInstrumentType.Placement)
    private val curDataFactory = PlacementCurDataFactory
    /**
     * Public handle on the same IInvestAppInfoService passed to the base class.
     */
    val investAppInfo = investAppInfoService

    override val startDataProvider: CurDataFactory = curDataFactory


    // instruments whose operation type is 2 are hidden
    override fun isInstrumentVisible(it: MarketInstrument): Boolean {
        // The parenthesised type test runs first, so both Placement and PublicOffering instruments
        // can qualify. An instrument of any other type is hidden without getOperationType being
        // called. Example: a PublicOffering row whose operation type is 1 is visible, while a
        // Placement row with 2 is not.
        return (instrumentTypes.contains(it.instrumentType) ||
                it.instrumentType == MarketInstrumentType.PublicOffering) &&
                tradeSettings.getOperationType(it.ccode, it.scode) != 2
    }

}
