/*
 * Drives the screen of one market instrument, chosen by class and sec code. book() resolves the
 * instrument, posts its prices and bond details into LiveData holders, subscribes to parameter,
 * quote, graph, idea, position and limit streams, and sends the start requests for current data,
 * graph, buy/sell data and quotes. onStop() cancels the ticker, stops the graph, unbooks the
 * streams and sends the stop messages. It may also re-request portfolios whose currency was
 * switched for this screen. The instrument is looked up once through a lazy value that the helpers
 * read via getInstrument(), and graphModel is rebuilt whenever the graph subscription is stopped
 * or the period changes.
 */
package com.dorbero.invest.ui.instrument

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Candle
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Graph
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Quotes
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.ReviewPDF
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.settleDateIsToday
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StartGraph
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StartQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StopGraph
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StopQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.GetReviewPDF
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.BuySellStart
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.BuySellStop
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.daysBetween
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.basekmmcore.utils.toLocalDateTime
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.solnerix.gpbkmmcore.services.instruction.toCurrencyMtl
import com.solnerix.gpbkmmcore.services.instruction.toCurrencyNameMtl
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStringGetter
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.notifier.ASDepoPositions
import com.dorbero.invest.di.services.notifier.ASLimNonMargins
import com.dorbero.invest.di.services.notifier.ASMoneyPositions
import com.dorbero.invest.di.services.notifier.IISInvestIdeas
import com.dorbero.invest.di.services.notifier.IISPOSIdeas
import com.dorbero.invest.di.services.notifier.IISPlacementsIdeas
import com.dorbero.invest.di.services.notifier.LastDTComponents
import com.dorbero.invest.di.services.notifier.ROTSNegTradeUpdateEvent
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.di.services.notifier.TSSNegPublicOfferingEvent
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.instrument.datas.DescriptionData
import com.dorbero.invest.ui.instrument.datas.InstrumentData
import com.dorbero.invest.ui.instrument.datas.PublicOfferingData
import com.dorbero.invest.ui.instrument.graph.GraphModel
import com.dorbero.invest.ui.instrument.quotes.OrderDirection
import com.dorbero.invest.ui.instrument.quotes.QuotesItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AndroidUtils
import unnamed.BookEvent
import unnamed.KidRepoInfo
import unnamed.MarketStreamService
import unnamed.SingleLiveEvent
import unnamed.formatDate
import java.io.File
import kotlin.jvm.internal.Ref
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The constructor arguments are copied into public properties. ccode and scode fix the instrument
 * for the whole life of the view model.
 */
