/*
 * Keeps the app's catalogue of market instruments. It builds MarketInstrument objects from class
 * models sent by the market service, from invest-instrument answers (read from the database caches
 * or received later), from placement ideas, from depo positions and from the saved web profile. It
 * files them into several maps keyed by makeCSCode. allInstrumentsByCsCode holds every instrument
 * built, marketInstrumentByCsCode holds only those meant to be shown, and originalInstrumentList
 * mirrors the user's saved list, which saveOriginal sends back as a whole. Many updates run as
 * coroutines on the Calculate context under serviceMutex, while some handlers touch the maps
 * directly. Instruments whose creation throws are queued and retried when app data is ready.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.SimpleJsonParser
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.IdeaHash
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.Original
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.SecurityList
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.UserProfileAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.WebProfile
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskInvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskInvestInstruments
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.ProfileSaveReq
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentimagestorage.InvestInstrumentImageDBStorage
import com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentstorage.InvestInstrumentDBStorage
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IdeaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.BookEvent
import unnamed.ExtendedMarketService
import unnamed.MarketService
import kotlin.coroutines.CoroutineContext

/**
 * Serves both as the service and as its own subscriber: the subscriber property returns this, and
 * scope exposes the internal coroutine scope, so callers can launch work on the same context.
 */
internal class MarketInstrumentService(
    private val gpbDBService: IGPBDatabaseService,
    private val marketService: MarketService,
    private val investAppInfoService: IInvestAppInfoService,
    private val marketInstrumentFactory: MarketInstrumentFactory,
    private val notifier: IMarketInstrumentServiceNotifier,
    ccs: ICoroutineContextService
): IMarketInstrumentService, IMarketInstrumentServiceSubscriber {

    /**
     * Both storages are resolved lazily on first use and may be null;
     * loadInvestInstrumentsFromCaches then reads nothing from the null one and still marks the
     * caches as loaded.
     */
    private val investInstrumentStorage: InvestInstrumentDBStorage?
            by lazy { gpbDBService.instrumentsStorage }
    private val investInstrumentImagesStorage: InvestInstrumentImageDBStorage?
            by lazy { gpbDBService.instrumentImagesStorage }

    /**
     * Set once by loadInvestInstrumentsFromCaches and not cleared by reset(). Until it is true,
     * requestImage sends nothing and sets no flag.
     */
    private var isInvestInstrumentCachesLoaded = false

    /**
     * Makes AskInvestInstruments go out only once until reset() sets it back to true.
     */
    private var isFirstAskInvestInstruments = true

    /**
     * Every coroutine launched by this class runs in this context through serviceScope.
     */
    private val serviceThread: CoroutineContext = ccs.getContext(CoroutineContextType.Calculate)

    private val serviceScope = CoroutineScope(serviceThread)

    override val scope: CoroutineScope
        get() = serviceScope

    /**
     * Mutex is not reentrant. Code already holding it never locks it again inline; it launches a
     * new coroutine instead, which waits until the current block releases the lock.
     */
    private val serviceMutex: Mutex = Mutex()

    // Пользовательский список инструментов
    private var originalInstrumentList = hashMapOf<String, SecurityList>()

    // Моковые инструменты
    private val fakeInstruments = hashMapOf<String, MarketInstrument>()

    // Все ценные бумаги из QuikService + из ответа о размещении
    private val allInstrumentsByCsCode = hashMapOf<String, MarketInstrument>()

    // Валюты и ДЗМ
    private val currencyAndMetalsInstruments = hashMapOf<String, MarketInstrument>()

    /**
     * Turned on by onCurData when a phase-state parameter arrives; only reset() turns it off.
     */
    override var isPhaseStateReceived: Boolean = false
        private set

    // Проверка по CurData
    private val curDataParamsForFilter = setOf("regphasestate", "alcphasestate", "plcphasestate")

    // Инструменты, для которых надо отобразить инструкции
    private val instructionInstruments = hashMapOf<String, MarketInstrument>()

    // Данные для по ценным бумагам
    private val investInstrumentByCSCode = hashMapOf<String, InvestInstrument>()

    // Инструменты, попадающие под условия отображения
    private val marketInstrumentByCsCode = hashMapOf<String, MarketInstrument>()

    // Публичные размещения + доступные из класса IdeaPlacement публичные размещения
    private val investInstrumentsAnswer = hashMapOf<String, InvestInstrument>()

    // Признаки запроса картинки
    private val isImageRequestedByCsCode = hashMapOf<String, Boolean>()

    // Ответы о размещении + добавленные в портфолио (появляются с подпиской на идеи)
    private val placements: HashSet<InvestIdeasAnswer> = hashSetOf()

    /**
     * Set by checkRepoCK when a class from classRepoCkKsuList is seen. reset() leaves both repo
     * flags as they are.
     */
    override var isRepoCKwithKSYavailable = false
        private set

    override var isRepoCKwithoutKSYavailable = false
        private set

    // Инструменты, для которых не удалось создать MarketInstrument
    private val marketInstrumentsForReprocess = mutableListOf<MarketInstrumentReprocess>()

    /**
     * Kept so onAppDataReadyEvent can apply the last received profile again once classes are
     * loaded.
     */
    private var webProfileList: List<WebProfile>? = null

    /**
     * One IdeaHash per cached csCode, with a null first argument and the cached hash. The values
     * go out with the first AskInvestInstruments.
     */
    private val investInstrumentHashes = hashMapOf<String, IdeaHash>()

    /**
     * Set by setProcessor. Until then every send and start call here is skipped through the
     * null-safe call.
     */
    private var processor: MessageProcessorWithSend? = null

    /**
     * Metal and MOEX-currency classes are ignored. The rest run under the mutex: build a fresh
     * instrument, show it, mark the saved entry as favourite and in the list, send the whole list
     * and notify.
     */
    override fun addInstrumentToFavorite(ccode: String, scode: String) {

        if (isCcodeMetal(ccode) || isCcodeCurMoex(ccode)) {
            return
        }

        serviceScope.launch {
            serviceMutex.withLock {

                // The saved entry's priority wins over the invest instrument's. Null, zero or
                // negative becomes Int.MAX_VALUE - 1: for example, 0 gives 2147483646, while 5
                // stays 5.
                val priority: Int? = originalInstrumentList[makeCSCode(ccode, scode)]?.priority ?: investInstrumentByCSCode[makeCSCode(ccode, scode)]?.priority

                val marketInstrument = marketInstrumentFactory.createInstrument(ccode, scode).apply {
                    priorityInstrument = if (priority != null && priority > 0) priority else Int.MAX_VALUE - 1
                }

                marketInstrumentByCsCode[makeCSCode(ccode, scode)] = marketInstrument

                // Rewrites the saved entry with the favourite and list flags on. inbrokerlist and
                // inportfoliolist are carried over from the old entry, or false when there was
                // none.
                originalInstrumentList[makeCSCode(ccode, scode)] =
                    SecurityList(
                        ccode, scode, true, true,
                        marketInstrument.priorityInstrument,
                        originalInstrumentList[makeCSCode(ccode, scode)]?.inbrokerlist ?: false,
                        inportfoliolist = originalInstrumentList[makeCSCode(ccode, scode)]?.inportfoliolist ?: false
                    )

                // Sends every saved entry, not only the changed one, so the server-side copy is
                // replaced in full.
                saveOriginal()

                notifier.fireMarketInstrumentServiceInstrumentsChange()
            }
        }
    }

    /**
     * Same flow as addInstrumentToFavorite but without the currency and metal guard, so those
     * classes can be added. The third SecurityList argument is false instead of true.
     */
    override fun addInstrumentToList(ccode: String, scode: String) {
        serviceScope.launch {

            serviceMutex.withLock {

                val priority: Int? = originalInstrumentList[makeCSCode(ccode, scode)]?.priority ?: investInstrumentByCSCode[makeCSCode(ccode, scode)]?.priority

                val marketInstrument = marketInstrumentFactory.createInstrument(ccode, scode).apply {
                    priorityInstrument = if (priority != null && priority > 0) priority else Int.MAX_VALUE - 1
                }

                marketInstrumentByCsCode[makeCSCode(ccode, scode)] = marketInstrument

                originalInstrumentList[makeCSCode(ccode, scode)] =
                    SecurityList(
                        ccode, scode, false, true,
                        marketInstrument.priorityInstrument,
                        originalInstrumentList[makeCSCode(ccode, scode)]?.inbrokerlist ?: false,
                        inportfoliolist = originalInstrumentList[makeCSCode(ccode, scode)]?.inportfoliolist ?: false
                    )

                saveOriginal()

                notifier.fireMarketInstrumentServiceInstrumentsChange()
            }
        }
    }

    /**
     * True only for the Currency type in a class listed in classCodeCurMoexList; either condition
     * alone gives false.
     */
    override fun checkCurrencyMOEX(ccode: String, instrumentType: MarketInstrumentType?): Boolean =
        instrumentType == MarketInstrumentType.Currency && isCcodeCurMoex(ccode)

    /**
     * True when the class is in either repo list from settings.
     */
    private fun checkCCode(ccode: String): Boolean =
        investAppInfoService.settings.classRepoCkList.contains(ccode) || investAppInfoService.settings.classRepoCkKsuList.contains(ccode)

    /**
     * Only turns the repo flags on. Once either flag is true, every later class model fires the
     * repo-available event again with true.
     */
    private fun checkRepoCK(ccode: String) {
        if (investAppInfoService.settings.classRepoCkList.contains(ccode)) {
            isRepoCKwithoutKSYavailable = true
        }

        if (investAppInfoService.settings.classRepoCkKsuList.contains(ccode)) {
            isRepoCKwithKSYavailable = true
        }

        if (isRepoCKavailable) {
            notifier.fireMarketInstrumentServiceRepoAvailable(true)
        }
    }

    /**
     * Rebuilt and re-filtered on each read, so the result follows the current settings and sec
     * models.
     */
    override val allInstrumentList: List<MarketInstrument>
        get() =
        allInstrumentsByCsCode.values.filter { isInstrumentValid(it.ccode, it.scode) }

    override val allInstruments: List<MarketInstrument>
        get() =
        allInstrumentsByCsCode.values.filter {
            // Same as allInstrumentList but also drops classes whose tradeClass.type is 18, the
            // type that onClassModel subscribes to CurData for.
            isInstrumentValid(it.ccode, it.scode) && it.secModel.classModel.tradeClass.type != 18
        }

    /**
     * For MOEX currency classes with a positive qtyScale, the lot is scaled by applyScale.
     * Otherwise the raw lot is printed. A null model gives "0".
     */
    override fun getCountLotTitle(model: SecModel?, ccode: String): String =
        model?.sec?.let { sec ->
            if (isCcodeCurMoex(ccode) && sec.qtyScale > 0)
                sec.lot.applyScale(sec.qtyScale).toString()
            else
                sec.lot.toString()
        } ?: "0"

    override val currencyAndMetalsInstrumentList: List<MarketInstrument>
        get() =
        currencyAndMetalsInstruments.values.filter { isInstrumentValid(it.ccode, it.scode) }

    /**
     * Returns the image as it is now, possibly empty. The request sent as a side effect is
     * answered later through onInvestInstrumentImage, which writes into the same stored objects.
     */
    override fun getB64Image(instrument: InvestInstrument): String {
        if (instrument.image.isEmpty()) requestImage(instrument.classCode, instrument.secCode)

        return instrument.image
    }

    /**
     * Built once per csCode with the last factory argument set to true, then reused. reset() does
     * not clear this map.
     */
    override fun getFakeInstrument(ccode: String, scode: String): MarketInstrument =
        fakeInstruments.getOrPut(makeCSCode(ccode, scode)) {
            marketInstrumentFactory.createInstrument(ccode, scode, null, null, true)
        }

    /**
     * Walks tradeAccList in order, finds the sec model in firmFond for each account, and returns
     * the first built instrument that passes isInstrumentValid and is not of class type 18.
     */
    override fun getFirstInstrument(scode: String): MarketInstrument? =
        with(investAppInfoService.settings) {
            tradeAccList.firstNotNullOfOrNull { tradeAcc ->
                val secModel = marketService.findSecModel(scode, firmFond, { _, _ -> true }, tradeAcc)
                val scsCode = secModel?.csCode ?: ""
                val instrument = allInstrumentsByCsCode[scsCode]

                if (instrument != null
                    && isInstrumentValid(instrument.ccode, instrument.scode)
                    && instrument.secModel.classModel.tradeClass.type != 18
                ) instrument else null
            }
        }

    /**
     * Same search as getFirstInstrument, but over the SPB accounts and firmSpb.
     */
    override fun getFirstInstrumentForSbp(scode: String): MarketInstrument? =
        with(investAppInfoService.settings) {
            tradeAccSpbList.firstNotNullOfOrNull { tradeAcc ->
                val secModel = marketService.findSecModel(scode, firmSpb, { _, _ -> true }, tradeAcc)
                val scsCode = secModel?.csCode ?: ""
                val instrument = allInstrumentsByCsCode[scsCode]

                if (instrument != null
                    && isInstrumentValid(instrument.ccode, instrument.scode)
                    && instrument.secModel.classModel.tradeClass.type != 18
                ) instrument else null
            }
        }

    /**
     * Matches by secCode only, ignoring the class. When both operations exist for one code, the
     * public offering answer wins because it is checked first.
     */
    override fun getIdeaOperationType(scode: String): IdeaType? = when {
        placements.any { it.secCode == scode && it.operation == IdeaType.IdeaPublicOfferingType.operation } -> IdeaType.IdeaPublicOfferingType
        placements.any { it.secCode == scode && it.operation == IdeaType.IdeaPlacementType.operation } -> IdeaType.IdeaPlacementType
        else -> null
    }

    override fun getInstructionInstrument(ccode: String, scode: String): MarketInstrument? =
        instructionInstruments[makeCSCode(ccode, scode)]

    /**
     * HashMap order is not defined, so with several matches which one is returned is not fixed.
     */
    override fun getInstrument(predicate: (MarketInstrument) -> Boolean): MarketInstrument? =
        allInstrumentsByCsCode.values.firstOrNull(predicate)

    /**
     * Checks run in this order: placement, currency, metals, offering class, then sec type. A
     * negdeal class whose scode has a placement answer is a Placement before any sec model is
     * read.
     */
    override fun getInstrumentType(
        ccode: String,
        scode: String,
        secModel: SecModel?
    ): MarketInstrumentType {
        if (investAppInfoService.settings.classNegDealList.contains(ccode)
            && placements.map { it.secCode }.contains(scode)
        ) return MarketInstrumentType.Placement

        val settings = investAppInfoService.settings

        return when {
            // classCodeCUR is compared as a single value, while the MOEX list and classCodeMTL are
            // membership checks.
            settings.classCodeCUR == ccode || isCcodeCurMoex(ccode) -> MarketInstrumentType.Currency
            settings.classCodeMTL.contains(ccode) -> MarketInstrumentType.Metals
            else -> {
                // Falls back to getOrCreateSecModel, so model is non-null here and the type checks
                // below always have a sec to read.
                val model = secModel ?: marketService.getSecModel(ccode, scode)
                ?: marketService.getOrCreateSecModel(ccode, scode)

                when {
                    model.classModel.tradeClass.isOffering -> MarketInstrumentType.PublicOffering
                    // Вид инструмента определяется по типу и подтипу бумаги
                    else -> model.sec.let { ltsec ->
                        when (ltsec.type) {
                            9 -> MarketInstrumentType.Index
                            1 -> {
                                val subType = ltsec.subType
                                val fundTypes = settings.fundTypes
                                // A non-empty fundTypes setting replaces the built-in subtypes.
                                // For example, fundTypes [7] with subType 14 gives Unknown, while
                                // subType 1 is still Shares because the share check comes first.
                                val isFund = if (fundTypes.isNotEmpty())
                                    fundTypes.contains(subType)
                                else
                                    subType == 7 || subType == 14 || subType == 5 || subType == 4 || subType == 3

                                when {
                                    subType == 1 || subType == 2 || subType == 6 || subType == 12 -> MarketInstrumentType.Shares
                                    isFund -> MarketInstrumentType.ETF
                                    else -> MarketInstrumentType.Unknown
                                }
                            }
                            // Type 2 in a negdeal class reaches here only when no placement answer
                            // matched it above, and is then Unknown.
                            2 -> {
                                if (investAppInfoService.settings.classNegDealList.contains(ccode))
                                    MarketInstrumentType.Unknown
                                else
                                    MarketInstrumentType.Bonds
                            }
                            // Instructions never enter the main maps; onClassModel files them in
                            // instructionInstruments.
                            12 -> MarketInstrumentType.Instructions
                            else -> MarketInstrumentType.Unknown
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts shown instruments. With isRepo the requested type is ignored and only Shares or Bonds
     * in repo classes count. Otherwise repo classes are excluded: a Shares instrument in a repo
     * class counts for isRepo=true but not for (Shares, false).
     */
    override fun getInstrumentsSize(
        byMarketInstrumentType: MarketInstrumentType,
        isRepo: Boolean
    ): Int =
        marketInstrumentByCsCode.count { (_, marketInstrument) ->
            val repoCK = checkCCode(marketInstrument.ccode)
            when {
                isRepo -> repoCK && (marketInstrument.instrumentType == MarketInstrumentType.Shares
                        || marketInstrument.instrumentType == MarketInstrumentType.Bonds)
                else -> !repoCK && marketInstrument.instrumentType == byMarketInstrumentType
            }
        }

    /**
     * Falls back to any stored instrument with the same secCode in another class; with several,
     * HashMap order decides.
     */
    override fun getInvestInstrument(ccode: String, scode: String): InvestInstrument? =
        investInstrumentByCSCode[makeCSCode(ccode, scode)] ?: investInstrumentByCSCode.values.find { it.secCode == scode }

    /**
     * Tries the given classes in list order, then the same secCode-only fallback as the
     * single-class overload.
     */
    override fun getInvestInstrument(ccodes: List<String>, scode: String): InvestInstrument? =
        ccodes.firstNotNullOfOrNull { ccode ->
            investInstrumentByCSCode[makeCSCode(ccode, scode)]
        } ?: investInstrumentByCSCode.values.find { it.secCode == scode }

    override fun getMarketInstrument(ccode: String, scode: String): MarketInstrument? =
        marketInstrumentByCsCode[makeCSCode(ccode, scode)]

    /**
     * Returns the first class in list order that has a shown instrument; there is no secCode-only
     * fallback here.
     */
    override fun getMarketInstrument(ccodes: List<String>, scode: String): MarketInstrument? =
        ccodes.firstNotNullOfOrNull { ccode ->
            marketInstrumentByCsCode[makeCSCode(ccode, scode)]
        }

    override val marketInstruments: List<MarketInstrument>
        get() =
        marketInstrumentByCsCode.values.filter { isInstrumentValid(it.ccode, it.scode) }

    override fun getSecModel(ccode: String, scode: String) = marketService.getSecModel(ccode, scode)

    /**
     * Looks in the full map, so it also finds instruments removed from the shown list.
     */
    override fun getInstrument(ccode: String, scode: String): MarketInstrument? =
        allInstrumentsByCsCode[makeCSCode(ccode, scode)]

    /**
     * Exact class and code only, without the secCode fallback used by getInvestInstrument.
     */
    override fun getRepoInvestInstrument(ccode: String, scode: String): InvestInstrument? =
        investInstrumentByCSCode[makeCSCode(ccode, scode)]

    override fun requestImage(ccode: String, scode: String) {
        val csCode = makeCSCode(ccode, scode)

        // Each csCode is asked for at most once. A call made before the caches load is not marked,
        // so a later call can still send the request. reset() clears these flags.
        if (isImageRequestedByCsCode[csCode] != true && isInvestInstrumentCachesLoaded) {
            isImageRequestedByCsCode[csCode] = true
            processor?.send(AskInvestInstrumentImage(ccode, scode))
        }
    }

    /**
     * Each class has its own request flag, so every class in the list can trigger one request.
     */
    override fun requestImage(ccodes: List<String>, scode: String) =
        ccodes.forEach { ccode ->
            requestImage(ccode, scode)
        }

    /**
     * Reads MarketInstrument.base64Image, first from the full map and then from instruction
     * instruments; it does not trigger a request. Returns "" when neither has one.
     */
    override fun getB64Image(ccode: String, scode: String): String =
        getInstrument(ccode, scode)?.base64Image ?: getInstructionInstrument(ccode, scode)?.base64Image ?: ""

    /**
     * Searches tradeAccList first and then tradeAccSpbList, both in the given firm. Unlike the
     * one-argument overload, the result is not filtered by validity or class type, and it is taken
     * from the full map.
     */
    override fun getFirstInstrument(scode: String, firmId: String): MarketInstrument? =
        with(investAppInfoService.settings) {
            tradeAccList
                .firstNotNullOfOrNull { trdacc ->
                    marketService.findSecModel(scode, firmId, { _, _ -> true }, trdacc)

                } ?: tradeAccSpbList
                .firstNotNullOfOrNull { trdacc ->
                    marketService.findSecModel(scode, firmId, { _, _ -> true }, trdacc)
                }
        }
            ?.let { secModel ->
                val classCode = secModel.classCode
                val secCode = secModel.sec.scode

                getInstrument(classCode, secCode)
            }

    /**
     * A shown instrument for the exact pair always wins. Otherwise isNegDealPriority decides the
     * order: true tries shown negdeal classes before the full map, false tries the full map first.
     */
    override fun getMarketInstrument(
        ccode: String,
        scode: String,
        isNegDealPriority: Boolean
    ): MarketInstrument? {
        val classNegDealList = investAppInfoService.settings.classNegDealList

        var instrument = getMarketInstrument(ccode, scode)

        if (instrument == null) {
            instrument = if (isNegDealPriority) {
                getMarketInstrument(classNegDealList, scode) ?: getInstrument(ccode, scode)
            } else
                getInstrument(ccode, scode) ?: getMarketInstrument(classNegDealList, scode)
        }

        return instrument
    }

    /**
     * An empty setting means no limit. A non-numeric value makes toInt throw; in
     * processInvestInstrument that happens inside the try block, so the instrument is not made
     * visible.
     */
    private fun getMaxPriority(): Int? = investAppInfoService.settings.maxPriority.let {
        if (it.isEmpty()) null else it.toInt()
    }

    override val subscriber: IMarketInstrumentServiceSubscriber
        get() = this

    /**
     * Requires the ExtendedMarketService implementation; the cast throws otherwise. firmFond is
     * matched with String.contains against each class's firmID, and an empty firmFond gives false.
     */
    override fun hasMoexClass(): Boolean = with(investAppInfoService.settings) {
        firmFond.let { firmId ->
            (marketService as ExtendedMarketService).classModels.any { classModel ->
                firmId.isNotEmpty() && firmId.contains(classModel.tradeClass.firmID) && classModel.tradeClass.type != 18
            }
        }
    }

    override fun init() {
        super.init()
    }

    override fun isCcodeCur(ccode: String): Boolean {
        return investAppInfoService.settings.classCodeCUR == ccode
    }

    override fun isCcodeCurMoex(ccode: String): Boolean =
        investAppInfoService.settings.classCodeCurMoexList.contains(ccode)

    override fun isCcodeCurrency(ccode: String): Boolean {
        return isCcodeCur(ccode) || isCcodeCurMoex(ccode)
    }

    override fun isCcodeMetal(ccode: String): Boolean {
        return investAppInfoService.settings.classCodeMTL.contains(ccode)
    }

    /**
     * For a pair with no saved entry, this and the three list-membership checks below return
     * false.
     */
    override fun isInstrumentInBrokerList(ccode: String, scode: String): Boolean {
        return originalInstrumentList[makeCSCode(ccode, scode)]?.inbrokerlist ?: false
    }

    override fun isInstrumentInFavorite(ccode: String, scode: String): Boolean {
        return originalInstrumentList[makeCSCode(ccode, scode)]?.isfavorite ?: false
    }

    override fun isInstrumentInList(ccode: String, scode: String): Boolean {
        return originalInstrumentList[makeCSCode(ccode, scode)]?.inlist ?: false
    }

    override fun isInstrumentInPortfolioList(ccode: String, scode: String): Boolean =
        originalInstrumentList[makeCSCode(ccode, scode)]?.inportfoliolist ?: false


    /**
     * A missing sec model, sec type 7, an offering class, or a firm other than firmOMS or firmSpb
     * all count as valid. For those two firms, five class lists from settings decide.
     */
    override fun isInstrumentValid(
        ccode: String,
        scode: String,
        isDepoPosition: Boolean
    ): Boolean = with(investAppInfoService.settings) {
        val model = marketService.getSecModel(ccode, scode) ?: return true

        if (model.sec.type == 7) return true

        if (model.classModel.tradeClass.isOffering)
            return true

        return when {
            model.classModel.tradeClass.firmID == firmOMS || model.classModel.tradeClass.firmID == firmSpb -> {

                val and = classMbkList
                val md = classesWithMarketDataList
                val nmd = classesWithoutMarketDataList
                val sdm = classesWithMarketDataSpbList
                val snmd = classesWithoutMarketDataSpbList

                // Each of the next five rules rejects a class when one list is empty and the class
                // is in none of the other four. For example, with classMbkList empty and the class
                // missing from the rest, the result is false. When all lists are non-empty, none
                // of these rules applies.
                when {
                    and.isEmpty() && !md.contains(ccode) && !nmd.contains(ccode) && !sdm.contains(
                        ccode
                    ) && !snmd.contains(ccode) -> false

                    md.isEmpty() && !and.contains(ccode) && !nmd.contains(ccode) && !sdm.contains(
                        ccode
                    ) && !snmd.contains(ccode) -> false

                    nmd.isEmpty() && !and.contains(ccode) && !md.contains(ccode) && !sdm.contains(
                        ccode
                    ) && !snmd.contains(ccode) -> false

                    sdm.isEmpty() && !and.contains(ccode) && !nmd.contains(ccode) && !md.contains(
                        ccode
                    ) && !snmd.contains(ccode) -> false

                    snmd.isEmpty() && !and.contains(ccode) && !sdm.contains(ccode) && !md.contains(
                        ccode
                    ) && !nmd.contains(ccode) -> false

                    // Depo positions skip the quotes-list check; any other instrument must pass
                    // needToShowInQuotesList.
                    isDepoPosition || needToShowInQuotesList(model) -> true
                    else -> false
                }
            }

            else -> true
        }
    }

    override val isRepoCKavailable: Boolean
        get() =
        isRepoCKwithKSYavailable || isRepoCKwithoutKSYavailable

    override fun isScodeCur(scode: String): Boolean =
        investAppInfoService.settings.secCodeCurList.contains(scode)

    override fun isScodeCurMoex(scode: String): Boolean =
        investAppInfoService.settings.secCodeCurMoex.contains(scode)

    /**
     * Caches load first so investInstrumentHashes is filled before the one-time
     * AskInvestInstruments is built from it.
     */
    private fun loadInvestInstruments() {
        // Попытка загрузки инвест инструментов из сохраненных кэшей.
        loadInvestInstrumentsFromCaches()

        if (!isFirstAskInvestInstruments) return
        isFirstAskInvestInstruments = false

        investInstrumentHashes.values.toList().also {

            val askInvestInstruments = AskInvestInstruments("", it)
            processor?.send(askInvestInstruments)
        }
    }

    /**
     * Images are joined to cached instruments by csCode. Every cached instrument is stored as an
     * answer, given its image and sent to processInvestInstrument.
     */
    private fun loadInvestInstrumentsFromCaches() {
        if (isInvestInstrumentCachesLoaded) return

        val instrumentImagesMap: Map<String, InvestInstrumentImage> =
            investInstrumentImagesStorage?.getAll()?.associateBy { it.csCode } ?: emptyMap()

        investInstrumentStorage?.getAll()?.forEach { idea ->
            idea.apply {
                val csCode = idea.csCode
                val image =
                    instrumentImagesMap[csCode]?.image ?: ""

                investInstrumentHashes[csCode] =
                    IdeaHash(null, this.hash)

                investInstrumentsAnswer[csCode] = this
                // The image is set on the object already stored in investInstrumentsAnswer, so the
                // map entry sees it.
                this.image = image

                // Only launches a coroutine; the instrument is processed later under the mutex.
                processInvestInstrument(this)
            }

        }

        // Set even when both storages were null, so the caches are not read again in this
        // service's lifetime.
        isInvestInstrumentCachesLoaded = true

        notifier.fireMarketInstrumentServiceInvestInstrumentCachesEvent(
            AppEvents.InvestInstrumentCaches(true)
        )
    }

    override fun killService() {
        super.killService()
    }

    /**
     * Does nothing until classes are loaded, so type detection below can rely on class models.
     */
    override fun onAppDataReadyEvent(event: AppEvents.AppDataReadyEvent) {
        if (!event.classesLoaded) return

        loadInvestInstruments()

        // Processes every stored answer again now that class models exist; instruments just read
        // from the caches are therefore queued twice, and the later run rebuilds the same entries.
        investInstrumentsAnswer.forEach { (_, ccode) -> processInvestInstrument(ccode) }

        tryMarketInstrumentReprocess()

        // Applies the profile kept from onUserProfileAnswer, if any arrived before this event.
        webProfileList?.let { processWebProfile(it) }
    }

    /**
     * Runs under the mutex. For class type 18 it subscribes to CurData for prevprice and crossrate
     * on all its secs, then types and builds each sec, then rebuilds placements tied to this
     * class.
     */
    override suspend fun onClassModel(classModel: ClassModel) {

        serviceMutex.withLock {
            // Runs for every class, so the repo flags turn on as soon as any repo class arrives.
            checkRepoCK(classModel.tradeClass.ccode)

            if (classModel.tradeClass.type == 18) {
                val curDataStart = CurDataStart()
                curDataStart.params.add(CurDataStartParam("prevprice"))
                curDataStart.params.add(CurDataStartParam("crossrate"))

                classModel.secs.forEach { instrument: SecModel ->
                    curDataStart.securs.add(
                        CurDataStartSec(
                            instrument.classModel.tradeClass.ccode,
                            instrument.sec.scode
                        )
                    )
                }

                processor?.send(curDataStart)
            }

            classModel.tradeClass.ccode.let { ccode ->
                classModel.secs.forEach { sec ->
                    sec.sec.scode.let { scode ->

                        val instrumentType = getInstrumentType(ccode, scode, null)

                        // Unknown and Instructions are kept out of the main maps. PublicOffering
                        // instruments are also shown at once, and Currency or Metals also go to
                        // currencyAndMetalsInstruments.
                        if (instrumentType != MarketInstrumentType.Unknown
                            && instrumentType != MarketInstrumentType.Instructions
                        ) {
                            try {
                                val marketInstrument = marketInstrumentFactory.createInstrument(ccode, scode)
                                allInstrumentsByCsCode[makeCSCode(ccode, scode)] = marketInstrument

                                if (instrumentType == MarketInstrumentType.PublicOffering)
                                    marketInstrumentByCsCode[makeCSCode(ccode, scode)] = marketInstrument

                                if (instrumentType == MarketInstrumentType.Currency
                                    || instrumentType == MarketInstrumentType.Metals
                                    )
                                    currencyAndMetalsInstruments[makeCSCode(ccode, scode)] = marketInstrument
                            } catch (e: Exception) {
                                // A failed build is queued for tryMarketInstrumentReprocess
                                // without idea or linked instrument.
                                marketInstrumentsForReprocess.add(MarketInstrumentReprocess(ccode, scode))
                            }
                        }

                        if (instrumentType == MarketInstrumentType.Instructions) {
                            try {
                                val marketInstrument = marketInstrumentFactory.createInstrument(ccode, scode)
                                instructionInstruments[makeCSCode(ccode, scode)] = marketInstrument
                            } catch (e: Exception) {
                                marketInstrumentsForReprocess.add(MarketInstrumentReprocess(ccode, scode))
                            }
                        }
                    }
                }

                // Only ideas whose class is this class and is in the negdeal list are rebuilt. The
                // linked instrument is the first one with the same code outside negdeal and
                // offering classes.
                placements.forEach { idea: InvestIdeasAnswer ->
                    idea.secCode.let { scode: String ->
                        val negDealList = investAppInfoService.settings.classNegDealList
                        // return@let skips only the current idea; the loop goes on.
                        if (ccode != idea.classCode || !negDealList.contains(ccode)) return@let

                        try {

                            if (scode.isNotEmpty()) {
                                val linkedMarketInstrument =
                                    allInstrumentsByCsCode.values.firstOrNull { instrument ->
                                        instrument.scode == scode
                                                && !negDealList.contains(instrument.ccode)
                                                && !instrument.secModel.classModel.tradeClass.isOffering
                                    }

                                val marketInstrument =
                                    marketInstrumentFactory.createInstrument(
                                        ccode,
                                        scode,
                                        idea,
                                        linkedMarketInstrument
                                    )

                                marketInstrumentByCsCode[makeCSCode(ccode, scode)] =
                                    marketInstrument
                                allInstrumentsByCsCode[makeCSCode(ccode, scode)] = marketInstrument
                            }
                        } catch (e: Exception) {
                            // On failure the linked instrument is looked up again and queued with
                            // the idea, so the retry can rebuild it the same way.
                            allInstrumentsByCsCode.values.firstOrNull { instrument ->
                                instrument.scode == scode
                                        && !negDealList.contains(instrument.ccode)
                                        && !instrument.secModel.classModel.tradeClass.isOffering
                            }.let { linkedMarketInstrument ->

                                marketInstrumentsForReprocess.add(
                                    MarketInstrumentReprocess(
                                        ccode,
                                        scode,
                                        idea,
                                        linkedMarketInstrument
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Fires after the lock is released, once per class model.
        notifier.fireMarketInstrumentServiceInstrumentsChange()
    }

    /**
     * The flag turns on after any matching parameter; values themselves are not read.
     */
    override fun onCurData(curDataInfos: List<BookEvent>) {
        curDataInfos.forEach { curDataInfo ->
            if (curDataParamsForFilter.contains(curDataInfo.param.quikName)) {
                isPhaseStateReceived = true
            }
        }
    }

    /**
     * Not run under the mutex. The class comes from the sec model found by account and firm,
     * falling back to the position's own class code.
     */
    override fun onDepoPositionFromService(depoPositions: List<DepoPosition>) {
        depoPositions.forEach { dp ->
            val ccode = marketService.findSecModel(
                dp.scode,
                dp.firmid,
                { _, _ -> true },
                dp.trdacc
            )?.classModel?.tradeClass?.ccode
                ?: dp.ccode

            val scode = dp.scode

            val marketInstrument = try {
                marketInstrumentFactory.createInstrument(ccode, scode).apply {
                    // Int.MAX_VALUE marks instruments added from the portfolio, distinct from the
                    // Int.MAX_VALUE - 1 used by the add methods.
                    priorityInstrument = Int.MAX_VALUE
                }
            } catch (e: Exception) {
                return@forEach
            }

            // With a non-zero balance, a missing saved entry is created as in-list and
            // in-portfolio with priority Int.MAX_VALUE. An instrument already shown is not
            // replaced.
            if (dp.cbal != 0.0) {
                originalInstrumentList.getOrPut(makeCSCode(ccode, scode)) { SecurityList(
                    ccode, scode, false, true, Int.MAX_VALUE,
                    inportfoliolist = true
                )
                }.apply {
                    // An existing entry with inlist false stays hidden, even with a non-zero
                    // balance.
                    if (inlist != false && marketInstrumentByCsCode[makeCSCode(ccode, scode)] == null) marketInstrumentByCsCode[makeCSCode(ccode, scode)] =
                        marketInstrument
                }
            } else if (originalInstrumentList[makeCSCode(ccode, scode)]?.priority == Int.MAX_VALUE) {
                originalInstrumentList[makeCSCode(ccode, scode)] = SecurityList(ccode, scode, false, false,
                    Int.MAX_VALUE, inportfoliolist = false)
                marketInstrumentByCsCode.remove(makeCSCode(ccode, scode))
            }
        }

        // Listeners are notified only when at least one position arrived.
        if (!depoPositions.isEmpty())
            notifier.fireMarketInstrumentServiceAfterDepoPosition()
    }

    /**
     * The lock is held only while processInvestIdeaAnswer launches its coroutine; that coroutine
     * then waits for this lock to be released.
     */
    override suspend fun onInvestIdeasAnswer(investIdeasAnswer: InvestIdeasAnswer) {
        serviceMutex.withLock {
            processInvestIdeaAnswer(investIdeasAnswer)
        }
    }

    /**
     * The raw answer is kept before processing, so onAppDataReadyEvent can process it again later.
     */
    override fun onInvestInstrument(investInstrument: InvestInstrument) {
        investInstrumentsAnswer[investInstrument.csCode] = investInstrument
        processInvestInstrument(investInstrument)
    }

    /**
     * Updates whichever stored objects exist for the code; an empty image changes nothing and does
     * not notify.
     */
    override fun onInvestInstrumentImage(investInstrumentImage: InvestInstrumentImage) {
        val csCode = investInstrumentImage.csCode
        val newImage = investInstrumentImage.image
        var isChanged = false

        with(investInstrumentByCSCode[csCode]) {
            if (this != null && newImage != "") {
                image = newImage
                isChanged = true
            }
        }

        with(investInstrumentsAnswer[csCode]) {
            if (this != null && newImage != "") {
                image = newImage
                isChanged = true
            }
        }

        if (isChanged) {
            notifier.fireMarketInstrumentServiceInstrumentsChange()
        }
    }

    /**
     * For classes without market data, the class perms must contain bit 0x40: perms 0x41 passes,
     * 0x01 does not. Any other class is shown unless it is in classMbkList.
     */
    private fun needToShowInQuotesList(model: SecModel): Boolean =
        with(investAppInfoService.settings) {
            val ccode = model.classCode
            when {
                classesWithoutMarketDataList.contains(ccode) -> (model.classModel.tradeClass.perms and 0x40L) == 0x40L
                classesWithoutMarketDataSpbList.contains(ccode) -> (model.classModel.tradeClass.perms and 0x40L) == 0x40L
                else -> !classMbkList.contains(ccode)
            }
        }

    /**
     * Only the placement answers change; instruments already built from that idea remain in the
     * maps.
     */
    override fun onRemoveIdea(ideaID: String) {
        placements.removeAll { it.ideaID == ideaID }
    }

    /**
     * Each idea is handled in its own launched coroutine, so the order in which they finish is not
     * fixed.
     */
    override suspend fun onShowcaseInvestIdea(ideas: List<InvestIdeasAnswer>) {
        if (ideas.isEmpty()) return

        ideas.forEach { idea ->
            processInvestIdeaAnswer(idea)
        }
    }

    /**
     * A null list is ignored and the previously stored list stays in place.
     */
    override fun onUserProfileAnswer(userProfileAnswer: UserProfileAnswer) {
        val webProfileList = userProfileAnswer.webProfileList ?: return
        this.webProfileList = webProfileList

        processWebProfile(webProfileList)
    }

    // Обработка корпоративки.
    private fun processWebProfile(webProfileList: List<WebProfile>) {
        // Each saved entry replaces the local one wholesale. It is shown only when inlist is not
        // false and nothing is shown yet for that code. A failed build keeps the saved entry but
        // is not queued for retry.
        serviceScope.launch {
            serviceMutex.withLock {
                webProfileList.forEach { webProfile ->
                    webProfile.original?.securityList?.let { webProfileSecurity ->
                        webProfileSecurity.forEach { securityList ->

                            originalInstrumentList[makeCSCode(
                                securityList.classcode,
                                securityList.seccode
                            )] = securityList

                            try {
                                val marketInstrument = marketInstrumentFactory.createInstrument(
                                    securityList.classcode,
                                    securityList.seccode
                                )

                                if (securityList.inlist != false) {
                                    if (marketInstrumentByCsCode[makeCSCode(
                                            securityList.classcode,
                                            securityList.seccode
                                        )] == null
                                    )
                                        marketInstrumentByCsCode[makeCSCode(
                                            securityList.classcode,
                                            securityList.seccode
                                        )] = marketInstrument
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }

                notifier.fireMarketInstrumentServiceInstrumentsChange()
            }
        }
    }

    /**
     * Encodes the full saved list as JSON and sends it as a profile save under the key
     * "GPBSecList"; without a processor nothing is sent.
     */
    private fun saveOriginal() {
        Original(originalInstrumentList.values.toList()).let {
            processor?.send(
                ProfileSaveReq(
                    SimpleJsonParser().jsonTool.encodeToString(Original.serializer(), it),
                    "GPBSecList"
                )
            )
        }
    }

    private fun tryMarketInstrumentReprocess() {
        serviceScope.launch {
            serviceMutex.withLock {
                // return@launch leaves the launched block, and withLock releases the mutex on the
                // way out. Entries are not removed from the list here, so each call re-creates every
                // queued instrument.
                if (marketInstrumentsForReprocess.isEmpty()) return@launch

                marketInstrumentsForReprocess.forEach { bitForReprocess ->
                    val ccode = bitForReprocess.ccode
                    val scode = bitForReprocess.scode

                    try {
                        marketInstrumentFactory.createInstrument(
                            ccode,
                            scode,
                            bitForReprocess.idea,
                            bitForReprocess.linkedInstrument
                        ).let { marketInstrument ->
                            allInstrumentsByCsCode[makeCSCode(ccode, scode)] = marketInstrument

                            // Here the type is taken from the built instrument, not from
                            // getInstrumentType.
                            if (marketInstrument.instrumentType == MarketInstrumentType.Currency
                                || marketInstrument.instrumentType == MarketInstrumentType.Metals
                            )
                                currencyAndMetalsInstruments[makeCSCode(ccode, scode)] = marketInstrument

                            // Only entries queued with a linked instrument become shown again;
                            // other retried instruments go to the full map only.
                            if (bitForReprocess.linkedInstrument != null)
                                marketInstrumentByCsCode[makeCSCode(ccode, scode)] = marketInstrument
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    /**
     * Accepts only a MessageProcessorWithSend; any other processor makes the cast throw.
     */
    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor as MessageProcessorWithSend
    }

    /**
     * Changes nothing unless a saved entry exists with a non-null inlist. Only isfavorite, inlist
     * and inbrokerlist are passed, so the other fields take the constructor's defaults. The shown
     * map is not touched.
     */
    override fun removeInstrumentFromFavorite(ccode: String, scode: String) {
        serviceScope.launch {
            serviceMutex.withLock {

                val inbrokerList = originalInstrumentList[makeCSCode(ccode, scode)]?.inbrokerlist

                originalInstrumentList[makeCSCode(ccode, scode)]
                    ?.inlist
                    ?.let { inlist ->
                        originalInstrumentList[makeCSCode(ccode, scode)] =
                            SecurityList(
                                ccode,
                                scode,
                                isfavorite = false,
                                inlist = inlist,
                                inbrokerlist = inbrokerList
                            )
                    }

                saveOriginal()

                notifier.fireMarketInstrumentServiceInstrumentsChange()
            }
        }
    }

    /**
     * Writes a saved entry even for a pair that had none, so the hidden state is saved.
     */
    override fun removeInstrumentFromList(ccode: String, scode: String) {
        serviceScope.launch {
            serviceMutex.withLock {
                val inbrokerList = originalInstrumentList[makeCSCode(ccode, scode)]?.inbrokerlist

                // The instrument leaves the visible map but stays in allInstrumentsByCsCode, so it can
                // still be found by getInstrument.
                marketInstrumentByCsCode.remove(makeCSCode(ccode, scode))

                originalInstrumentList[makeCSCode(ccode, scode)] =
                    SecurityList(
                        ccode,
                        scode,
                        isfavorite = false,
                        inlist = false,
                        inbrokerlist = inbrokerList
                    )
                
                saveOriginal()

                notifier.fireMarketInstrumentServiceInstrumentsChange()
            }
        }
    }

    /**
     * Does nothing until setProcessor has been called.
     */
    override fun start() {
        processor?.start()
    }

    override fun reset() {
        // Listeners are notified after the maps are cleared. Fake and instruction instruments
        // and the cache flag survive reset().
        allInstrumentsByCsCode.clear()
        currencyAndMetalsInstruments.clear()
        investInstrumentByCSCode.clear()
        marketInstrumentByCsCode.clear()
        investInstrumentsAnswer.clear()
        originalInstrumentList.clear()
        webProfileList = null
        placements.clear()
        // Together with the cleared hash map, the next onAppDataReadyEvent sends
        // AskInvestInstruments again. Because the cache flag stays true, that request carries an
        // empty hash list.
        isFirstAskInvestInstruments = true
        investInstrumentHashes.clear()
        isPhaseStateReceived = false
        isImageRequestedByCsCode.clear()
        marketInstrumentsForReprocess.clear()

        notifier.fireMarketInstrumentServiceInstrumentsChange()
        notifier.fireMarketInstrumentServiceAfterDepoPosition()
    }

    /**
     * Only placement and public offering ideas with status 1 are handled. For each negdeal class
     * that has a sec model for the code and equals the idea's class, the idea is stored, the
     * answers are copied, and the instrument is built, shown and notified.
     */
    private fun processInvestIdeaAnswer(idea: InvestIdeasAnswer) {
        serviceScope.launch {
            serviceMutex.withLock {

                if ((idea.operation == IdeaType.IdeaPlacementType.operation
                            || idea.operation == IdeaType.IdeaPublicOfferingType.operation)
                    && idea.status == 1
                ) {

                    val negList = investAppInfoService.settings.classNegDealList

                    negList.forEach { ccode ->
                        if ((marketService as ExtendedMarketService).getSecModel(
                                ccode,
                                idea.secCode
                            ) != null
                            && ccode == idea.classCode
                        ) {
                            placements.add(idea)

                            // Launches separately, so the copy runs after this block releases the
                            // lock.
                            processInstrumentsAnswerPlacement(idea.secCode)

                            try {
                                if (idea.secCode.isNotEmpty()) {

                                    (allInstrumentsByCsCode.values.firstOrNull { instrument ->
                                        instrument.scode == idea.secCode
                                                && instrument.ccode != ccode
                                                && !instrument.secModel.classModel.tradeClass.isOffering
                                    })
                                        .let { linkedMarketInstrument ->

                                            val marketInstrument =
                                                marketInstrumentFactory.createInstrument(
                                                    ccode,
                                                    idea.secCode,
                                                    idea,
                                                    linkedMarketInstrument
                                                )

                                            marketInstrumentByCsCode[makeCSCode(
                                                ccode,
                                                idea.secCode
                                            )] = marketInstrument
                                            allInstrumentsByCsCode[makeCSCode(
                                                ccode,
                                                idea.secCode
                                            )] = marketInstrument

                                            notifier.fireMarketInstrumentServiceInstrumentsChange()
                                        }
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies stored answers for this code in negdeal classes straight into
     * investInstrumentByCSCode, without the Unknown-type check that processInvestInstrument
     * applies.
     */
    private fun processInstrumentsAnswerPlacement(secCode: String) {
        serviceScope.launch {
            serviceMutex.withLock {
                val classNegDealList = investAppInfoService.settings.classNegDealList

                investInstrumentsAnswer.values.asSequence()
                    .filter { instrument ->
                        classNegDealList.contains(instrument.classCode)
                                && instrument.secCode == secCode
                    }
                    .forEach { investInstrument ->
                        investInstrumentByCSCode[investInstrument.csCode] = investInstrument
                    }
            }
        }
    }

    /**
     * Unknown types stop the coroutine before anything is stored or notified. Otherwise the answer
     * is stored, its saved entry is created or updated, and the instrument is built and shown when
     * the saved entry allows.
     */
    private fun processInvestInstrument(investInstrument: InvestInstrument) {
        serviceScope.launch {
            serviceMutex.withLock {
                val instrumentType = getInstrumentType(
                    investInstrument.classCode,
                    investInstrument.secCode,
                    null
                )
                if (instrumentType == MarketInstrumentType.Unknown) return@launch

                investInstrumentByCSCode[investInstrument.csCode] = investInstrument

                try {
                    val investInstrumentPriority = investInstrument.priority
                    val maxPriority = getMaxPriority()

                    // With maxPriority 10: priority 7 gives true and priority 12 gives false, and
                    // a null priority also gives false. With no limit set, the result is true.
                    val isInList = maxPriority?.let {
                        investInstrumentPriority != null && investInstrumentPriority <= it
                    } ?: true

                    // A new entry starts with the broker flag on and with inlist from isInList. An
                    // existing entry keeps its own inlist.
                    val securityList = originalInstrumentList.getOrPut(
                        makeCSCode(investInstrument.classCode, investInstrument.secCode)
                    ) {
                        SecurityList(
                            investInstrument.classCode,
                            investInstrument.secCode,
                            false,
                            isInList,
                            investInstrument.priority,
                            true
                        )
                    }

                    // Mutates the same object held in securityList, so the check below sees the
                    // new priority.
                    originalInstrumentList[makeCSCode(
                        investInstrument.classCode,
                        investInstrument.secCode
                    )]?.apply {
                        inbrokerlist = true
                        priority = investInstrument.priority
                    }

                    // Для классов из NEGDEAL ищется связанный инструмент того же кода с другим классом
                    val linkedMarketInstrument: MarketInstrument? =
                        if (investAppInfoService.settings.classNegDealList.contains(
                                investInstrument.classCode
                            )
                        ) {
                            (allInstrumentsByCsCode.values.firstOrNull { instrument ->
                                instrument.scode == investInstrument.secCode
                                        && instrument.ccode != investInstrument.classCode
                                        && !instrument.secModel.classModel.tradeClass.isOffering
                            })
                        } else null

                    val marketInstrument =
                        marketInstrumentFactory.createInstrument(
                            investInstrument.classCode,
                            investInstrument.secCode,
                            null,
                            linkedMarketInstrument
                        ).apply {
                            // A null priority or -1 becomes Int.MAX_VALUE - 1.
                            priorityInstrument = investInstrumentPriority?.takeIf { it != -1 } ?: (Int.MAX_VALUE - 1)
                        }

                    // Если указан MAXPRIORITY, то обрабатываются только инструменты,
                    // приоритет которых не превышает MAXPRIORITY
                    if (with(securityList) {
                            maxPriority?.let {
                                (inlist != false && priority != null && priority!! <= it)
                            } ?: (inlist != false)
                        }
                    ) {
                        marketInstrumentByCsCode[investInstrument.csCode] = marketInstrument
                    }
                } catch (e: Exception) {

                }

                // Runs even when the build failed in the try block above.
                notifier.fireMarketInstrumentServiceInstrumentsChange()
            }
        }
    }
}
