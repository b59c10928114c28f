/*
 * Drives a quotes screen: a subclass supplies the instrument types and a start-data provider, and
 * this base loads matching instruments from the market instrument service into a code-keyed map.
 * It then rebuilds a sorted, filtered list of QuotesPosition and posts it to LiveData. onStart
 * runs the initial load, a one-second rebuild ticker, a listener that flags instrument changes and
 * a two-second ticker that re-books market data when the map size changes. onStop cancels the
 * booking ticker, clears the map and unbooks everything. Sort order, currency filters and
 * MOEX/SPBEX flags are saved in the app settings service, and buildInstrumentList reloads them on
 * each call.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.collectJob
import com.solnerix.basekmmcore.ticker
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.notifier.MIServiceInstrumentsChange
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import unnamed.MarketParamStore
import unnamed.MarketService
import unnamed.MarketStreamService

abstract class QuotesBaseViewModel constructor(
    ccs: ICoroutineContextService,
    protected val serviceFlow: ServiceFlow,
    val accountService: IAccountService,
    val appSettingsServer: IAppSettingsService,
    val investAppInfoService: IInvestAppInfoService,
    val marketInstrumentService: IMarketInstrumentService,
    private val calculator: UtilCalculator,
    private val marketService: MarketService,
    val marketStreamService: MarketStreamService,
    private val bitmapStorage: BitmapStorage,
) : BaseGPBViewModel(ccs) {
    /**
     * Gets a new list on every one-second tick, plus immediate lists after the first load (false,
     * false), a sort change (true, false) and a settings save (false, true).
     */
    val instrumentsLiveData = MutableLiveData<InstrumentLiveData>()
    val moexMarketLiveData = MutableLiveData<Boolean>()
    val spbexMarketLiveData = MutableLiveData<Boolean>()
    val currencyFilterLiveData = MutableLiveData<HashMap<CurrencyType, Boolean>>()
    val filterStateLiveData = MutableLiveData<Int>()
    /**
     * Working copy edited by the UI; it reaches storage only through saveSettings, and
     * buildInstrumentList reads stored values, not this map.
     */
    var currencyFilters = HashMap<CurrencyType, Boolean>();
    abstract val startDataProvider: () -> CurDataStart
    val qualityInfo = investAppInfoService.settings.qualityInfo
    /**
     * Replaced by setSortType; ignored while instrumentTypes contains Currency or Metals, where
     * buildInstrumentList uses its own fixed order.
     */
    private var sortComparator: Comparator<MarketInstrument> = getDefaultComparator()
    /**
     * Only the booking ticker is kept so onStop can cancel it; the other flows started in onStart
     * are not held in a field.
     */
    private var bookJob : Job? = null
    /**
     * Map size at the last re-booking; zero means nothing is booked yet, so the next non-empty
     * size triggers a booking.
     */
    private var  lastBookSize = 0

    /**
     * Subclasses returning true take all market instruments and let isInstrumentAllowed replace
     * the market-flag check.
     */
    open fun usesAllInstruments(): Boolean = false

    /**
     * Keys include the runtime class name and user id, so each subclass screen and each user keeps
     * separate filter settings.
     */
    private val rubFilterKey = "${javaClass.name}CurrencyFilterRUB${investAppInfoService.uid}"
    private val cnyFilterKey = "${javaClass.name}CurrencyFilterCNY${investAppInfoService.uid}"
    private val usdFilterKey = "${javaClass.name}CurrencyFilterUSD${investAppInfoService.uid}"
    private val eurFilterKey = "${javaClass.name}CurrencyFilterEUR${investAppInfoService.uid}"
    private val classNegDealList =
        investAppInfoService.settings.classNegDealList
    /**
     * Keyed by makeCSCode(ccode, scode), so an instrument seen again replaces its earlier entry;
     * written from a Default-dispatcher coroutine and read by the ticker flows.
     */
    private val instrumentsByCode = ConcurrentHashMap<String, MarketInstrument>()
    private val moexMarketKey = "${javaClass.name}MoexMarket${investAppInfoService.uid}"
    private val spbexMarketKey = "${javaClass.name}SpbexMarket${investAppInfoService.uid}"
    /**
     * Read from storage at construction; false when the key was never saved.
     */
    var moexMarketEnabled = loadMoexEnabled()
    var spbexMarketEnabled = loadSpbexEnabled()
    /**
     * Starts true so the first one-second tick also loads instruments; MIServiceInstrumentsChange
     * sets it again.
     */
    private var instrumentsChanged = true
    /**
     * Lets only the first non-empty load after a start post a list at once instead of waiting for
     * the ticker; onStop sets it back.
     */
    private var firstListPending = true

    override fun onStart() {
        super.onStart()
        scope.launch(Dispatchers.Default) {
            marketInstrumentService.run {
                // Three sources: all instruments when the subclass opts in; the
                // currency-and-metals list when the types include Currency or Metals, keeping
                // currencies that pass acceptCurrency or metals that pass acceptMetal; otherwise
                // all instruments through acceptCcode. Each branch also requires
                // isInstrumentVisible.
                if (usesAllInstruments()) marketInstruments
                    .filterTo(ArrayList()) { isInstrumentVisible(it) && acceptCcode(it.ccode) }
                else if (instrumentTypes.contains(MarketInstrumentType.Currency) ||
                    instrumentTypes.contains(MarketInstrumentType.Metals))
                    currencyAndMetalsInstrumentList
                        .filterTo(ArrayList()) {(it.isCurrency && acceptCurrency(it.ccode, it.scode) ||
                                (it.isMetal && acceptMetal(it.ccode, it.scode))) &&
                                isInstrumentVisible(it)}
                else marketInstruments.filterTo(ArrayList()) { isInstrumentVisible(it) && acceptCcode(it.ccode) }
            }.takeIf { it.isNotEmpty() }?.let {
                // putInstruments only adds, so instruments missing from a later load stay in the
                // map until onStop clears it.
                putInstruments(it)
                if (firstListPending) {
                    firstListPending = false
                    instrumentsLiveData.postValue(InstrumentLiveData(buildInstrumentList(), false, false))
                }
            }
        }
        // Every tick is mapped to a rebuilt list and posted, whether or not instrumentsChanged was
        // set, so the screen gets a new list at least once per second.
        ticker(1.seconds.inWholeMilliseconds).onEach {
            // The reload repeats the onStart selection; an empty result leaves the map untouched.
            if (instrumentsChanged) {
                instrumentsChanged = false
                marketInstrumentService.run {
                    if (usesAllInstruments()) marketInstruments
                        .filterTo(ArrayList()) { isInstrumentVisible(it) && acceptCcode(it.ccode) }
                    else if (instrumentTypes.contains(MarketInstrumentType.Currency) ||
                        instrumentTypes.contains(MarketInstrumentType.Metals))
                        currencyAndMetalsInstrumentList
                            .filterTo(ArrayList()) {(it.isCurrency && acceptCurrency(it.ccode, it.scode) ||
                                    (it.isMetal && acceptMetal(it.ccode, it.scode))) &&
                                    isInstrumentVisible(it)}
                    else marketInstruments.filterTo(ArrayList()) { isInstrumentVisible(it) && acceptCcode(it.ccode) }
                }.takeIf { it.isNotEmpty() }?.let { putInstruments(it) }
            }
        }.map { InstrumentLiveData(buildInstrumentList(), false, false) }
            .onEach {
                instrumentsLiveData.postValue(it)
            }.collectJob(scope)

        // If onBehaviour returns null no listener is attached, and instruments are reloaded only
        // by the initial flag.
        serviceFlow.onBehaviour(MIServiceInstrumentsChange::class)?.onEach {
            instrumentsChanged = true
        }?.collect(scope)

        // Re-subscribes to market data whenever the number of known instruments changes
        bookJob = ticker(2.seconds.inWholeMilliseconds).onEach {
            // Example: sizes 0, 40, 40, 45 over four ticks: the 40 tick books, the second 40 is
            // skipped, 45 re-books. A change that keeps the same size does not re-book.
            if (instrumentsByCode.size != 0 && lastBookSize != instrumentsByCode.size) {
                lastBookSize = instrumentsByCode.size
                (marketStreamService as MarketParamStore).unBookAll()
                // After unBookAll drops earlier bookings, the subclass's start data gets the class
                // and security codes of every mapped instrument appended and is passed to
                // handleCurDataStart.
                val curDataStart = startDataProvider()
                val securs = curDataStart.securs
                val instrumentSecurs = instrumentsByCode.map {
                    CurDataStartSec(it.value.ccode, it.value.scode)
                }.toMutableList()
                if (instrumentTypes.contains(MarketInstrumentType.Placement)) {
                    val instrumentSecIn = instrumentsByCode.map {
                        CurDataStartSec(it.value.ccode, it.value.scode)
                    }
                    instrumentSecurs.addAll(instrumentSecIn)
                }
                securs.addAll(instrumentSecurs)
                (marketStreamService as MarketParamStore).handleCurDataStart(curDataStart)
            }
        }.collectJob(scope)

        // currencyFilters is reloaded from storage here, so edits that were not saved before the
        // previous stop are dropped.
        currencyFilters = loadCurrencyFilters()
        moexMarketLiveData.postValue(moexMarketEnabled)
        spbexMarketLiveData.postValue(spbexMarketEnabled)
        currencyFilterLiveData.postValue(currencyFilters)
        filterStateLiveData.postValue(initFilterState())
    }

    /**
     * Final, so subclasses cannot skip this cleanup; clearing the map and zeroing lastBookSize
     * make the next onStart book from scratch.
     */
    final override fun onStop() {
        super.onStop()
        bookJob?.cancel()
        lastBookSize = 0
        firstListPending = true
        instrumentsByCode.clear()
        (marketStreamService as MarketParamStore).unBookAll()
    }

    open fun acceptCcode(ccode: String) = true

    open fun acceptCurrency(ccode: String, scode: String) = true

    open fun acceptMetal(ccode: String, scode: String) = true

    /**
     * Entries with the same code overwrite earlier ones, both inside the list (associateBy keeps
     * the last) and in the map.
     */
    fun putInstruments(instruments: ArrayList<MarketInstrument>) {
        instruments.associateBy {
            makeCSCode(it.ccode, it.scode)
        }.let {
            instrumentsByCode.putAll(it)
        }
    }

    fun setSortType(sortType: MarketSortType) {
        sortComparator = when (sortType) {
            // Price sorts build a full QuotesPosition on each comparison, with a null long-limit
            // flag; a missing price sorts as zero.
            MarketSortType.PriceMax -> compareByDescending {
                createQuotesPosition(
                    it,
                    null,
                    calculator,
                    bitmapStorage,
                    isNegDealModel(it.secModel),
                    instrumentTypes.contains(MarketInstrumentType.Placement)
                ).priceVal ?: BigDecimal.ZERO
            }

            MarketSortType.PriceMin -> compareBy {
                createQuotesPosition(
                    it,
                    null,
                    calculator,
                    bitmapStorage,
                    isNegDealModel(it.secModel),
                    instrumentTypes.contains(MarketInstrumentType.Placement)
                ).priceVal ?: BigDecimal.ZERO
            }

            MarketSortType.ChangesMax -> compareByDescending { it.getParamValue("lastchange") }

            MarketSortType.ChangesMin -> compareBy { it.getParamValue("lastchange") }

            MarketSortType.Name -> compareBy { it.name }
            // Larger yieldValue comes first and a null yield counts as 0.0; example yields 5.0,
            // null, 3.0 sort to 5.0, 3.0, null. BondsMin flips the signs and gives null, 3.0, 5.0.
            MarketSortType.BondsMax -> Comparator<MarketInstrument> { a, b ->
                when {
                    b?.yieldValue ?: 0.0 < a?.yieldValue ?: 0.0 -> -1
                    b?.yieldValue ?: 0.0 > a?.yieldValue ?: 0.0 -> 1
                    else -> 0
                }
            }

            MarketSortType.BondsMin -> Comparator<MarketInstrument> { a, b ->
                when {
                    b?.yieldValue ?: 0.0 < a?.yieldValue ?: 0.0 -> 1
                    b?.yieldValue ?: 0.0 > a?.yieldValue ?: 0.0 -> -1
                    else -> 0
                }
            }

            MarketSortType.RepoSrokMax -> compareByDescending { it.repoPeriodValue }
            MarketSortType.RepoSrokMin -> compareBy { it.repoPeriodValue }
            MarketSortType.RepoStavkaMin -> compareBy { it.repoPriceValue }
            // Higher repo rates come first, then the favourite, portfolio, broker and priority
            // flags, then the upper-cased name.
            MarketSortType.RepoStavkaMax -> compareByDescending<MarketInstrument> { it.repoPriceValue }
                .thenBy { !it.isInFavorite }
                .thenBy { it.isInPortfolioList }.thenBy { it.isInBrokerList }
                .thenBy { it.priorityInstrument }.thenBy { it.name.uppercase(Locale.getDefault()) }

            // Unknown is also loadSortType's fallback, so an unsaved or empty sort setting gives
            // the default order.
            MarketSortType.Unknown -> getDefaultComparator()
            MarketSortType.ValtodayMin -> compareBy { it.getParamValue("valtoday") }
            // false sorts before true, so instruments that are not PublicOffering come first, then
            // by offering phase number, then by the position's upper-cased name.
            MarketSortType.Placement -> compareBy<MarketInstrument> {
                it.instrumentType == MarketInstrumentType.PublicOffering
            }.thenBy { it.offeringPhaseSortType.number }
                .thenBy {
                    createQuotesPosition(
                        it,
                        null,
                        calculator,
                        bitmapStorage,
                        isNegDealModel(it.secModel),
                        instrumentTypes.contains(MarketInstrumentType.Placement)
                    ).name.uppercase(Locale.getDefault())
                }
        }

        // Posts at once so the new order does not wait for the next tick; nothing is posted while
        // no instruments are loaded.
        if (instrumentsByCode.isNotEmpty()) {
            instrumentsLiveData.postValue(InstrumentLiveData(buildInstrumentList(), true, false))
        }
    }

    private fun getDefaultComparator(): Comparator<MarketInstrument> {
        // false sorts first, so favourites lead; then the portfolio, broker and priority values in
        // ascending order, then the largest lastchange first.
        return compareBy<MarketInstrument> { !it.isInFavorite }
            .thenBy { it.isInPortfolioList }
            .thenBy { it.isInBrokerList }
            .thenBy { it.priorityInstrument }
            .thenByDescending { it.getParamValue("lastchange") }
    }

    fun buildInstrumentList(): ArrayList<QuotesPosition> {
        // Uses stored filters rather than currencyFilters, so unsaved UI edits do not change the
        // list.
        var filters = loadCurrencyFilters()
        // With no currency selected every currency passes
        filters = if (filters.allValuesFalse()) filters else filters.filterValues { it }
            .let { HashMap(it) }
        // Both flags on or both off means no market limit; with only MOEX on, firmFond or firmOMS
        // pass; with only SPBEX on, firmSpb or firmOMS pass.
        val moexEnabled = loadMoexEnabled()
        val spbexEnabled = loadSpbexEnabled()
        val bothMarkets = moexEnabled && spbexEnabled
        val noneMarkets = !moexEnabled && !spbexEnabled
        // Currency and metal screens ignore sortComparator: currencies first, then false
        // isCurrencyMoex before true, non-metals before metals, then longName in descending order.
        val instruments = instrumentsByCode.values.sortedWith(
            if (instrumentTypes.contains(MarketInstrumentType.Currency) || instrumentTypes.contains(
                    MarketInstrumentType.Metals
                )
            )
                compareBy<MarketInstrument> { !it.isCurrency }
                    .thenBy { it.isCurrencyMoex }
                    .thenBy { it.isMetal }
                    .thenByDescending { it.longName.uppercase() }
            else sortComparator
        ).filter { i ->
            val settings = investAppInfoService.settings
            val firmId = i.secModel.classModel.tradeClass.firmID
            // When usesAllInstruments is true the market flags are skipped and isInstrumentAllowed
            // decides.
            val accept = if (usesAllInstruments()) isInstrumentAllowed(i)
            else bothMarkets || noneMarkets || (if (moexEnabled) firmId == settings.firmFond || firmId == settings.firmOMS
            else spbexEnabled && (firmId == settings.firmSpb || firmId == settings.firmOMS))
            // Currency, Index and Placement screens skip the currency filter; elsewhere
            // tradeCurrency must match a remaining key, and SUR accepts SUR, RUR or RUB. Example:
            // only USD true leaves one key, so a RUB instrument is dropped; with all false, all
            // four keys stay, so a currency outside them is still dropped.
            val currencyFilterState = instrumentTypes.contains(MarketInstrumentType.Currency) ||
                    instrumentTypes.contains(MarketInstrumentType.Index) ||
                    instrumentTypes.contains(MarketInstrumentType.Placement) ||
                    filters.entries.toTypedArray().any {
                        val myCCode = i.secModel.sec.tradeCurrency
                        if (it.key == CurrencyType.SUR) myCCode == CurrencyType.SUR.name ||
                                myCCode == CurrencyType.RUR.name || myCCode == CurrencyType.RUB.name
                        else it.key.name == myCCode
                    }
            (currencyFilterState) && accept && acceptCcode(i.ccode) && acceptCurrency(i.ccode, i.scode) &&
                    acceptMetal(i.ccode, i.scode)
        }.mapTo(arrayListOf()) {
            // The negotiated-deal flag is worked out only on Placement screens and is false
            // elsewhere.
            val negDeal = if (instrumentTypes.contains(MarketInstrumentType.Placement))
                isNegDealModel(it.secModel) else false
            createQuotesPosition(
                it,
                accountService.isLongLimit(it.ccode, it.scode),
                calculator,
                bitmapStorage,
                negDeal,
                instrumentTypes.contains(MarketInstrumentType.Placement)
            )
        }
        return instruments
    }

    /**
     * Needs the instrument's type in instrumentTypes and isInList; subclasses may tighten this.
     */
    open fun isInstrumentVisible(it: MarketInstrument): Boolean {
        return instrumentTypes.contains(it.instrumentType) && it.isInList
    }

    open fun isInstrumentAllowed(instrument: MarketInstrument): Boolean = true

    /**
     * True only when the trade class code is in the settings' classNegDealList and the class type
     * equals 1.
     */
    fun isNegDealModel(secModel: SecModel): Boolean {
        return classNegDealList
            .contains(secModel.classModel.tradeClass.ccode) &&
                (secModel.classModel.tradeClass.type == 1)
    }

    /**
     * Chooses the load source, visibility and the currency-order and Placement branches used
     * above.
     */
    abstract val instrumentTypes: List<MarketInstrumentType>

    /**
     * A missing or empty value gives Unknown; a stored string that is not an enum name makes
     * valueOf throw IllegalArgumentException.
     */
    fun loadSortType(): MarketSortType {
        return (appSettingsServer.load("${javaClass.name}${investAppInfoService.uid}") ?: "")
            .takeIf { it.isNotEmpty() }?.let { MarketSortType.valueOf(it) }
            ?: MarketSortType.Unknown
    }

    // EUR and USD flags are kept under each other's keys; saveSettings uses the same pairing
    fun loadCurrencyFilters(): HashMap<CurrencyType, Boolean> {
        // Missing or empty values read as false, and so does any string other than "true" (case
        // ignored) through toBoolean.
        return hashMapOf(
            CurrencyType.SUR to (appSettingsServer.load(rubFilterKey)
                ?.takeIf { it.isNotEmpty() }?.toBoolean() ?: false),
            CurrencyType.CNY to (appSettingsServer.load(cnyFilterKey)
                ?.takeIf { it.isNotEmpty() }?.toBoolean() ?: false),
            CurrencyType.EUR to (appSettingsServer.load(usdFilterKey)
                ?.takeIf { it.isNotEmpty() }?.toBoolean() ?: false),
            CurrencyType.USD to (appSettingsServer.load(eurFilterKey)
                ?.takeIf { it.isNotEmpty() }?.toBoolean() ?: false),
        )
    }

    /**
     * A missing key gives false; both markets false then means no market limit in
     * buildInstrumentList.
     */
    fun loadMoexEnabled(): Boolean {
        return appSettingsServer.load(moexMarketKey)?.toBoolean() ?: false
    }

    fun loadSpbexEnabled(): Boolean {
        return appSettingsServer.load(spbexMarketKey)?.toBoolean() ?: false
    }

    /**
     * Only the in-memory map changes; saveSettings must run before storage and the posted list
     * reflect the reset.
     */
    fun resetCurrencyFilters() {
        currencyFilters = hashMapOf(
            CurrencyType.SUR to false,
            CurrencyType.CNY to false,
            CurrencyType.EUR to false,
            CurrencyType.USD to false
        )
    }

    // Number of active filter groups: currency filter and single-market filter
    open fun initFilterState(): Int {
        // counter is true when some filter is set but not all four are; SUR alone true gives true,
        // all true or all false give false.
        val counter =
            !currencyFilters.allValuesFalse() &&
                    (currencyFilters[CurrencyType.SUR] == false || currencyFilters[CurrencyType.CNY] == false
                            || currencyFilters[CurrencyType.USD] == false || currencyFilters[CurrencyType.EUR] == false)
        // checker is true when exactly one market is on; the result counts active groups: both 2,
        // neither 0, one 1.
        val checker =
            !((moexMarketEnabled && spbexMarketEnabled) ||
                    (!moexMarketEnabled && !spbexMarketEnabled))

        return when {
            counter && checker -> 2
            !counter && !checker -> 0
            else -> 1
        }
    }

    /**
     * A null filter value is saved as the string "null", which loads back as false; afterwards the
     * filter count and a rebuilt list are posted.
     */
    open fun saveSettings() {
        appSettingsServer.save(moexMarketKey, moexMarketEnabled.toString())
        appSettingsServer.save(spbexMarketKey, spbexMarketEnabled.toString())
        appSettingsServer.save(rubFilterKey, currencyFilters[CurrencyType.SUR].toString())
        appSettingsServer.save(cnyFilterKey, currencyFilters[CurrencyType.CNY].toString())
        appSettingsServer.save(usdFilterKey, currencyFilters[CurrencyType.EUR].toString())
        appSettingsServer.save(eurFilterKey, currencyFilters[CurrencyType.USD].toString())
        filterStateLiveData.postValue(initFilterState())
        instrumentsLiveData.postValue(InstrumentLiveData(buildInstrumentList(), false, true))
    }
}