class InstrumentViewModel(
    ccode: String,
    scode: String,
    isStandalone: Boolean,
    transport: IBaseTransport,
    marketInstrumentService: IMarketInstrumentService,
    marketStreamService: MarketStreamService,
    accountService: IAccountService,
    serverTimeService: IServerTimeService,
    settingService: IAppSettingsService,
    investIdeasService: IInvestIdeasService,
    tradeAccessService: ITradeAccessService,
    invSettingService: IInvestAppInfoService,
    repoOpenTradeService: IRepoOpenTradeService,
    bitmapStorage: BitmapStorage,
    posPhaseStringGetter: PosPhaseStringGetter,
    serviceFlow: ServiceFlow,
    serverFlow: ServerFlow,
    currencyStringGetter: CurrencyStringGetter,
    marketInstrumentStringGetter: MarketInstrumentStringGetter,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val classCode: String = ccode
    val secCode: String = scode
    val isStandalone: Boolean = isStandalone
    val transport: IBaseTransport = transport
    val marketInstrumentService: IMarketInstrumentService = marketInstrumentService
    val marketStreamService: MarketStreamService = marketStreamService
    val accountService: IAccountService = accountService
    val serverTimeService: IServerTimeService = serverTimeService
    val appSettingsService: IAppSettingsService = settingService
    val investIdeasService: IInvestIdeasService = investIdeasService
    val tradeAccessService: ITradeAccessService = tradeAccessService
    val investAppInfoService: IInvestAppInfoService = invSettingService
    val repoOpenTradeService: IRepoOpenTradeService = repoOpenTradeService
    val bitmapStorage: BitmapStorage = bitmapStorage
    val posPhaseStringGetter: PosPhaseStringGetter = posPhaseStringGetter
    val behaviour: ServiceFlow = serviceFlow
    val eventFlow: ServerFlow = serverFlow
    val currencyStringGetter: CurrencyStringGetter = currencyStringGetter
    val marketInstrumentStringGetter: MarketInstrumentStringGetter = marketInstrumentStringGetter

    /**
     * Stays null until the first IISInvestIdeas event, which sets it to true. Nothing in this
     * class sets it back to false.
     */
    var hasLoadedFlag: Boolean? = null
    /**
     * Set on each non-margin limit update to whether a limit now exists for the firm and currency.
     * onStop sends BuySellStart again only when this is false and at least one portfolio was
     * re-requested.
     */
    var buySellSent = false
    var isOrderOpening = false
    /**
     * Ticker channel created in book() and cancelled in onStop(). For repo KSU instruments, each
     * tick also regroups the negotiated trades.
     */
    var collectJob: ReceiveChannel<Unit>? = null
    /**
     * Set only for placements: the sec model of a matching regular listing. When present, it is
     * the source for coupon period, coupon value and next-coupon data instead of the placement
     * itself.
     */
    private var placementSecModel: SecModel? = null
    /**
     * Resolved on first use. The instrument list is tried before the general market lookup. A null
     * result is cached like any other value, so later calls do not retry the lookup.
     */
    private val instrumentLazy = lazy {
        marketInstrumentService.getInstrument(classCode, secCode)
            ?: marketInstrumentService.getMarketInstrument(classCode, secCode)
    }

    /**
     * Read once at construction. Later settings changes do not reach these values.
     */
    val offerUpAccount: String = invSettingService.settings.offerUpAccount
    val accountOpenLink: String = invSettingService.settings.accountOpenLink
    val reviewState: SingleLiveEvent<File> = SingleLiveEvent()
    val loadDepoOnRefresh: SingleLiveEvent<Unit> = SingleLiveEvent()
    val instrumentData = InstrumentData()
    val descriptionData = DescriptionData()
    val publicOfferingData = PublicOfferingData()
    val loadingLive = MutableLiveData<Boolean>()
    val descriptionHtmlLive = MutableLiveData<String>()
    val fullDescNotFoundLive = MutableLiveData<String>()
    val graphLive = MutableLiveData<Any>()
    val tradeStateLive = MutableLiveData<Any>()
    val quotesItemsLive = MutableLiveData<List<QuotesItem>>()
    val graphStateLive = MutableLiveData<Any>()
    /**
     * Starts at Day for each new view model, whatever time frame is saved, and only setGraphPeriod
     * changes it.
     */
    var graphPeriod = GraphPeriod.Day
        private set
    val graphDataLive = MutableLiveData<Any>()
    var graphModel: GraphModel
    val accountsLive = MutableLiveData<Any>()
    val moneyPositionsLive = MutableLiveData<List<MoneyPosition>>()
    val negTradesLive = MutableLiveData<List<NegTradeSumPosition>>()
    val timerLive = MutableLiveData<Unit>()
    val isLoadingLive = MutableLiveData<Boolean>(false)
    val isBusyLive = MutableLiveData<Boolean>(false)
    val behaviourFlow = com.solnerix.basekmmcore.subscriptionservice.behaviourFlow<Unit>()
    /**
     * True for class codes in either repo list. isRepoKsu checks only the KSU list, so isRepoKsu
     * being true implies this is true.
     */
    val isRepoInstrument = invSettingService.settings.classRepoCkList.contains(ccode) || invSettingService.settings.classRepoCkKsuList.contains(
        ccode
    )
    val isRepoKsu = invSettingService.settings.classRepoCkKsuList.contains(ccode)
    /**
     * Evaluated during construction, so the lazy instrument lookup already runs here.
     */
    val isCurrencyType: Boolean = getInstrumentType() == MarketInstrumentType.Currency
    val negDealClassList = invSettingService.settings.classNegDealList
    private val timeFrameKey = "timeFrame"
    val firmValut = invSettingService.settings.firmValut
    val firmFond = invSettingService.settings.firmFond

    init {
        // Candle scale follows the security's decimal scale. It falls back to 2 when the
        // instrument or its sec is missing.
        graphModel = GraphModel(getSecModel()?.sec?.scale ?: 2)
    }

    var reviewAnswers: List<InvestIdeasAnswer> = emptyList()
    var extraIdeaAnswers: List<InvestIdeasAnswer> = emptyList()

    /**
     * Currency each client code's portfolio was last requested in. onStop compares it with the
     * account service's own portfolio currency to decide what to re-request.
     */
    private val currencyByUcode = hashMapOf<String, Currency>()

    override fun book() {
        super.book()

        val instrument = getInstrument()
        // A placement looks for a regular listing of the same sec code: not repo, not negotiated,
        // not in a repo class list, and with the same face unit. If several listings match, the
        // first in allInstrumentList wins. If none match, placementSecModel keeps its previous
        // value.
        val isPlacement = instrument?.instrumentType == MarketInstrumentType.Placement
        if (isPlacement) {
            val insForShare = marketInstrumentService.allInstrumentList.filter { model ->
                model.secModel.sec.scode == secCode
                        && model.secModel.classModel.tradeClass.isRepo == 0
                        && !negDealClassList.contains(model.ccode) // исключение переговорных
                        && !investAppInfoService.settings.classRepoCkList.contains(model.ccode)
                        && !investAppInfoService.settings.classRepoCkKsuList.contains(model.ccode)
                        && model.secModel.classModel.tradeClass.isNegot == 0
                        && model.secModel.sec.faceUnit == getSecModel()?.sec?.faceUnit
            }
            if (insForShare.isNotEmpty()) {
                placementSecModel = insForShare.first().secModel
            }
        }

        // The first tick fires at once and then every 2000 ms; onStop cancels it. Each tick
        // rechecks whether a review document can be asked for.
        collectJob = ticker(delayMillis = 2000L, initialDelayMillis = 0L)
        scope.launch(Dispatchers.Main) { IdeasReviewWatcher(this@InstrumentViewModel)() }

        val accounts: List<ClientCode> = accountService.clientCodes

        // Records each client code's current portfolio currency. The hasLim branch below may
        // overwrite every entry with the instrument's currency.
        accounts.forEach {
            currencyByUcode[it.ucode] = accountService.getCurrencyByUcode(it.ucode)
        }

        // Metals and isCurrencyMoex instruments map the trade currency through the Mtl variant,
        // others through the plain one. SUR is used when the sec or its trade currency is missing.
        val currencyInstrument = getInstrumentType() == MarketInstrumentType.Metals
                || getInstrument()?.isCurrencyMoex == true

        var currency: Currency =
            getSecModel()
                ?.sec
                ?.tradeCurrency
                ?.let {
                    if (!currencyInstrument) {
                        it.toCurrency(currencyStringGetter)
                    } else {
                        it.toCurrencyMtl(currencyStringGetter)
                    }
                }
                ?: Currency.SUR(currencyStringGetter)
        val firmId =
            getSecModel()?.classModel?.tradeClass?.firmID ?: ""
        val hasLim =
            accountService.hasLimNonMargin(
                firmId,
                currency
            )
        // A null limit is treated as none loaded for this firm and currency. The portfolio of
        // every client code is then requested in the instrument's currency, and that currency is
        // recorded so onStop can switch each portfolio back.
        if (hasLim == null) {
            accountService.clientCodes.forEach {
                currencyByUcode[it.ucode] = currency
            }

            accountService.requestPortfolio(
                currency,
                accountService.clientCodes.map { it.ucode },
                firmId
            )
        }

        fullDescNotFoundLive.postValue(investAppInfoService.settings.fullDescNotFound)

        // Placements prefer placement HTML, then the placement full text. Other types prefer HTML,
        // then the full text. An empty string is posted when neither is present.
        descriptionHtmlLive.postValue(
            if (getInstrumentType() == MarketInstrumentType.Placement) {
                getInstrument()?.placementHTMLDescription.orEmpty()
                    .ifEmpty { getInstrument()?.placementFullDescription.orEmpty() }
            } else {
                getInstrument()?.HTMLDescription.orEmpty()
                    .ifEmpty { getInstrument()?.fullDescription.orEmpty() }
            }
        )

        loadTimeFrameSetting()

        // Initial values come from the cached instrument. Volumes start empty until stream updates
        // fill them.
        val data = instrumentData
        data.bid.postValue(getInstrument()?.bid ?: "")
        data.offer.postValue(getInstrument()?.offer ?: "")
        data.bidVolume.postValue("")
        data.offerVolume.postValue("")
        data.close.postValue(getInstrument()?.close ?: "")
        data.price.postValue(currencyPriceText(getInstrument()))
        data.currentValue.postValue(getInstrument()?.currentValue ?: "")
        // Global instruments get their quote rows from the bid and offer depth already held by the
        // instrument.
        if (isGlobalInstrument()) {
            buildQuotesItems()
        }
        // Low and high both start as a zero formatted at the sec's scale.
        data.lowHigh.postValue(
            Pair(
                AndroidUtils.formatDouble(0.0, getSecModel()?.sec?.scale ?: 2, false),
                AndroidUtils.formatDouble(0.0, getSecModel()?.sec?.scale ?: 2, false)
            )
        )

        val description = descriptionData
        description.yieldValue.postValue(getInstrument()?.getYield(true) ?: "")
        // When the instrument has no buy-back date, the maturity date is shown instead, 0 when
        // there is no sec.
        description.buyBackDate.postValue(
            getInstrument()?.buyBackDate ?: BuyBackDate.Mat(getSecModel()?.sec?.matDate ?: 0)
        )
        // Face value is shown with 0 decimals, except for negotiated-deal instruments, which use
        // the sec scale (2 when missing).
        val faceValue = getSecModel()?.sec?.let { sec ->
            AndroidUtils.formatDouble(
                sec.faceValue,
                if (isNegDealInstrument()) getSecModel()?.sec?.scale ?: 2 else 0,
                false
            )
        } ?: ""
        // The symbol comes from the CurrencyType entry whose name equals the face unit. Any
        // unknown or missing unit gets the EMPTY symbol.
        val faceCurrency = CurrencyType.entries.firstOrNull { it.name == (getSecModel()?.sec?.faceUnit ?: "") }
        description.faceValue.postValue("$faceValue ${(faceCurrency ?: CurrencyType.EMPTY).symbol}")
        description.couponValue.postValue(getCouponValue())
        description.nextCoupon.postValue(getNextCoupon())
        description.daysToNextCoupon.postValue(getNextCouponDate())
        description.couponPeriod.postValue(getCouponPeriod())
        description.accruedInt.postValue(
            getInstrument()?.getNonEmptyParamWithSymbol(
                "accruedint",
                getInstrumentType() == MarketInstrumentType.Placement
            ) ?: ""
        )
        description.offeringPrice.postValue(getInstrument()?.offeringPriceFromIdea ?: "")
        description.lot.postValue(getSecModel()?.sec?.lot?.toString() ?: "")

        marketInstrumentService.isInstrumentInList(classCode, secCode)
        marketInstrumentService.isInstrumentInFavorite(classCode, secCode)

        // Parameter updates of this instrument refresh the screen values. Global instruments never
        // get StartQuote, so their quote rows are rebuilt from these updates instead.
        behaviour.onBehaviour(BookEvent::class)
            ?.let { BookFilterFlow(it, this) }
            ?.onEach { BookMessageHandler(this).handle(it) }
            ?.collect(scope, Dispatchers.Main)

        eventFlow.onPublish(ReviewPDF::class)
            ?.onNewState()
            ?.onEach { ReviewPdfHandler(this).handle(it as ReviewPDF) }
            ?.flowOn(Dispatchers.Main)
            ?.collect(scope)

        // The Graph flow carries graphs for any instrument. Only the candles stored under this
        // screen's class and sec codes and period are passed on.
        eventFlow.onPublish(Graph::class)
            ?.onNewState()
            ?.let { GraphMapFlow(it) }
            ?.getGraphModel(this)
            ?.onEach { processGraphModel(it as ArrayList<Candle>) }
            ?.collect(scope)

        // Each trade access state is posted unchanged for the screen to read.
        behaviour.onPublish(TASTradeAccess::class)
            ?.map { it.value }
            ?.onEach { tradeStateLive.postValue(it) }
            ?.collect(scope)

        // Each server time update recomputes the days to the next coupon so the count follows the
        // date. The same value is then passed to GraphStateCollector.
        behaviour.onBehaviour(LastDTComponents::class)
            ?.map { it.value }
            ?.onEach { descriptionData.daysToNextCoupon.postValue(getNextCouponDate()) }
            ?.onEach(GraphStateCollector(this)::emit)
            ?.collect(scope, Dispatchers.Main)

        behaviour.onBehaviour(IISInvestIdeas::class)
            ?.onEach { hasLoadedFlag = true }
            ?.collect(scope)

        behaviour.onBehaviour(IISPlacementsIdeas::class)
            ?.map { it.ideas }
            ?.onEach(ReviewAnswersFilter(this)::emit)
            ?.collect(scope)

        behaviour.onBehaviour(IISPOSIdeas::class)
            ?.map { it.ideas }
            ?.onEach(ExtraIdeaAnswersFilter(this)::emit)
            ?.collect(scope)

        // The busy flag is cleared on every negotiated public offering event, before the event is
        // handed to PublicOfferingLoader.
        behaviour.onBehaviour(TSSNegPublicOfferingEvent::class)
            ?.onEach { isBusyLive.postValue(false) }
            ?.onEach(PublicOfferingLoader(this)::emit)
            ?.collect(scope, Dispatchers.Main)

        // Exchange quotes of non-global instruments build the order book.
        eventFlow.onPublish(Quotes::class)
            ?.onNewState()
            ?.onEach { QuotesProcessor(this).emit(it as Quotes) }
            ?.collect(scope)

        // For repo KSU instruments, every ticker tick (every 2000 ms) regroups the force-filtered
        // negotiated trades by client and posts them. Update events are collected on the main
        // dispatcher as well.
        if (isRepoKsu) {
            scope.launch {
                collectJob?.consumeEach {
                    negTradesLive.postValue(groupNegTradesByClient(repoOpenTradeService.getForceFilteredNegTrades().toList()))
                }
            }
            behaviour.onBehaviour(ROTSNegTradeUpdateEvent::class)
                ?.onEach(NegTradeUpdateCollector(this)::emit)
                ?.collect(scope, Dispatchers.Main)
        }

        // Depo positions and non-margin limits are tracked for every type except Currency.
        if (getInstrument()?.instrumentType != MarketInstrumentType.Currency) {
            val ucodes = accountService.clientCodes.map { it.ucode }
            behaviour.onBehaviour(ASDepoPositions::class)
                ?.map { it.positions }
                ?.onEach { positions ->
                    DepoPositionsBooker(positions, this, ucodes, Ref.ObjectRef<Currency>().apply { element = currency })()
                    // After each positions update, every client code is recorded as using the
                    // instrument's currency. onStop compares against this value.
                    ucodes.forEach { ucode -> currencyByUcode[ucode] = currency }
                }
                ?.collect(scope, Dispatchers.Main)
            behaviour.onBehaviour(ASLimNonMargins::class)
                ?.map { it.limits }
                ?.onEach { buySellSent = accountService.hasLimNonMargin(firmId, currency) != null }
                ?.onEach { LimitNonMarginUpdater(this, firmId, Ref.ObjectRef<Currency>().apply { element = currency })() }
                ?.collect(scope)
        }

        // The posted list is what hasMoneyPosition later reads through moneyPositionsLive.value.
        behaviour.onBehaviour(ASMoneyPositions::class)
            ?.sortByRubBooks()
            ?.onEach { moneyPositionsLive.postValue(it) }
            ?.collect(scope)

        // Base parameters are requested for every type. Bonds add yield. Bonds, placements and
        // public offerings add the coupon set. Placements and public offerings also add the three
        // phase states.
        val start = CurDataStart()
        start.params.addAll(
            listOf(
                CurDataStartParam("status"),
                CurDataStartParam("tradingstatus"),
                CurDataStartParam("last"),
                CurDataStartParam("currentvalue"),
                CurDataStartParam("bid"),
                CurDataStartParam("offer"),
                CurDataStartParam("prevprice"),
                CurDataStartParam("change"),
                CurDataStartParam("lastchange"),
                CurDataStartParam("pricemax"),
                CurDataStartParam("pricemin"),
                CurDataStartParam("close"),
                CurDataStartParam("biddepth"),
                CurDataStartParam("offerdepth")
            )
        )
        if (getInstrumentType() == MarketInstrumentType.Bonds) {
            start.params.add(CurDataStartParam("yield"))
        }
        if (getInstrumentType() == MarketInstrumentType.Bonds
            || getInstrumentType() == MarketInstrumentType.Placement
            || getInstrumentType() == MarketInstrumentType.PublicOffering
        ) {
            start.params.addAll(
                listOf(
                    CurDataStartParam("buybackdate"),
                    CurDataStartParam("couponvalue"),
                    CurDataStartParam("accruedint"),
                    CurDataStartParam("nextcoupon"),
                    CurDataStartParam("couponperiod"),
                    CurDataStartParam("close")
                )
            )
        }
        if (getInstrumentType() == MarketInstrumentType.Placement
            || getInstrumentType() == MarketInstrumentType.PublicOffering
        ) {
            start.params.addAll(
                listOf(
                    CurDataStartParam("regphasestate"),
                    CurDataStartParam("alcphasestate"),
                    CurDataStartParam("plcphasestate")
                )
            )
        }
        // A linked instrument replaces this screen's own codes. For a placement with a linked
        // instrument and a matching listing, three securities are sent: linked, own and listing.
        if (getInstrument()?.linkedInstrument != null) {
            start.securs.add(
                CurDataStartSec(
                    getInstrument()?.linkedInstrument?.ccode ?: "",
                    getInstrument()?.linkedInstrument?.scode ?: ""
                )
            )
        } else {
            start.securs.add(CurDataStartSec(classCode, secCode))
        }
        if (getInstrument()?.instrumentType == MarketInstrumentType.Placement) {
            start.securs.add(CurDataStartSec(classCode, secCode))
            val secModel = placementSecModel
            if (secModel != null) {
                start.securs.add(CurDataStartSec(secModel.classModel.tradeClass.ccode, secModel.sec.scode))
            }
        }
        marketStreamService.handleCurDataStart(start)

        // Subscribes with the current graphPeriod. The saved time frame loaded above only goes to
        // instrumentData.timeFrame.
        startGraphSubscription()

        transport.send(BuySellStart())

        // Quotes are requested only for non-global instruments whose trade class has enableQuotes
        // equal to 1. onStop sends StopQuote for every non-global instrument.
        if (!isGlobalInstrument() && getSecModel()?.classModel?.tradeClass?.enableQuotes == 1) {
            StartQuote()
                .apply {
                    classCode = this@InstrumentViewModel.classCode
                    secCode = this@InstrumentViewModel.secCode
                }
                .let {
                    transport.send(it)
                }
        }

        // Bid and offer are posted a second time for global instruments, after all subscriptions
        // are set up.
        if (isGlobalInstrument()) {
            data.bid.postValue(getInstrument()?.bid ?: "")
            data.offer.postValue(getInstrument()?.offer ?: "")
        }

        // Loading is marked finished from a coroutine on scope, after every request above has been
        // sent.
        scope.launch { isLoadingLive.postValue(false) }
    }

    /**
     * Tears down what book() started. Afterwards, it restores each client's portfolio currency
     * where this screen changed it.
     */
    override fun onStop() {
        super.onStop()
        collectJob?.cancel()
        stopGraphSubscription()
        marketStreamService.unBookAll()
        transport.send(BuySellStop())

        // For each client code, the portfolio currency reported by the account service is compared
        // with the one recorded here. A mismatch triggers a new portfolio request in the reported
        // currency.
        var portfolioRequested = false
        accountService.clientCodes.map { it.ucode }.forEach { ucode ->
            val currency = accountService.getPortfolioCurrencyType(ucode).name.toCurrency(currencyStringGetter)
            if (currency != currencyByUcode[ucode]) {
                accountService.requestPortfolio(currency, ucode)
                portfolioRequested = true
            }
        }
        // BuySellStart is sent again only if no limit was present and a portfolio was
        // re-requested. It follows the BuySellStop sent above.
        if (!buySellSent && portfolioRequested) {
            transport.send(BuySellStart())
        }
        if (!isGlobalInstrument()) {
            transport.send(StopQuote(classCode, secCode))
        }
    }

    /**
     * The old graph is stopped before graphPeriod changes, because StopGraph carries the
     * subscribed timeframe. A null period keeps the current one but still saves it and
     * resubscribes. The timeframe is saved as a string and parsed back by loadTimeFrameSetting.
     */
    fun setGraphPeriod(period: GraphPeriod?) {
        stopGraphSubscription()

        graphModel = GraphModel(getSecModel()?.sec?.scale ?: 2)

        graphPeriod = period ?: graphPeriod
        appSettingsService.save(timeFrameKey, graphPeriod.timeframe.toString())
        startGraphSubscription()
    }

    /**
     * Passes a fixed tag to the trade access service together with the caller's listener.
     */
    fun sendTradeAccess(listener: () -> Unit) {
        tradeAccessService.onTradeAccess("InstrumentViewModel", listener)
    }

    /**
     * Resets graphModel so candles of the stopped subscription are not kept. Then sends StopGraph
     * for this instrument and the current timeframe.
     */
    fun stopGraphSubscription() {
        graphModel = GraphModel(getSecModel()?.sec?.scale ?: 2)
        StopGraph()
            .apply {
                classCode = this@InstrumentViewModel.classCode
                secCode = this@InstrumentViewModel.secCode
                timeframe = graphPeriod.timeframe
            }
            .let {
                transport.send(it)
            }
    }

    /**
     * Must run after graphPeriod is set, since the timeframe is read at send time.
     */
    fun startGraphSubscription() {
        StartGraph()
            .apply {
                classCode = this@InstrumentViewModel.classCode
                secCode = this@InstrumentViewModel.secCode
                timeframe = graphPeriod.timeframe
            }
            .let {
                transport.send(it)
            }
    }

    fun getInstrument(): MarketInstrument? {
        return instrumentLazy.value
    }

    fun getSecModel(): SecModel? {
        return getInstrument()?.secModel
    }

    /**
     * Unknown when the instrument could not be found.
     */
    fun getInstrumentType(): MarketInstrumentType {
        return getInstrument()?.instrumentType ?: MarketInstrumentType.Unknown
    }

    /**
     * Uses the same two lookups as instrumentLazy, but for any codes and without caching.
     */
    fun hasInstrument(ccode: String, scode: String): Boolean {
        return marketInstrumentService.getInstrument(ccode, scode) != null
                || marketInstrumentService.getMarketInstrument(ccode, scode) != null
    }

    /**
     * Only bonds carry coupon, maturity and yield data; other instruments show the short info set.
     */
    fun isLimitedInfo(): Boolean = getInstrumentType() != MarketInstrumentType.Bonds

    fun isGlobalInstrument(): Boolean {
        return getInstrument()?.isGlobal == true
    }

    /**
     * True only for currency-type instruments whose class code the service treats as a MOEX
     * currency class.
     */
    fun isCurrencyMoexInstrument(): Boolean {
        if (!isCurrencyType) return false

        return marketInstrumentService.isCcodeCurMoex(classCode)
    }

    /**
     * Reads the trade class's own code, which shadows the constructor class code here. A missing
     * type (-1) or code ("") makes the result false.
     */
    fun isNegDealInstrument(): Boolean {
        val classType = getSecModel()?.classModel?.tradeClass?.type ?: -1
        val classCode = getSecModel()?.classModel?.tradeClass?.ccode ?: ""
        return negDealClassList.contains(classCode) && classType == 1
    }

    /**
     * Active once server time has reached posStartDate. If either date is missing or still ahead,
     * it is active only when the phase state equals the registration phase string.
     */
    fun isPlacementActive(): Boolean {
        val posStartDate = getInstrument()?.posStartDate?.toLocalDateTime()
        val currentDate = serverTimeService.lastDateTimeComponents.toLocalDateTime()
        return if (posStartDate != null && currentDate != null && currentDate >= posStartDate) {
            true
        } else {
            getInstrument()?.posPhaseState == posPhaseStringGetter.secParamPOSRegPhaseState
        }
    }

    /**
     * Picks the list named by isReview and falls back to the other list. The first answer with a
     * non-zero reviewsCount is requested. For example, with isReview true, all review answers at 0
     * and one extra answer at 3, the extra answer's PDF is requested. Nothing is sent when no
     * answer has reviews.
     */
    fun sendReviewPdf(isReview: Boolean) {
        val ideaAnswer = if (isReview) reviewAnswers else extraIdeaAnswers
        val nextIdeaAnswers = if (isReview) extraIdeaAnswers else reviewAnswers
        val answer = ideaAnswer.firstOrNull { it.reviewsCount != 0 }
        val pdf = if (answer != null) {
            if (answer.reviewsCount == 0) return
            GetReviewPDF(answer.ideaID, answer.investClassCode)
        } else {
            val nextAnswer = nextIdeaAnswers.firstOrNull { it.reviewsCount != 0 }
            if (nextAnswer == null || nextAnswer.reviewsCount == 0) return
            GetReviewPDF(nextAnswer.ideaID, nextAnswer.investClassCode)
        }
        transport.send(pdf)
    }

    /**
     * Posts the saved timeframe, or 5 when nothing is saved. graphPeriod is left unchanged.
     */
    fun loadTimeFrameSetting() {
        instrumentData.timeFrame.postValue(appSettingsService.load(timeFrameKey)?.toInt() ?: 5)
    }

    /**
     * Builds at most two rows, bid first and then offer, with a row skipped when its depth string
     * is empty. Depth is parsed as Double and truncated, so "150.7" gives a volume of 150.
     */
    fun buildQuotesItems() {
        val quotesItems = arrayListOf<QuotesItem>()

        val bid = getInstrument()
            ?.bidDepth
            .orEmpty()
        if (bid.isNotEmpty()) {
            quotesItems.add(
                QuotesItem(
                    price = getInstrument()?.bid ?: "",
                    b = if (bid.isEmpty()) 0L else bid.toDouble().toLong(),
                    s = 0L,
                    stringPrice = getInstrument()?.bid ?: "",
                    direction = OrderDirection.Buy
                )
            )
        }

        val offer = getInstrument()?.offerDepth.orEmpty()
        if (offer.isNotEmpty()) {
            quotesItems.add(
                QuotesItem(
                    price = getInstrument()?.offer ?: "",
                    b = 0L,
                    s = if (offer.isEmpty()) 0L else offer.toDouble().toLong(),
                    stringPrice = getInstrument()?.offer ?: "",
                    direction = OrderDirection.Sell
                )
            )
        }

        quotesItemsLive.postValue(quotesItems)
    }

    /**
     * Returns an empty string for a zero price. Otherwise the price is formatted at the sec scale
     * and gets a " %" suffix.
     */
    fun formatRateText(price: Double): String {
        var inst = ""

        if (price != 0.0) {
            val scale = getSecModel()?.sec?.scale ?: 2
            inst = AndroidUtils.formatDouble(price, scale, false)

            // For scales above 2, commas and dots become the locale's decimal separator. Two
            // decimals are always kept, and the rest only if it has a non-zero digit. For example,
            // at scale 4, "12.5000" becomes "12.50 %" and "12.5030" stays "12.5030 %".
            if (scale > 2) {
                var sep = "."
                val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
                symbols.decimalSeparator.also {
                    inst = inst.replace(',', it).replace(sep[0], it)
                    sep = it.toString()
                }
                val parts = inst.split(sep)
                val f1 = parts[1].substring(0, 2)
                var f2 = parts[1].substring(2, parts[1].length)
                f2 =
                    if (listOf("1", "2", "3", "4", "5", "6", "7", "8", "9").none { f2.contains(it) })
                        ""
                    else f2
                inst = "${parts[0]}" + sep + "${f1}${f2}"
            }
            inst += " %"
        }

        return inst
    }

    /**
     * Placements with a matching listing read the stream value of the listing. Other instruments
     * read their own parameter, with "" when missing.
     */
    fun getCouponPeriod(): String {
        val secModel = placementSecModel
        if (secModel != null) {
            return marketStreamService.getParam(secModel.classModel.tradeClass.ccode, secModel.sec.scode, "couponperiod")
        }
        return getInstrument()?.getParam("couponperiod") ?: ""
    }

    /**
     * Returns "" when there is no coupon value. Otherwise the value gets the symbol of the face
     * unit of whichever sec supplied it.
     */
    fun getCouponValue(): String {
        val secModel = placementSecModel
        val couponValue: String
        val symbol: String
        if (secModel != null) {
            couponValue = marketStreamService.getParam(secModel.classModel.tradeClass.ccode, secModel.sec.scode, "couponvalue")
            if (couponValue.isEmpty()) return ""
            val type = CurrencyType.entries.firstOrNull { it.name == placementSecModel!!.sec.faceUnit }
            symbol = (type ?: CurrencyType.EMPTY).symbol
        } else {
            couponValue = getInstrument()?.getParam("couponvalue") ?: ""
            if (couponValue.isEmpty()) return ""
            val type = CurrencyType.entries.firstOrNull { it.name == getSecModel()?.sec?.faceUnit }
            symbol = (type ?: CurrencyType.EMPTY).symbol
        }
        return "$couponValue $symbol"
    }

    /**
     * Uses the placement listing when set, otherwise this instrument's sec. The nextcoupon value
     * is cut to an Int and shown as a "dd MMMM yyyy" date. Returns "" when no value is found.
     */
    fun getNextCoupon(): String {
        val secModel = placementSecModel ?: getSecModel() ?: return ""
        val date = marketStreamService.findParamDouble(secModel, NextCouponFilter, "nextcoupon")
        if (date != null) {
            return formatDate(date.toInt(), "dd MMMM yyyy")
        }
        return ""
    }

    /**
     * Counts days between the coupon date and the last server date. Returns "" when the coupon
     * value, its date conversion or the server date is missing.
     */
    fun getNextCouponDate(): String {
        val secModel = placementSecModel ?: getSecModel() ?: return ""
        val date = marketStreamService.findParamDouble(secModel, NextCouponDateFilter, "nextcoupon")
        if (date != null) {
            val couponDate = DateTimeComponents.fromDateOnly(date.toLong()).toLocalDateTime() ?: return ""
            val currentDate = serverTimeService.lastDateTimeComponents.toLocalDateTime() ?: return ""
            return couponDate.daysBetween(currentDate).toString()
        }
        return ""
    }

    /**
     * The link depends only on whether broker and IIS client codes exist among the accounts.
     */
    fun getRefillAccountLink(): String {
        val clientCodes = accountService.clientCodes
        val hasBroker = clientCodes.any { it.type == ClientCode.Type.BROKER }
        val hasIis = clientCodes.any { it.type == ClientCode.Type.IIS }
        return investAppInfoService.getRefillAccountLink(hasBroker, hasIis)
    }

    /**
     * Repo instruments and bonds show a percent symbol. Other types show the instrument currency
     * symbol, or none when it is missing.
     */
    fun getZeroPriceText(): String {
        val zero = AndroidUtils.formatDouble(0.0, getSecModel()?.sec?.scale ?: 2, false)
        val symbol = if (!isRepoInstrument && getInstrumentType() != MarketInstrumentType.Bonds) {
            getInstrument()?.currencyType?.symbol ?: ""
        } else {
            CurrencyType.PERCENT.symbol
        }
        return "$zero $symbol"
    }

    /**
     * Returns info text, URL and a flag that is true only for the fallback. A repo or table entry
     * is used only when both its text and URL are non-empty.
     */
    fun getKidInfo(): Triple<String, String, Boolean> {
        // Вывод ссылки на кид
        if (isRepoInstrument) {
            if (isRepoKsu) {
                val kidInfo = Triple(getKidSettings().infoKsu, getKidSettings().urlKsu, false)
                if (kidInfo.first.isNotEmpty() && kidInfo.second.isNotEmpty()) {
                    return kidInfo
                }
            } else {
                val kidInfo = if (getInstrumentType() == MarketInstrumentType.Shares) {
                    Triple(getKidSettings().infoRepoShares, getKidSettings().urlRepoShares, false)
                } else {
                    Triple(getKidSettings().infoRepoBonds, getKidSettings().urlRepoBonds, false)
                }
                if (kidInfo.first.isNotEmpty() && kidInfo.second.isNotEmpty()) {
                    return kidInfo
                }
            }
        } else {

            // Non-repo instruments try the subtype table first (shares when sec type is 1, bonds
            // otherwise), then the sec-type table. A missing sec uses key -1 in both lookups.
            val isShare = getSecModel()?.sec?.type == 1
            val kidSubTypeInfoList =
                if (isShare) investAppInfoService.settings.kidShareSubTypeInfo
                else investAppInfoService.settings.kidBondsSubTypeInfo

            val subTypeInfo = kidSubTypeInfoList[getSecModel()?.sec?.subType ?: -1]
            if (subTypeInfo != null
                && subTypeInfo.first.isNotEmpty()
                && subTypeInfo.second.isNotEmpty()
            ) {
                return Triple(subTypeInfo.first, subTypeInfo.second, false)
            }

            val kidSecTypeInfoList = investAppInfoService.settings.kidSecTypeInfo
            val secTypeInfo = kidSecTypeInfoList[getSecModel()?.sec?.type ?: -1]
            if (secTypeInfo != null
                && secTypeInfo.first.isNotEmpty()
                && secTypeInfo.second.isNotEmpty()
            ) {
                return Triple(secTypeInfo.first, secTypeInfo.second, false)
            }
        }

        // Fallback: no text for metals, the configured empty-info text for others, and always an
        // empty URL.
        return Triple(
            if (getInstrumentType() == MarketInstrumentType.Metals) "" else investAppInfoService.settings.kidInfoEmpty,
            "",
            true
        )
    }

    /**
     * Rebuilt from the current settings on every call.
     */
    private fun getKidSettings(): KidRepoInfo {
        return with(investAppInfoService.settings) {
            KidRepoInfo(
                kidInfoRepoShares,
                kidUrlRepoShares,
                kidInfoRepoBonds,
                kidUrlRepoBonds,
                kidInfoRepoKsu,
                kidUrlRepoKSU
            )
        }
    }

    /**
     * Currency instruments need money positions in both the face unit and the trade currency, with
     * the face unit falling back to the trade currency. Metals map the trade currency to its Mtl
     * name. All other types check the trade currency against the class firm.
     */
    fun hasMoneyForTrade(): Boolean {
        return when {
            getInstrumentType() == MarketInstrumentType.Currency -> {
                hasMoneyPosition(
                    getSecModel()?.sec?.faceUnit ?: getSecModel()?.sec?.tradeCurrency ?: ""
                ) && hasMoneyPosition(getSecModel()?.sec?.tradeCurrency ?: "")
            }

            getInstrumentType() == MarketInstrumentType.Metals -> {
                accountService.hasMoney(
                    getSecModel()?.sec?.tradeCurrency?.toCurrencyNameMtl()
                        ?: "",
                    getSecModel()?.classModel?.tradeClass?.firmID ?: ""
                )
            }

            else -> {
                accountService.hasMoney(
                    getSecModel()?.sec?.tradeCurrency ?: "",
                    getSecModel()?.classModel?.tradeClass?.firmID ?: ""
                )
            }
        }
    }

    /**
     * Reads the last posted money positions and returns false before any are posted. A position
     * matches on normalized currency name, must not be generated, and must belong to firmFond for
     * isCurrencyMoex instruments or firmValut otherwise.
     */
    private fun hasMoneyPosition(currencyType: String): Boolean {
        val moneyPositionList: List<MoneyPosition> = moneyPositionsLive.value ?: return false

        return moneyPositionList.any {
            it.currencyType.name.formatCurrency() == currencyType.formatCurrency()
                    && !it.generated
                    && it.firmid == (if (getInstrument()?.isCurrencyMoex == true) firmFond else firmValut)
        }
    }

    /**
     * Keeps trades of this instrument's trade class and sec code, groups them by client, and drops
     * clients whose trades all settle today. Returns an empty list when nothing matches.
     */
    fun groupNegTradesByClient(dealsNeg: List<NegTrade>): List<NegTradeSumPosition> {
        return dealsNeg.filter { trade ->
            trade.classCode == getSecModel()?.classModel?.tradeClass?.ccode
                    && trade.secCode == getSecModel()?.sec?.scode
        }
            .takeIf { it.isNotEmpty() }
            ?.groupBy { it.clientCode }
            ?.mapNotNull { (clientCode, group) ->
                if (group.isNotEmpty()
                    && group.count { it.settleDateIsToday(serverTimeService.lastDateTimeComponents.dateOnly.toInt()) } != group.size
                ) {
                    NegTradeSumPosition(
                        getSecModel()?.classModel?.tradeClass?.ccode ?: "",
                        getSecModel()?.sec?.scode ?: "",
                        clientCode
                    ).apply {
                        group.forEach {
                            // Only trades not settling today count. For example, lot 10 with
                            // trades of qty 3 (settling later) and 2 (settling today) gives a
                            // value of 30.
                            if (!it.settleDateIsToday(serverTimeService.lastDateTimeComponents.dateOnly.toInt())) value += it.qty * (getSecModel()?.sec?.lot
                                ?: 0)
                        }
                        // Uses the integer part of the two-decimal text. Both display fields get
                        // the same rouble string, and first gets the account name.
                        val fullSum = AndroidUtils.formatDouble(value, 2, false).integerPart()
                        val rub = CurrencyType.RUB.symbol
                        second =
                            "$fullSum $rub"
                        third =
                            "$fullSum $rub"
                        first = accountService.getAccountName(clientCode)
                    }
                } else null
            }
            ?: listOf()
    }

    companion object {

        /**
         * isCurrencyMoex is checked before isCurrency, so an instrument with both flags takes the
         * instrument-price path.
         */
        fun currencyPriceText(instrument: MarketInstrument?): String {
            if (instrument == null) return ""
            if (instrument.isCurrencyMoex) {
                return instrument.getInstrumentPrice(null, true, true, false)
            }
            if (instrument.isCurrency) {
                return instrument.getCurrencyPrice(true)
            }
            return instrument.getCurrencyPrice()
        }

        /**
         * Always uses 2 decimals, independent of any instrument's scale.
         */
        fun getZeroPercentText(): String {
            return "${AndroidUtils.formatDouble(0.0, 2, false)} ${CurrencyType.PERCENT.symbol}"
        }

    }


}
