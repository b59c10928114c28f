/*
 * Declares five callbacks that push market-service results to an implementer: an app-data-ready
 * event, a ClassModel, an SBP availability flag, a no-argument sec-models signal and a BookEvent
 * list.
 */
package unnamed

import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.utils.market.ClassModel

interface IMarketServiceNotifier {
    fun fireMarketServiceAppDataReadyEvent(event: AppEvents.AppDataReadyEvent)
    fun fireMarketServiceClassModel(model: ClassModel)
    fun fireMarketServiceSBPAvailable(available: Boolean)
    fun fireMarketServiceSecModelsFlow()
    fun fireCurDataInfo(curDataInfos: List<BookEvent>)
}
