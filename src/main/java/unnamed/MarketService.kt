/*
 * Declares the read side of a market model. It exposes a list of ClassModel, a map of
 * SecModelEntry keyed by string, and lookups by code strings that return SecModel, Param,
 * SecAdditionalInfo and account strings.
 */
package unnamed

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Param
import com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo.SecAdditionalInfo
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.basekmmcore.utils.market.SecModel

/**
 * Market model service: trade classes, their securities and parameters (implemented by
 * ExtendedMarketService).
 */
interface MarketService : IService {
    val classModels: List<ClassModel>
    val secEntries: Map<String, SecModelEntry>

    /**
     * The nullable lookups return null when nothing matches. getOrCreateSecModel is declared
     * non-null, so callers of it never need a null check.
     */
    fun getSecModel(scode: String): SecModel?
    fun getSecModel(ccode: String, scode: String): SecModel?
    fun getOrCreateSecModel(ccode: String, scode: String): SecModel
    /**
     * cNet defaults to true, so callers may leave it out; filter takes two strings and decides
     * which candidates count.
     */
    fun findSecModel(sCode: String, fcode: String, filter: (String, String) -> Boolean, tAcc: String, cNet: Boolean = true): SecModel?
    fun getParam(ccode: String, paramName: String): Param?
    fun getParamString(secModel: SecModel, quikParamName: String): String
    fun getSecAdditionalInfo(cscode: String): SecAdditionalInfo?
    suspend fun findDepoLimitAccount(ccode: String, ucode: String, firmId: String, depoType: Boolean): String
    fun findTradeAccount(ccode: String, ucode: String): String
}
