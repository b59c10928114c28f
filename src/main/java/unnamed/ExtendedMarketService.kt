/*
 * Keeps an in-memory market catalog built from the class cache settings. updateClasses turns each
 * new valid class into a ClassModel with its SecModels and params, files them in maps keyed by
 * class code, class/sec code and param name, and fires notifier events as it goes. The lookups
 * (getSecModel, findSecModel, getParam, getParamString) read only those maps, and the account
 * lookups combine classAccounts with DepoLimit storage. reset cancels the coroutine scope, makes a
 * fresh one, empties the maps and marks every class setting unprocessed and invalid. start does
 * nothing unless setProcessor was called first.
 */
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
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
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
    private val utils: UtilsService,
    private val networkService: IBaseTransport,
    private val stringUtils: IStringUtils,
    private val dateUtils: IDateUtils,
    override val marketEvents: IMarketServiceNotifier,
    ccs: ICoroutineContextService,
    override val classesInfo: ClassesSbpProvider
) : MarketService, MarketSubscriber {

    /**
     * The database is opened on first access to classCacheList, and lazy keeps whatever comes
     * back, null included, for later calls.
     */
    private val databaseLazy = lazy { databaseService.getDatabase(ClassCacheList) }

    /**
     * The service is its own subscriber because it implements MarketSubscriber.
     */
    override val subscriber: IBaseMessageSubscriber
        get() = this

    private val pendingClasses = mutableListOf<TradeClass>()

    private val calcContext = ccs.getContext(CoroutineContextType.Calculate)

    /**
     * This is a var because reset swaps in a new scope; a caller that stored the old scope keeps a
     * cancelled one.
     */
    private var _scope = CoroutineScope(calcContext)
    override val scope: CoroutineScope
        get() = _scope

    private var processor: IBaseMessageProcessor? = null
    /**
     * This is the source for updateClasses and reset; while it is null, updateClasses builds and
     * saves nothing.
     */
    override var classSettings: ClassCacheSettings? = null
    override var classesReady = false
    override var sbpAvailable = false
    override var appDataPending = false
    var limitsLoaded = false


    /**
     * Only classes that are valid and not yet processed are built, so repeated calls add just the
     * new ones. Existing models are reused, so references held elsewhere stay current.
     */
    override fun updateClasses() {
        var classes = classSettings?.classes?.values?.filter { !it.processed && it.valid}
        classes?.map {
            // The class is flagged before its classObj is resolved. A class whose classObj stays
            // null is therefore dropped by filterNotNull and not retried until reset clears the
            // flag.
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
                    it.isOffering = true
                    // The request goes out at most once between resets, however many offering
                    // classes arrive.
                    if (offeringRequested) {
                        networkService.send(AskPublicOffering())
                        offeringRequested = false
                    }
                }
                // Keyed by class code, so re-applying a class reuses its ClassModel, adds it to
                // classModels only once, and just swaps in the newer TradeClass.
                val cModel = classModelsByCode.getOrPut(it.ccode) {
                    ClassModel(it).also { classModels.add(it) }
                }
                cModel.tradeClass = it

                // An existing entry keeps its SecModel and only takes the newer Sec. New SecModels
                // are also appended to the class model's secs.
                it.secList.map { sec ->
                    val secModel = secEntries.getOrPut(it.getCSCode(sec)) {
                        SecModelEntry(SecModel(cModel, sec).also {
                            cModel.secs.add(it)
                        })
                    }
                    secModel.secModel.sec = sec
                }
                // This fires once per class, after that class's securities are in secEntries.
                marketEvents.fireMarketServiceSecModelsFlow()

                // uniqueParams are shared across classes. The first class that brings a quikName
                // sets its longName and name, and later classes do not overwrite them.
                it.paramList.map { param ->
                    uniqueParamsByQuikName.getOrPut(param.quikName) {
                        UniqueParamModel(param.quikName).apply {
                            longName = param.longName
                            name = param.name
                        }.also {
                            uniqueParams.add(it)
                        }
                    }
                    // The key joins class code and param name with ¦. For example, class "A" and
                    // param "P" give "A¦P", which getParam rebuilds the same way.
                    paramsByKey["${it.ccode}¦${param.quikName}"] = param
                }

                marketEvents.fireMarketServiceClassModel(cModel)
                networkService.send(AdditionalInfoRequest(cModel.tradeClass.ccode))
            }
        }

        // The whole settings map is passed to save, filtered, not only the classes built in this
        // call. Nothing is saved when classCacheList is null.
        classSettings?.classes?.let { map ->
            classCacheList
                ?.run {
                    map.filter { it.value.classObj != null && !it.value.notForSave && it.value.classObj?.type != 12 }
                        .let { save(it) }
                }
        }
    }

    /**
     * After this, start does nothing until setProcessor supplies a processor again.
     */
    override fun killService() {
        scope.cancel()
        processor?.stop()
        processor = null
    }

    override fun reset() {
        scope.cancel()
        // An explicit Job() replaces any Job in calcContext, so the new scope does not inherit the
        // job just cancelled.
        _scope = CoroutineScope(calcContext + Job())

        classModelsByCode.clear()
        classModels.clear()
        secEntries.clear()
        fallbackSecModels.clear()
        uniqueParamsByQuikName.clear()
        paramsByKey.clear()
        uniqueParams.clear()
        classAccounts.clear()
        limitsByKey.clear()
        firmAccounts.clear()
        pendingClasses.clear()
        marketEvents.fireMarketServiceSecModelsFlow()
        // With offeringRequested set, the next offering class triggers AskPublicOffering again.
        offeringRequested = true
        classesReady = false
        // Clearing processed lets updateClasses rebuild each class. Clearing valid keeps every
        // class skipped until something marks it valid again.
        classSettings?.classes?.forEach {
            it.value.processed = false
            it.value.valid = false
        }
    }

    override val classCacheList: ClassCacheList?
        get() = databaseLazy.value


    private val classModelsByCode = mutableMapOf<String, ClassModel>()
    private var offeringRequested = true

    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor
    }

    override fun start() {
        processor?.start()
    }

    override val classModels = mutableListOf<ClassModel>()
    private val paramsByKey = mutableMapOf<String, Param>()
    override fun getParam(ccode: String, paramName: String): Param? = paramsByKey["$ccode¦$paramName"]

    private val limitsByKey = mutableMapOf<String, DepoLimit>()

    override val secAdditionalInfos = mutableMapOf<String, SecAdditionalInfo>()

    private val fallbackSecModels = mutableMapOf<String, SecModel>()

    override val secEntries = mutableMapOf<String, SecModelEntry>()

    /**
     * The result is the real model when secEntries has one, otherwise a placeholder keyed by the
     * same class/sec code.
     */
    override fun getOrCreateSecModel(ccode: String, scode: String): SecModel {
        // Fallback models live apart from secEntries, so getSecModel never returns them,
        // and repeat calls for one code return the same instance.
        return getSecModel(ccode, scode) ?: fallbackSecModels.getOrPut(makeCSCode(ccode, scode)) {
            // The placeholder's ClassModel is not added to classModels, so class scans never see
            // it.
            SecModel(ClassModel(TradeClass(ccode)), Sec(scode).apply { type = 2 })
        }
    }

    /**
     * The search first tries the trading account trdacc of the firm. It walks that account's main
     * margin classes in order and takes the first class that has the security and passes filter.
     * Only if that finds nothing and searchOtherAccounts is set does it scan every class model in
     * insertion order.
     */
    override fun findSecModel(
        scode: String,
        firm: String,
        filter: (String, String) -> Boolean,
        trdacc: String,
        searchOtherAccounts: Boolean
    ): SecModel? {
        var secModel: SecModel? = null
        firmAccounts[firm]?.let {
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

        if (secModel == null && searchOtherAccounts) {
            secModel =
                classModels.firstNotNullOfOrNull { classModel -> classModel.tradeClass.ccode.let { ccode -> getSecModel(ccode, scode)?.takeIf { filter(ccode, it.sec.scode) } } }
        }
        return secModel
    }

    /**
     * The result is "" when the security has no entry or its class lacks the param. A missing
     * value is formatted as 0.0.
     */
    override fun getParamString(secModel: SecModel, quikParamName: String): String {
        val entry = secEntries[secModel.csCode] ?: return ""
        val param = getParam(secModel.classModel.tradeClass.ccode, quikParamName) ?: return ""
        val value = entry.params[quikParamName] ?: 0.0
        // Param flags select the price, quantity or trade currency scale
        val scale = when {
            (param.flags and 0x10L) == 0x10L -> secModel.sec.scale
            (param.flags and 0x80L) == 0x80L -> secModel.sec.qtyScale
            (param.flags and 0x100L) == 0x100L -> {
                val tradeCurrency = utils.getTradeCurrency(secModel)
                // This uses the quantity scale of the trade currency's security in the class of
                // type 18. It falls back to 2 when no such class or security exists.
                classModels.find { it.tradeClass.type == 18 }?.secs?.find { it.sec.scode == tradeCurrency }?.sec?.qtyScale ?: 2
            }
            else -> param.scale
        }
        return when (param.type) {
            0, 1 -> stringUtils.format(value, scale)
            2 -> {
                // The value is truncated to an index; one outside enumDesc gives "".
                val index = value.toInt()
                if (param.enumDesc != null && index >= 0 && index < param.enumDesc?.size!!) param.enumDesc?.get(index)!! else ""
            }
            // A value of zero gives "" for this type and the next.
            3 -> if (value != 0.0) dateUtils.quikDateString(value.toInt(), dateUtils.QFMT_DAY_MONTH_YEAR) else ""
            4 -> if (value != 0.0) dateUtils.quikTimeString(value.toInt()) else ""
            // The raw double is used without scaling, so 1.5 becomes "1.5%".
            5 -> "$value%"
            else -> value.toString()
        }
    }

    /**
     * This is a linear scan. When several classes list the same scode, the entry inserted first
     * wins, since mutableMapOf keeps insertion order.
     */
    override fun getSecModel(scode: String): SecModel? {
        return secEntries.values.find { it.secModel.sec.scode == scode }?.secModel
    }

    override fun getSecModel(ccode: String, scode: String): SecModel? {
        return secEntries[makeCSCode(ccode, scode)]?.secModel
    }

    override fun getSecAdditionalInfo(cscode: String): SecAdditionalInfo? {
        return secAdditionalInfos[cscode]
    }


    /**
     * This index and uniqueParams are filled together in updateClasses and emptied together by
     * reset.
     */
    val uniqueParamsByQuikName = mutableMapOf<String, UniqueParamModel>()

    val uniqueParams = mutableListOf<UniqueParamModel>()

    /**
     * The app's own parameters (ParamSource), registered at start-up next to the QUIK ones.
     */
    val fakeParams = mutableListOf<ParamSource>()

    override val classAccounts = mutableMapOf<String, MutableList<String>>()

    override val firmAccounts = mutableMapOf<String, MutableList<TrdAcc>>()

    override val positionKeeping = mutableMapOf<String, Boolean>()

    override val accountsByKey = mutableMapOf<String, TrdAcc>()

    val extraData = HashMap<String, Any>()

    private val metaLazy = lazy { databaseService.getDatabase(TradeClassStorage) }
    override val messageChannel: TradeClassStorage?
        get() = metaLazy.value

    /**
     * Under the storage mutex, this picks the class's first account that has a DepoLimit with the
     * same ucode. An empty firmId matches any firm, and with depoType the limit's status must also
     * be 1. With no match it takes the class's first account. The result is "" when the storage or
     * its items are missing or the class has no accounts.
     */
    override suspend fun findDepoLimitAccount(ccode: String, ucode: String, firmId: String, depoType: Boolean): String {
        val storage = storageService.getStorage<DepoLimit>(21005) ?: return ""
        return storage.storageMutex.withLock {
            storage.items?.let { limits -> classAccounts[ccode]?.find { acc -> limits.any { item -> (item as DepoLimit).let { !(depoType && it.status != 1) && it.tradeAcc == acc && it.ucode == ucode && (firmId.isEmpty() || it.firmID == firmId) } } } ?: classAccounts[ccode]?.first() } ?: ""
        }
    }

    /**
     * This is the same account search without the firm and status checks, and it reads storage
     * items without taking the mutex.
     */
    override fun findTradeAccount(ccode: String, ucode: String): String {
        return storageService.getStorage<DepoLimit>(21005)?.let {storage->
                (storage.items?.let { limits ->
                    return classAccounts[ccode]?.find { acc -> limits.any { item -> (item as DepoLimit).let { it.tradeAcc == acc && it.ucode == ucode } } } ?: classAccounts[ccode]?.first() ?: ""
                } ?: "")
        } ?: ""
    }

}
