/*
 * Holds the state of the general new-order screen for one instrument, identified by ccode and
 * scode. The instrument is looked up lazily, first through getInstrument and then through
 * getMarketInstrument. The init block derives three flags from the app settings and from that
 * instrument, and because init reads instrument, the lookup actually runs during construction.
 */
package com.dorbero.invest.ui.neworder

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.base.BaseGPBViewModel

class NewOrderGeneralViewModel(
    val ccode: String,
    val scode: String,
    val marketInstrumentService: IMarketInstrumentService,
    investSettings: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    var isReady = true
    /**
     * This is null when neither lookup finds the pair, and the flags below then treat the
     * instrument type as null.
     */
    val instrument: MarketInstrument? by lazy {
        marketInstrumentService.getInstrument(ccode, scode)
            ?: marketInstrumentService.getMarketInstrument(ccode, scode)
    }
    val isClassRepoCkKsu: Boolean
    val isCurrencyValid: Boolean
    val isPublicOffering: Boolean

    init {
        val settings: InvestAppSettings = investSettings.settings
        val isClassRepoCk = ccode in settings.classRepoCkList || ccode in settings.classRepoCkKsuList
        // This is true only for codes listed in classRepoCkKsuList; a code found only in
        // classRepoCkList leaves it false.
        isClassRepoCkKsu = ccode in settings.classRepoCkKsuList
        // A null type is passed through when the instrument was not found.
        isCurrencyValid = marketInstrumentService.checkCurrencyMOEX(ccode, instrument?.instrumentType)
        // This is false when the instrument is null.
        isPublicOffering = instrument?.instrumentType == MarketInstrumentType.PublicOffering
    }
}
