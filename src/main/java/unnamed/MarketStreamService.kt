/*
 * Declares a market data service that also receives messages as an IBaseMessageSubscriber. It
 * handles CurDataStart, releases all bookings and reads parameter values by class code, security
 * code and parameter name.
 */
package unnamed

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import com.solnerix.basekmmcore.utils.market.SecModel

/**
 * Market data stream: books securities (CurDataStart) and answers the current parameter values
 * (implemented by MarketParamStore).
 */
interface MarketStreamService : IService, IBaseMessageSubscriber {
    fun handleCurDataStart(curDataStart: CurDataStart)
    fun unBookAll()
    fun getCurrencyCode(secModel: SecModel): String
    /**
     * Declared non-null, unlike the Param? lookup in MarketService, so callers get a String back.
     */
    fun getParam(ccode: String, scode: String, paramName: String): String
    /**
     * Takes any number of parameter names and returns Double?, so callers must handle null.
     */
    fun findFirstNonZeroDouble(ccode: String, sCode: String, vararg paramNames: String): Double?
    fun findParamDouble(secModel: SecModel, filter: (Double?) -> Boolean, vararg paramName: String): Double?
}
