/*
 * Specializes the shared quotes screen for currency instruments. Every service is passed unchanged
 * to QuotesBaseViewModel, and three hooks shape its behaviour: the instrument types to request, a
 * per-instrument filter, and a factory for the market-data request. The filter reads
 * getInstrumentTypes, so both always agree on which instruments belong here.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.IMarketService
import unnamed.IMarketStreamService

class CurrencyViewModel (
    ccs: ICoroutineContextService,
    serviceFlow: ServiceFlow,

    accountService: IAccountService,
    appSettingsServer: IAppSettingsService,
    investAppInfoService: IInvestAppInfoService,
    marketInstrumentService: IMarketInstrumentService,
    calculator: UtilCalculator,
    marketService: IMarketService,
    marketStreamService: IMarketStreamService,
    bitmapStorage: BitmapStorage,
): QuotesBaseViewModel(
    ccs=ccs,
    serviceFlow=serviceFlow,
    accountService=accountService,
    appSettingsServer=appSettingsServer,
    investAppInfoService=investAppInfoService,
    marketInstrumentService=marketInstrumentService,
    calculator=calculator,
    marketService=marketService,
    marketStreamService=marketStreamService,
    bitmapStorage=bitmapStorage
) {
    override fun getInstrumentTypes(): List<MarketInstrumentType> {
        return listOf(MarketInstrumentType.Currency)
    }

    /**
     * Accepts an instrument only when its type is in getInstrumentTypes. A Currency instrument
     * passes, while a bond or a share is rejected. Extending that list widens this filter as well.
     */
    override fun isAllowedInstrument(it: MarketInstrument): Boolean {
        return  it.instrumentType in getInstrumentTypes()
    }

    /**
     * Returns a factory instead of a finished request, so each call of the returned lambda builds
     * a new CurDataStart. Each one carries the same fifteen field names, and no request object is
     * reused between calls.
     */
    override fun getCurDataProvider(): () -> Any {
        return {
            CurDataStart().apply {
                addParams(
                    "last", "bid", "offer", "close", "prevprice", "change", "lastchange", "yield", "buybackdate",
                    "valtoday", "status", "tradingstatus", "biddepth", "offerdepth", "complexproduct"
                )
            }
        }
    }
}
