package unnamed

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Param
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TrdAcc
import com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo.SecAdditionalInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.common.getCSCode
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.outmessages.common.AdditionalInfoRequest
import com.solnerix.basekmmcore.quikmessages.outmessages.common.AskPublicOffering
import com.solnerix.basekmmcore.quikmessages.sysmessages.ClassCacheSettings
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.marketservice.UniqueParamModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.withLock

class ExtendedMarketService(
    private val databaseService: DatabaseServiceApi,
    private val storageService: IStorageService,
    private val utils: MarketUtils,
    private val networkService: IBaseTransport,
    private val stringUtils: IStringUtils,
    private val dateUtils: IDateUtils,
    private val marketEvents: MarketEvents,
    ccs: ICoroutineContextService,
    private val serviceHelper: ServiceHelper
) : MarketService, MarketMessageSubscriber {

    private val databaseLazy = lazy { databaseService.getDatabase(ClassCacheList) }

    override val subscriber: IBaseMessageSubscriber
        get() = this

    private val pendingClasses = mutableListOf<TradeClass>()

    private val calcContext = ccs.getContext(CoroutineContextType.Calculate)

    private var _scope = CoroutineScope(calcContext)
    override val scope: CoroutineScope
        get() = _scope

    private var processor: IBaseMessageProcessor? = null
    var classCacheSettings: ClassCacheSettings? = null
    var classesLoaded = false
    var limitsLoaded = false


    private fun applyClassCache() {
        // Only classes that are valid and not yet processed are applied, and each is marked
        // processed, so calling this again skips classes already applied until reset clears the
        // flags.
        var classes = classCacheSettings?.classes?.values?.filter { !it.processed && it.valid}
        classes?.map {
            it.processed = true

            if (it.classObj == null) {
                it.classObj = it.getClassFromStr
            }
            it.classObj?.apply {
                enableTran = it.enableTran
                enableStop = it.enableStop
                enableQuotes = it.enableQuotes
                enableStopPeriod = it.enableStopPeriod
                enableLimit = it.enableLimit
                firmID = it.firm
                tranAvailable = it.tranAvailable
            }
            it.classObj
        }?.filterNotNull()?.run {
            map {
                // Common behavior bit 0x2000 marks a class with a public offering
                val offering = (it.commonBehavior and 0x2000L) == 0x2000L
                if (offering) {
                    it.offering = true
                    // AskPublicOffering is sent at most once, for the first offering class found;
                    // reset re-arms the flag.
                    if (offeringRequested) {
                        networkService.send(AskPublicOffering())
                        offeringRequested = false
                    }
                }
                // Keyed by class code, so re-applying a class reuses its ClassModel, adds it to
                // classModelList only once, and just swaps in the newer TradeClass.
                val cModel = classModels.getOrPut(it.ccode) {
                    ClassModel(it).also { classModelList.add(it) }
                }
                cModel.tradeClass = it

                it.secList.map { sec ->
                    val secModel = secModelsByCsCode.getOrPut(getCSCode(it, sec)) {
                        SecModelEntry(SecModel(cModel, sec).also {
                            cModel.secs.add(it)
                        })
                    }
                    secModel.secModel.sec = sec
                }
                marketEvents.fireMarketServiceSecModelsFlow()

                it.paramList.map { param ->
                    uniqueParams.getOrPut(param.quikName) {
                        UniqueParamModel(param.quikName).apply {
                            longName = param.longName
                            name = param.name
                        }.also {
                            uniqueParamList.add(it)
                        }
                    }
                    // This key format must match the one built in getParam, or lookups miss.
                    paramsByKey["${it.ccode}¦${param.quikName}"] = param
                }

                marketEvents.fireMarketServiceClassModel(cModel)
                networkService.send(AdditionalInfoRequest(cModel.tradeClass.ccode))
            }
        }

        classCacheSettings?.classes?.let { map ->
            getDatabase()
                ?.run {
                    // Only entries with a class object, not flagged notForSave and not of type 12
                    // are persisted, all within one transaction.
                    map.filter { it.value.classObj != null && !it.value.notForSave && it.value.classObj?.type != 12 }
                        .apply {
                            transaction {
                                forEach {
                                    save(it.key, it.value)
                                }
                            }
                        }
                }
        }
    }

    override fun killService() {
        // The scope is not replaced here, so nothing can run in it until reset.
        scope.cancel()
        processor?.stop()
        processor = null
    }

    override fun reset() {
        scope.cancel()
        // A cancelled scope cannot start new work, so a fresh scope with its own Job replaces it.
        _scope = CoroutineScope(calcContext + Job())

        classModels.clear()
        classModelList.clear()
        secModelsByCsCode.clear()
        uniqueParams.clear()
        paramsByKey.clear()
        uniqueParamList.clear()
        limitAccountsByClass.clear()
        limitsByKey.clear()
        accountsByFirm.clear()
        pendingClasses.clear()
        marketEvents.fireMarketServiceSecModelsFlow()
        offeringRequested = true
        classesLoaded = false
        // Cached classes become invalid as well as unprocessed, so applyClassCache ignores them
        // until they are marked valid again.
        classCacheSettings?.classes?.forEach {
            it.value.processed = false
            it.value.valid = false
        }
    }

    fun getDatabase(): ClassCacheList? {
        return databaseLazy.value
    }


    private val classModels = mutableMapOf<String, ClassModel>()
    private var offeringRequested = true

    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor
    }

    override fun start() {
        processor?.start()
    }

    private val classModelList = mutableListOf<ClassModel>()
    private val paramsByKey = mutableMapOf<String, Param>()
    fun getParam(ccode: String, paramName: String): Param? = paramsByKey["$ccode¦$paramName"]

    private val limitsByKey = mutableMapOf<String, DepoLimit>()

    private val secInfos = mutableMapOf<String, SecAdditionalInfo>()

    private val fallbackSecModels = mutableMapOf<String, SecModel>()

    private val secModelsByCsCode = mutableMapOf<String, SecModelEntry>()

    fun getOrCreateSecModel(ccode: String, scode: String): SecModel {
        // Fallback models live apart from secModelsByCsCode, so getSecModel never returns them,
        // and repeat calls for one code return the same instance.
        return fallbackSecModels.getOrPut(makeCSCode(ccode, scode)) {
            SecModel(ClassModel(TradeClass(ccode)), Sec(scode).apply { type = 2 })
        }
    }

    fun findSecModel(
        scode: String,
        firm: String,
        filter: (String, String) -> Boolean,
        trdacc: String,
        searchOtherAccounts: Boolean
    ): SecModel? {
        var secModel: SecModel? = null
        // The requested account's main margin classes are searched first, and the filter must
        // accept the class and security.
        accountsByFirm[firm]?.let {
            for (acc in it) {
                if (acc.trdAcc == trdacc) {
                    if (acc.mainMarginClasses.isNotEmpty()) {
                        secModel =
                            acc.mainMarginClasses.firstNotNullOfOrNull { ccode -> getSecModel(ccode, scode)?.takeIf { filter(ccode, scode) } }
                        if (secModel != null) {
                            break
                        }
                    }
                }
            }
        }

        // Other classes are scanned only if asked, in the order they were first added.
        if (secModel == null && searchOtherAccounts) {
            secModel =
                classModelList.firstNotNullOfOrNull { classModel -> classModel.tradeClass.ccode.let { ccode -> getSecModel(ccode, scode)?.takeIf { filter(ccode, it.sec.scode) } } }
        }
        return secModel
    }

    fun getParamStringValue(secModel: SecModel, quikParamName: String): String {
        // An unknown security or parameter yields an empty string, while a missing value is
        // formatted as 0.0.
        val entry = secModelsByCsCode[secModel.csCode] ?: return ""
        val param = getParam(secModel.classModel.tradeClass.ccode, quikParamName) ?: return ""
        val value = entry.paramValues[quikParamName] ?: 0.0
        // Param flags select the price, quantity or trade currency scale
        val scale = when {
            (param.flags and 0x10L) == 0x10L -> secModel.sec.scale
            (param.flags and 0x80L) == 0x80L -> secModel.sec.qtyScale
            (param.flags and 0x100L) == 0x100L -> {
                val tradeCurrency = utils.getTradeCurrency(secModel)
                // The scale is taken from the matching security in the first type 18 class,
                // defaulting to 2 when none is found.
                classModelList.find { it.tradeClass.type == 18 }?.secs?.find { it.sec.scode == tradeCurrency }?.sec?.qtyScale ?: 2
            }
            else -> param.scale
        }
        return when (param.type) {
            0, 1 -> stringUtils.format(value, scale)
            2 -> {
                val index = value.toInt()
                // An index outside the enum description list gives an empty string.
                if (param.enumDesc != null && index >= 0 && index < param.enumDesc?.size!!) param.enumDesc?.get(index)!! else ""
            }
            // A zero date or time value means unset and gives an empty string.
            3 -> if (value != 0.0) dateUtils.quikDateString(value.toInt(), dateUtils.QFMT_DAY_MONTH_YEAR) else ""
            4 -> if (value != 0.0) dateUtils.quikTimeString(value.toInt()) else ""
            // The raw double is not scaled, so 1.5 becomes "1.5%".
            5 -> "$value%"
            else -> value.toString()
        }
    }

    fun getSecModel(scode: String): SecModel? {
        // When several classes hold the same security code, the first one added wins.
        return secModelsByCsCode.values.find { it.secModel.sec.scode == scode }?.secModel
    }

    fun getSecModel(ccode: String, scode: String): SecModel? {
        return secModelsByCsCode[makeCSCode(ccode, scode)]?.secModel
    }

    fun getSecAdditionalInfo(cscode: String): SecAdditionalInfo? {
        return secInfos[cscode]
    }


    private val uniqueParams = mutableMapOf<String, UniqueParamModel>()

    private val uniqueParamList = mutableListOf<UniqueParamModel>()

    private val limitAccountsByClass = mutableMapOf<String, List<String>>()

    private val accountsByFirm = mutableMapOf<String, List<TrdAcc>>()

    val extraData = HashMap<String, Any>()

    private val metaLazy = lazy { databaseService.getDatabase(TradeClassStorage) }
    fun getMeta(): TradeClassStorage? {
        return metaLazy.value
    }

    suspend fun findDepoLimitAccount(ccode: String, ucode: String, firmId: String, depoType: Boolean): String {
        val storage = storageService.getStorage(21005) ?: return ""
        // Storage items are read under the storage mutex, so other holders of that lock cannot
        // change them during the search.
        return storage.storageMutex.withLock {
            // The first class account with a matching limit is chosen; with depoType only limits
            // with status 1 count, and an empty firmId matches any firm. Otherwise the class's
            // first account is used, or "" if the class is unknown.
            storage.items?.let { limits -> limitAccountsByClass[ccode]?.find { acc -> limits.any { item -> (item as DepoLimit).let { !(depoType && it.status != 1) && it.tradeAcc == acc && it.ucode == ucode && (firmId.isEmpty() || it.firmID == firmId) } } } ?: limitAccountsByClass[ccode]?.first() } ?: ""
        }
    }

    fun findTradeAccount(ccode: String, ucode: String): String {
        // This does not take the storage mutex and ignores status and firm.
        return storageService.getStorage(21005)?.let {storage->
                (storage.items?.let { limits ->
                    return limitAccountsByClass[ccode]?.find { acc -> limits.any { item -> (item as DepoLimit).let { it.tradeAcc == acc && it.ucode == ucode } } } ?: limitAccountsByClass[ccode]?.first() ?: ""
                } ?: "")
        } ?: ""
    }

    companion object {
        fun isCalcClassType(value: Int): Boolean {
            return value == 17 || value == 11 || value == 12 || value == 23
        }
    }
}
