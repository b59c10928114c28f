/*
 * Sets up the shared quotes logic of QuotesBaseViewModel for bonds. It passes every service to the
 * base class unchanged and limits the screen to the Bonds instrument type. It drops class codes
 * listed in either repo list of the app settings. BondsCurDataFactory supplies the start request.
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

class BondsViewModel(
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
     * The only instrument type this screen covers.
     */
    override val instrumentTypes = listOf(MarketInstrumentType.Bonds)

    /**
     * Rejects a class code that appears in classRepoCkList or classRepoCkKsuList. Settings are
     * read again on each call, so the newest settings object is used. Example: a code listed only
     * in classRepoCkKsuList gives false, and a code in neither list gives true. Empty lists accept
     * every code.
     */
    override fun acceptCcode(ccode: String): Boolean {
        val settings: InvestAppSettings = investAppInfoService.settings
        return settings.classRepoCkList.contains(ccode).not()
                && settings.classRepoCkKsuList.contains(ccode).not()
    }

    private val curDataFactory = BondsCurDataFactory

    /**
     * This is what the base class sees as its CurDataFactory; the private field holds the same
     * object.
     */
    override val startDataProvider: CurDataFactory = curDataFactory

}
