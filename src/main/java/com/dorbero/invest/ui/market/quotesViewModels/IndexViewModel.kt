/*
 * Sets up QuotesBaseViewModel for indexes. It forwards all services, limits the screen to the
 * Index instrument type, and supplies IndexCurDataFactory. Unlike the bond and ETF screens, it
 * overrides no class or visibility check, so those follow whatever QuotesBaseViewModel provides.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.CurDataFactory
import unnamed.MarketService
import unnamed.MarketStreamService

class IndexViewModel(
    ccs: ICoroutineContextService,
    serviceFlow: ServiceFlow,
    accountService: IAccountService,
    appSettingsServer: IAppSettingsService,
    investAppInfoService: IInvestAppInfoService,
    marketInstrumentService: IMarketInstrumentService,
    calculator: UtilCalculator,
    marketService: MarketService,
    marketStreamService: MarketStreamService,
    bitmapStorage: BitmapStorage
) : QuotesBaseViewModel(
    ccs, serviceFlow, accountService, appSettingsServer, investAppInfoService, marketInstrumentService,
    calculator, marketService, marketStreamService, bitmapStorage
) {
    /**
     * Index is the only instrument type listed for this screen.
     */
    override val instrumentTypes = listOf(MarketInstrumentType.Index)
    private val curDataFactory = IndexCurDataFactory
    /**
     * The base class reads this as its CurDataFactory; it is the IndexCurDataFactory object.
     */
    override val startDataProvider: CurDataFactory = curDataFactory

}
