/*
 * Declares, as an INotifier, four events the market instrument service can fire: repo
 * availability, instrument changes, invest instrument cache events and an after-depo-position
 * signal.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.subscriptionservice.AppEvents

interface IMarketInstrumentServiceNotifier : INotifier {
    fun fireMarketInstrumentServiceRepoAvailable(type: Boolean)
    fun fireMarketInstrumentServiceInstrumentsChange()
    fun fireMarketInstrumentServiceInvestInstrumentCachesEvent(type: AppEvents.InvestInstrumentCaches)
    fun fireMarketInstrumentServiceAfterDepoPosition()
}
