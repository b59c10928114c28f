/*
 * Sets up QuotesBaseViewModel for ETFs. It forwards every service to the base class and limits the
 * screen to the ETF instrument type. It uses the same repo-list class filter as the bond screen.
 * ETFCurDataFactory supplies the start request.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.CurDataFactory
import unnamed.MarketService
import unnamed.MarketStreamService

class ETFViewModel(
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
     * The ETF type is the only instrument type handled here.
     */
    override val instrumentTypes = listOf(MarketInstrumentType.ETF)

    /**
     * A class code passes only when it is absent from both classRepoCkList and classRepoCkKsuList.
     * Settings are fetched again on each call. Example: a code found in classRepoCkList returns
     * false even if the other list lacks it.
     */
    override fun acceptCcode(ccode: String): Boolean {
        val settings: InvestAppSettings = investAppInfoService.settings
        return settings.classRepoCkList.contains(ccode).not()
                && settings.classRepoCkKsuList.contains(ccode).not()
    }
    private val curDataFactory = ETFCurDataFactory

    /**
     * Handed to the base class as its CurDataFactory; curDataFactory is the same object.
     */
    override val startDataProvider: CurDataFactory = curDataFactory

}
