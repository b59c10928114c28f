/*
 * Configures the shared quotes view model for shares and passes every constructor service
 * unchanged to QuotesBaseViewModel. It differs from the base only through three overrides: a
 * single instrument type, a factory for the start request, and a filter on class codes. How the
 * base class uses these overrides is not decided here.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.MarketService
import unnamed.MarketStreamService

class SharesViewModel(
		ccs: ICoroutineContextService,
		serviceFlow: ServiceFlow,
		accountService: IAccountService,
		appSettingsServer: IAppSettingsService,
		investAppInfoService: IInvestAppInfoService,
		marketInstrumentService: IMarketInstrumentService,
		calculator: UtilCalculator,
		marketService: MarketService,
		marketStreamService: MarketStreamService,
		bitmapStorage: BitmapStorage,
) : QuotesBaseViewModel(ccs, serviceFlow, accountService, appSettingsServer, investAppInfoService, marketInstrumentService, calculator, marketService, marketStreamService, bitmapStorage) {

	/**
	 * A one-element list, so only Shares instruments are in scope.
	 */
	override val instrumentTypes: List<MarketInstrumentType> = listOf(MarketInstrumentType.Shares)

	/**
	 * Being a lambda, each invocation constructs a fresh CurDataStart rather than sharing one
	 * request object.
	 */
	override val startDataProvider: () -> CurDataStart = {
		CurDataStart().apply {
			// Thirteen parameter names are requested, from "last" through "complexproduct".
			addParams(
					"last", "bid", "offer", "prevprice", "close", "change", "lastchange", "yield", "buybackdate",
					"valtoday", "biddepth", "offerdepth", "complexproduct"
			)
		}
	}

	/**
	 * Returns true only when the code is in neither classRepoCkList nor classRepoCkKsuList. For
	 * example, a code found only in classRepoCkKsuList yields false.
	 */
	override fun acceptCcode(ccode: String) = with(investAppInfoService.settings) {
		ccode !in classRepoCkList && ccode !in classRepoCkKsuList
	}
}
