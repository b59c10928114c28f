/*
 * Sets up QuotesBaseViewModel for currencies and metals together. It accepts the Currency and
 * Metals instrument types and supplies CurrencyAndMetalsCurDataFactory. It filters security codes
 * per class with lists taken from the app settings. The settings object is captured once when the
 * view model is built.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.CurDataFactory
import unnamed.MarketService
import unnamed.MarketStreamService

class CurrencyAndMetalsViewModel(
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
     * Public handle on the same IInvestAppInfoService that the base class receives.
     */
    val investAppInfo = investAppInfoService
    /**
     * Read once at construction. If the service later returns a different settings object, this
     * view model keeps using the first one.
     */
    private val settings: InvestAppSettings = investAppInfo.settings

    override val instrumentTypes = listOf(MarketInstrumentType.Currency, MarketInstrumentType.Metals)
    override fun acceptCurrency(ccode: String, scode: String): Boolean {
        // Picks the list of allowed security codes by class code. Classes for which isCcodeCurMoex
        // is true use secCodeCurMoexList. A class equal to classCodeCUR uses secCodeCurList. Any
        // other class returns true at once, without a check. The isCcodeCurMoex test runs first,
        // so a class that matches both uses secCodeCurMoexList.
        val acceptList =
            if (marketInstrumentService.isCcodeCurMoex(ccode)) settings.secCodeCurMoexList
            else if (ccode == settings.classCodeCUR) settings.secCodeCurList
            else return true

        val isAccept =  acceptList.contains(scode)

        return isAccept
    }

    override fun acceptMetal(ccode: String, scode: String): Boolean {
        // When classCodeMTL contains the class code, the security code must be in secCodeMTL. Any
        // other class passes. Example: a class not in classCodeMTL returns true whatever the
        // security code is.
        val isAccept = if (settings.classCodeMTL.contains(ccode)) {
            settings.secCodeMTL.contains(scode)
        } else {
            true
        }

        return isAccept
    }

    private val curDataFactory = CurrencyAndMetalsCurDataFactory

    override val startDataProvider: CurDataFactory = curDataFactory


    /**
     * Visibility depends only on the type being Currency or Metals. No class or security code is
     * checked here.
     */
    override fun isInstrumentVisible(it: MarketInstrument): Boolean {
        return instrumentTypes.contains(it.instrumentType)
    }
}
