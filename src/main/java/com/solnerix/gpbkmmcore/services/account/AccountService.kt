/*
 * Keeps money, depo and portfolio positions and the client code list up to date from incoming
 * trading messages, and publishes each list through the notifier after a change. Money and depo
 * limits wait in pending maps that go to shared flows, and the collectors started in init combine
 * those flows with the set of ucodes whose portfolio has arrived. Depo positions are built from
 * limits and stored by replaceDepoPosition on the service scope. Their detail rows are filled from
 * DepoParams records, which limits, market data, buy/sell messages and portfolios each update in
 * part. Requests go out through the processor given to setProcessor.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.common.ClassesHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.MarginalStatus
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.QMarginParam
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.FxCurrPairStart
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.QMarginParams
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.storageservice.customstorages.MoneyLimitStorage
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.doValidation
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.positions.DepoParams
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPosition
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItem
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItemStringGetter
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfo
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItem
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.formattingInstrumentName
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.BookEvent
import unnamed.ExtendedMarketService
import unnamed.MarketService
import unnamed.MarketStreamService

/**
 * Acts both as the queried service and as its own message subscriber, since subscriber returns
 * this instance. Most collections below are plain Kotlin collections. Only replaceDepoPosition,
 * reset, getFxServiceInfo and the pending-limit maps take one of the mutexes.
 */
class AccountService(ccs: ICoroutineContextService,
                     override val storageService: IStorageService,
                     private val investSettings: IInvestAppInfoService,
                     private val marketStreamService: MarketStreamService,
                     private val marketInstrumentService: IMarketInstrumentService,
                     private val marketService: MarketService,
                     private val serverTimeService: IServerTimeService,
                     private val utilCalculator: UtilCalculator,
                     private val stringUtils: IStringUtils,
                     private val accountServiceStringGetter: AccountServiceStringGetter,
                     private val dateUtils: IDateUtils,
                     private val positionInfoItemStringGetter: PositionInfoItemStringGetter,
                     private val marginalPositionItemStringGetter: MarginalPositionItemStringGetter,
                     private val currencyStringGetter: CurrencyStringGetter,
                     internal val notifier: IAccountServiceNotifier) :
        IAccountService,
        IAccountServiceSubscriber {

    /**
     * All coroutines this class launches run in serviceScope on the Calculate context, including
     * the two flow collectors, replaceDepoPosition and reset.
     */
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val serviceScope = CoroutineScope(serviceThread)

    /**
     * Only setCurrentAccount writes this value and only getCurrentAccount reads it. reset leaves
     * it unchanged.
     */
    private var currentAccount: ClientCode? = null
    /**
     * addBrokerage adds a BROKER code only while none is present, and processUCode stops adding
     * IIS codes once three exist. The set therefore holds at most one BROKER code and three IIS
     * codes.
     */
    private val clientCodesSet = mutableSetOf<ClientCode>()
    /**
     * Keyed by makeCSCode(ccode, scode). processBuySell sets an entry to true once a position has
     * matched. After that, its loose searches that ignore ccode skip positions with that key.
     */
    private val limitsWithCorrectBuySell = hashMapOf<String, Boolean>()
    /**
     * Published depo positions. replaceDepoPosition keeps at most one entry per scode, ucode and
     * firmid when it adds, and fireDepoPositions sends this list object itself, not a copy.
     */
    private val depoLimits = arrayListOf<DepoPosition>()
    /**
     * Holds copies with a name and image that processImages built for positions it could not find
     * in depoLimits. processBuySell uses this list as a fallback search and removes an entry once
     * its name and image have moved onto a new position.
     */
    private val depoLimitsWithImage = arrayListOf<DepoPosition>()
    /**
     * processMoneyLimit removes an equal position and then adds the new one, so a repeated limit
     * replaces its earlier position instead of adding a second.
     */
    private val moneyLimits = arrayListOf<MoneyPosition>()
    /**
     * onMoneyLimit and onDepoLimit add an entry for each limit that is not already pending,
     * without checking for an existing ucode and limitKind. updateAccountPosition fills only the
     * first match.
     */
    internal val portfolioPositions = arrayListOf<PortfolioPosition>()
    /**
     * Keyed by makeKey(firm, currency, ucode). updateAccountPosition writes it for every portfolio
     * that passes its limitKind filter, even when no portfolio position matches, and
     * hasLimNonMargin reads it.
     */
    private val limNonMarginByFirmCurrency = hashMapOf<String, Double>()
    /**
     * Shared detail data per DepoParamKey(ucode, ccode, scode, firmid). processDepoLimit writes
     * cbal and avg, processCurData writes security data, processBuySell writes price and value,
     * and updateAccountPosition writes portfolio totals. Each writer creates the entry with
     * getOrPut if it is missing. updateDepoPosition only reads it.
     */
    private val depoParams = hashMapOf<DepoParamKey, DepoParams>()
    /**
     * Depo limits for which the market service had no sec model by class and security code.
     * reProcessDepoLimitsWithoutSecmodel retries them and drops those that now succeed.
     */
    private val depoWithoutSecModel = arrayListOf<DepoLimit>()
    /**
     * Filled by FxServiceInfoAdder. getFxServiceInfo searches it under serviceMutex, while
     * getAllFxServiceInfo returns this list itself.
     */
    internal val fxServiceInfoList = arrayListOf<FxServiceInfo>()
    /**
     * Because this is a set, a trade equal to one already stored is not added again. The whole set
     * is sent to the notifier on every trade.
     */
    private val trades = HashSet<Trade>()

    /**
     * Pending limits, each mapped to itself. When an equal limit arrives again, put keeps the
     * first key but stores the newer object as the value. Entries are removed asynchronously after
     * the limit has been processed after a portfolio.
     */
    private val nonProcessedMoneyLimits = hashMapOf<MoneyLimit, MoneyLimit>()
    private val nonProcessedDepoLimits = hashMapOf<DepoLimit, DepoLimit>()

    /**
     * Limits already handled after a portfolio. For these, processUCode is not called again, and
     * for money limits a deletion is acted on only when the limit was seen before.
     */
    private val processedMoneyLimits = hashSetOf<MoneyLimit>()
    private val processedDepoLimits = hashSetOf<DepoLimit>()

    /**
     * Taken by reset and getFxServiceInfo. It is internal, so other classes in the module can lock
     * the same state.
     */
    internal val serviceMutex = Mutex()
    /**
     * The two limit mutexes guard each pending map while it is written and emitted, and while
     * entries are removed after processing.
     */
    private val onMoneyLimitMutex = Mutex()
    private val onDepoLimitMutex = Mutex()

    /**
     * Portfolio currency per ucode. getCurrencyByUcode stores SUR for a ucode on first read, and
     * setCurrencyByUcode overwrites it.
     */
    private val currencyMap = hashMapOf<String, Currency>()

    /**
     * reset sets both flags to false. isLimitsReceived is true only while both are true.
     */
    internal var isMoneyLimitHasReceived = false
    internal var isDepoLimitHasReceived = false

    /**
     * Read by getPortfolioCalcPeriod, which stores ALL_TIME on first access. processBuySell uses
     * it to choose the base price.
     */
    private val currentPortfolioCalcPeriodByUcode = hashMapOf<String, PortfolioCalcPeriod>()
    /**
     * The first onPortfolio sends News.Start, and reset sets this flag back to true.
     */
    private var isFirstPortfolio = true
    /**
     * reset does not restore this flag, so after a reset every successful auth result also
     * restarts news.
     */
    private var isFirstAuthResult = true
    /**
     * processImages runs for the first InvestInstrument message only, until reset clears this
     * flag.
     */
    private var isInvestInstrumentProcessed = false
    private var moneyIsReady = false
    private var depoIsReady = false

    /**
     * Records ucode, templ, firmid and limitKind of every limit on its first processing.
     * processUCode searches it for a non-IIS code to make the broker account when an IIS code
     * replaces the broker one.
     */
    private val processedUcodeSet = hashSetOf<ProcessedUcode>()

    /**
     * With replay 1 and DROP_OLDEST, emit never suspends, and a collector that starts later still
     * receives the latest set. Each emission carries the processedPortfolio set object itself.
     */
    private val portfolioFlow: MutableSharedFlow<Set<String>> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Ucodes that have had at least one portfolio. Only a ucode that is new to this set triggers
     * an emission.
     */
    private val processedPortfolio = hashSetOf<String>()
    /**
     * Trade account per key. Both callers of createTrdAccForCurrencyAndMetals pass the ucode as
     * the key. The first non-empty value stored for a key is kept.
     */
    private var trdAccValut = hashMapOf<String, String>()

    /**
     * Receives the pending money map object itself on every emission, so the collector sees the
     * map's current contents, not a snapshot.
     */
    private val processMoneyLimitFlow: MutableSharedFlow<Map<MoneyLimit, MoneyLimit>> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Same replay and overflow policy as the money flow, carrying the pending depo map object.
     */
    private val processDepoLimitFlow: MutableSharedFlow<Map<DepoLimit, DepoLimit>> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Stays null until setProcessor is called. Every send uses a safe call, so requests made
     * before then are dropped without error.
     */
    private var processor: MessageProcessorWithSend? = null

    /**
     * Both collectors start at construction, so limits that arrive before the first portfolio are
     * kept pending and processed once a portfolio is emitted.
     */
    init {
        serviceScope.launch {
            // combine emits nothing until portfolioFlow has emitted at least once, so limits wait
            // for a portfolio. Each emission processes the pending money limits of the clients
            // whose portfolio has arrived.
            processMoneyLimitFlow.combine(portfolioFlow) { moneyLimits, ucodes -> moneyLimits(ucodes) }
                .collect(MoneyLimitsCollector<Unit>(this@AccountService))
        }

        serviceScope.launch {
            // Same gating as the money limits, for the pending depo limits.
            processDepoLimitFlow.combine(portfolioFlow) { depoLimits, ucodes -> depoLimits(ucodes) }
                .collect(DepoLimitsCollector<Unit>(this@AccountService))
        }
    }

    /**
     * Serializes the add-or-replace step in replaceDepoPosition, including the fire that follows
     * it.
     */
    private val depoLimitsMutex = Mutex()

    /**
     * Builds a new position from a depo limit, or returns null for a metal-type instrument unless
     * the limit was made from a money limit. The callback runs only when the market service knows
     * the sec model by the original class code. Example for avgByPrice: cBal 10, average 99.5,
     * scale 2 and a bond give "10 <byPrice> 99.5 formatted to two decimals %".
     */
    private fun createDepoPosition(depoLimit: DepoLimit, ci: (() -> Unit)? = null): DepoPosition? {
        val orgCode = depoLimit.originalCcode
        val sCode = depoLimit.scode
        val marketInstrumentType = marketInstrumentService.getInstrumentType(orgCode, sCode, null)

        // Real metal depo limits are dropped here. Metal holdings enter only as fake limits built
        // by createFakeDepoLimit.
        if (marketInstrumentType == MarketInstrumentType.Metals && !depoLimit.isFakeMtlFromMoneyLimit) return null

        // The cast assumes the market service is an ExtendedMarketService. Any other
        // implementation throws ClassCastException here.
        var secModel = (marketService as ExtendedMarketService).getSecModel(orgCode, depoLimit.scode)
        // the fallback also runs when a sec model was found but no callback was given
        secModel?.let {
            // On a hit, ccode is set back to originalCcode, which undoes a ccode that an earlier
            // findSecModel fallback may have written into this limit.
            depoLimit.ccode = orgCode
            ci?.invoke()
        } ?: run {
            // The contains check keeps the retry list free of duplicates, so retrying a limit does
            // not add it again. findSecModel then searches by scode, firmID and tradeAcc and
            // rewrites ccode when it finds a sec model.
            if (!depoWithoutSecModel.contains(depoLimit)) {
                depoWithoutSecModel.add(depoLimit)
            }
            secModel = depoLimit.findSecModel()
        }

        // With no sec model, the name falls back to an empty string, unless the invest instrument
        // supplies extDesc below.
        var instrumentName = secModel?.sec?.longName?.formattingInstrumentName() ?: ""
        val investInstrument = marketInstrumentService.getInvestInstrument(orgCode, depoLimit.scode)

        // A scale of 2 is used when no sec model is known. It sets the decimals of the average
        // price text and of later price rows.
        val scale = secModel?.sec?.scale ?: 2

        // Uses tradeCurrency when it is non-empty and faceUnit when it is empty. A null
        // tradeCurrency or a missing sec model skips both and gives EMPTY below.
        val bCurrencyType = secModel?.sec?.tradeCurrency?.let { tradeCurrency ->
            val res = tradeCurrency.isNotEmpty()
            if (res) {
                tradeCurrency
            } else {
                secModel?.sec?.faceUnit
            }
        }
        // Any currency code that is not a CurrencyType entry name becomes EMPTY.
        val currencyType = CurrencyType.entries.find { it.name == bCurrencyType } ?: CurrencyType.EMPTY

        val faceUnitType = CurrencyType.entries
            .find { it.name == secModel?.sec?.faceUnit } ?: CurrencyType.EMPTY

        // The balance is formatted with zero decimals and the average with the security scale.
        val cbalString = stringUtils.format(depoLimit.cBal, 0)
        val byPrice = accountServiceStringGetter.byPrice
        val averageString = stringUtils.format(depoLimit.average, scale)
        // Bond prices are shown in percent, so their symbol is "%" instead of the currency symbol.
        val symbolCurrencyType = if (marketInstrumentType == MarketInstrumentType.Bonds) "%" else currencyType.symbol
        val averageByPrice = "$cbalString $byPrice $averageString $symbolCurrencyType"

        val depoPos = DepoPosition(scode = depoLimit.scode,
            ucode = depoLimit.ucode)
        with(depoPos) {
            // extDesc from the invest instrument takes precedence over the formatted long name.
            name = investInstrument?.extDesc ?: instrumentName
            type = marketInstrumentType
            ccode = orgCode
            cbal = depoLimit.cBal
            avgByPrice = averageByPrice
            avg = depoLimit.average
            image = investInstrument?.let { marketInstrumentService.getB64Image(it) } ?: ""
            this.scale = scale
            did = depoLimit.dID
            firmid = depoLimit.firmID
            trdacc = depoLimit.tradeAcc
            this.currencyType = currencyType
            this.faceUnit = faceUnitType

            // Shares, Metals and ETF get the default row template, Bonds get the bond template,
            // and any other type gets no rows, so updateDepoPosition fills nothing for it.
            // reProcessDepoPositions later gives Metals the metal-specific template instead.
            val isDefaultInfo = marketInstrumentType == MarketInstrumentType.Shares ||
                    marketInstrumentType == MarketInstrumentType.Metals ||
                    marketInstrumentType == MarketInstrumentType.ETF
            positionInfo = if (isDefaultInfo) {
                PositionInfo.createDepoPositionInfo(positionInfoItemStringGetter)
            } else {
                if (marketInstrumentType == MarketInstrumentType.Bonds) {
                    PositionInfo.createBondsPositionInfo(positionInfoItemStringGetter)
                } else arrayListOf()
            }

            // The name depends on the client codes known at build time. reProcessDepoPositions
            // recomputes it.
            accountName = getAccountName(depoLimit.ucode)

            block = depoLimit.block
            this.isFakeMtlFromMoneyLimit = depoLimit.isFakeMtlFromMoneyLimit
            this.valutCodeFromMoneyLimit = depoLimit.valutCodeFromMoneyLimit
        }

        return depoPos
    }

    /**
     * Stores trdacc for the key only while no non-empty value exists, and only when scode is in
     * the security list of the class whose ccode equals moneyTechLimitClass. Otherwise it leaves
     * the map unchanged.
     */
    private fun createTrdAccForCurrencyAndMetals(scode: String, trdacc: String, ccode: String) {
        val tmo = trdAccValut[ccode]
        if (tmo == null || tmo.isEmpty()) {
            val classModel = (marketService as ExtendedMarketService).classModels.find {
                it.tradeClass.ccode == investSettings.settings.moneyTechLimitClass
            }
            val tc = classModel?.tradeClass?.secList
                ?.find {
                    it.scode == scode
                }
            if (tc != null) {
                trdAccValut[ccode] = trdacc
            }
        }
    }

    // region private methods

    internal suspend fun reProcessMoneyPositions() {
        // Re-applies every stored money limit. Returns at once when the storage is missing or not
        // a MoneyLimitStorage. Deleted valid limits remove the equal money position, firing only
        // when something was removed, and other valid limits go through processMoneyLimit.
        val moneyLimitStorage = getMoneyLimitStorage() ?: return

        // The storage mutex is held for the whole pass, so the items are not changed by other
        // holders of that lock while this pass walks them.
        moneyLimitStorage.storageMutex.withLock {
            for (moneyLimit in moneyLimitStorage.items) {
                if (isValidMoneyLimit(moneyLimit)) {
                    if (moneyLimit.isDeleted()) {
                        if (moneyLimits.remove(createMoneyPosition(moneyLimit))) {
                            fireMoneyPositions()
                        }
                    } else {
                        processMoneyLimit(moneyLimit)
                    }
                }
            }
        }
    }

    /**
     * Reads live market parameters for one security and copies them into DepoParams for that
     * class, security and firm. A parameter that findParamDouble does not find becomes 0.
     */
    private fun processCurData(secModel: SecModel, firmId: String) {
        val classCode = secModel.classCode
        val scode = secModel.sec.scode
        val secChange = marketStreamService.findParamDouble(secModel, ProcessCurDataChange::invoke, "change") ?: 0.0
        val secLastChange: Double =
            marketStreamService.findParamDouble(secModel, ProcessCurDataLastChange::invoke, "lastchange") ?: 0.0
        val secCouponValue: Double =
            marketStreamService.findParamDouble(secModel, ProcessCurDataCouponValue::invoke, "couponvalue")
                ?: 0.0
        // The coupon date arrives as a Double and is truncated by toInt. When it is missing it is
        // 0, which the coupon rows treat as no date.
        val secCouponPaymentDate: Int =
            marketStreamService.findParamDouble(
                secModel,
                ProcessCurDataCouponPayment::invoke,
                "nextcoupon",
            )?.toInt() ?: 0
        val secAcr: Double =
            marketStreamService.findParamDouble(secModel, ProcessCurDataNkd::invoke, "accruedint")
                ?: 0.0
        val buyBack = marketStreamService.findParamDouble(
            secModel,
            ProcessCurDataBuyBackDate::invoke,
            "buybackdate",
        )?.toInt() ?: 0
        // дата оферты, если она раньше погашения, иначе дата погашения
        val secMatDate = when {
            // Example: matDate 500 and buyBack 300 give BuyBack(300). A buyBack of 0 or of 500 or
            // more gives Mat(500).
            buyBack < secModel.sec.matDate && buyBack != 0 -> {
                BuyBackDate.BuyBack(buyBack)
            }

            else -> {
                BuyBackDate.Mat(secModel.sec.matDate)
            }
        }

        // Writes the same values for every known client code, so entries are created even for
        // clients that do not hold this security.
        clientCodesSet.map { it.ucode }.forEach { ucode ->
            depoParams.getOrPut(DepoParamKey(ucode, classCode, scode, firmId)) {
                DepoParams()
            }.apply {
                this.secAcr = secAcr
                this.secLastChange = secLastChange
                this.secChange = secChange
                this.secCouponValue = secCouponValue
                this.secCouponPaymentDate = secCouponPaymentDate
                this.secMatDate = secMatDate
            }
        }
    }

    /**
     * Turns one accepted depo limit into a stored position. It keeps the price-derived fields of
     * an earlier position with the same scode, ucode and firmid, records cbal and avg in
     * DepoParams, then fills the rows and fires.
     */
    private fun processDepoLimit(depoLimit: DepoLimit, ci: (() -> Unit)? = null) {
        // The callback is wrapped in DepoLimitOnSuccess. Because the wrapper is never null,
        // createDepoPosition's fallback lookup runs only when no sec model is found by class code.
        val createDepoPosition = createDepoPosition(depoLimit, DepoLimitOnSuccess(ci)::invoke) ?: return

        val previousDepo =
            depoLimits.firstOrNull {
                it.scode == createDepoPosition.scode && it.ucode == createDepoPosition.ucode && it.firmid == createDepoPosition.firmid
            }
        // A new limit carries no price data. Copying these fields keeps the last values from
        // processBuySell visible until the next buy/sell message.
        if (previousDepo != null) {
            createDepoPosition.profitLoss = previousDepo.profitLoss
            createDepoPosition.profitLossValue = previousDepo.profitLossValue
            createDepoPosition.avgByPrice = previousDepo.avgByPrice
            createDepoPosition.balanceText = previousDepo.balanceText
            createDepoPosition.balance = previousDepo.balance
            createDepoPosition.profitLossPercent = previousDepo.profitLossPercent
        }

        // Positions of ucodes that are not in clientCodesSet are not stored. Their params and rows
        // are still updated on the unstored object.
        if (containsAccountCode(createDepoPosition.ucode)) {
            replaceDepoPosition(createDepoPosition)
        }
        // The key uses depoLimit.ccode, which createDepoPosition may have set to originalCcode or
        // findSecModel may have rewritten.
        depoParams.getOrPut(
            DepoParamKey(
                depoLimit.ucode,
                depoLimit.ccode,
                depoLimit.scode,
                depoLimit.firmID,
            ),
        ) {
            DepoParams()
        }.apply {
            depoLimitCbal = depoLimit.cBal
            depoLimitAvg = depoLimit.average
        }

        // replaceDepoPosition runs in a launched coroutine, so this fire may go out before the new
        // position is in depoLimits.
        updateDepoPositions(createDepoPosition)
    }

    /**
     * Rebuilds the display fields of every stored position in place from the current market data
     * and settings. It refills their rows and sets depoIsReady, then fires once. An empty list
     * returns without firing.
     */
    internal fun reProcessDepoPositions() {
        if (depoLimits.isEmpty()) {
            return
        }

        for (depo in depoLimits) {
            val ccode = depo.ccode
            // This lookup calls the market service without the ExtendedMarketService cast. The
            // DepoPosition fallback may rewrite depo.ccode.
            var secModel: SecModel? =
                marketService.getSecModel(ccode, depo.scode)
            if (secModel == null) {
                secModel = depo.findSecModel()
            }

            val description = secModel?.sec?.longName?.formattingInstrumentName() ?: ""
            val investInstrument = marketInstrumentService.getInvestInstrument(
                ccode,
                depo.scode,
            )
            val scale = secModel?.sec?.scale ?: 2
            val avgSum = stringUtils.format(depo.avg, scale)
            // валюта торгов, а если она не задана - валюта номинала
            val currencyType = CurrencyType.entries.firstOrNull { entry ->
                entry.name == secModel?.sec?.let { sec ->
                    sec.tradeCurrency?.let { tradeCurrency ->
                        if (tradeCurrency.isEmpty()) sec.faceUnit else tradeCurrency
                    }
                }
            } ?: CurrencyType.EMPTY
            // The type now takes the sec model into account, unlike createDepoPosition, which
            // passes null.
            val type: MarketInstrumentType =
                marketInstrumentService.getInstrumentType(ccode, depo.scode, secModel)
            val cbalText = stringUtils.format(depo.cbal, 0)
            // для облигаций цена указывается в процентах
            val priceSymbol = if (type == MarketInstrumentType.Bonds) "%" else currencyType.symbol
            val s = "$cbalText ${accountServiceStringGetter.byPrice} $avgSum $priceSymbol"

            depo.also {
                it.name = investInstrument?.extDesc ?: description
                it.type = type
                // Assigning the ccode read at the start of the loop undoes any ccode written by
                // the findSecModel fallback above.
                it.ccode = ccode
                it.cbal = it.cbal
                it.avgByPrice = s
                it.avg = it.avg
                it.image = investInstrument?.let { instrument ->
                    marketInstrumentService.getB64Image(
                        instrument,
                    )
                }.orEmpty()
                it.scale = scale
                it.did = it.did
                it.firmid = it.firmid
                it.currencyType = currencyType
                // The row list is replaced with a fresh template, so updateDepoPosition below
                // fills every row again. Metals get their own template here.
                it.positionInfo = when (type) {
                    MarketInstrumentType.Shares, MarketInstrumentType.ETF ->
                        PositionInfo.createDepoPositionInfo(positionInfoItemStringGetter)

                    MarketInstrumentType.Metals ->
                        PositionInfo.createMetalDepoPositionInfo(positionInfoItemStringGetter)

                    MarketInstrumentType.Bonds ->
                        PositionInfo.createBondsPositionInfo(positionInfoItemStringGetter)

                    else -> arrayListOf()
                }
                it.accountName = getAccountName(it.ucode)
            }

            // Passing the same object lets replaceDepoPosition overwrite any other entry with the
            // same scode, ucode and firmid with this instance.
            if (containsAccountCode(depo.ucode)) {
                replaceDepoPosition(depo)
            }

            depoParams.getOrPut(
                DepoParamKey(
                    depo.ucode,
                    depo.ccode,
                    depo.scode,
                    depo.firmid,
                ),
            ) {
                DepoParams()
            }.apply {
                depoLimitCbal = depo.cbal
                depoLimitAvg = depo.avg
            }

            // Rows are filled per position here, and fireDepoPositions runs once after the loop.
            updateDepoPosition(depo)
        }

        depoIsReady = true
        fireDepoPositions()
    }

    /**
     * Applies a portfolio to the matching portfolio position and to the DepoParams of its ucode.
     * It returns false when the portfolio's limitKind is not accepted or no position matches. With
     * empty settings the accepted kinds are 1, 365 and 2, so a portfolio of kind 3 is rejected.
     */
    private fun updateAccountPosition(portfolio: Portfolio): Boolean {
        val limitKind = investSettings.settings.limitKind.ifEmpty {
            "1"
        }
        val limitKindOms = investSettings.settings.limitKindOMS.ifEmpty {
            "365"
        }
        val limitKindSpb = investSettings.settings.limitKindSpb.ifEmpty {
            "2"
        }

        if (limitKind != portfolio.limitKind.toString() && limitKindOms.isNotEmpty() && portfolio.limitKind.toString() != limitKindOms && limitKindSpb.isNotEmpty() && portfolio.limitKind.toString() != limitKindSpb) {
            return false
        }

        // This value is stored before the position lookup, so hasLimNonMargin sees it even when
        // this method returns false.
        val key = makeKey(portfolio.firmID, portfolio.currency, portfolio.ucode)
        limNonMarginByFirmCurrency[key] = portfolio.limNonMargin

        // A position created with an empty firmid also matches, and the first match then takes the
        // portfolio's firmID.
        val position =
            portfolioPositions.firstOrNull {
                it.ucode == portfolio.ucode && (it.firmid == portfolio.firmID || it.firmid.isEmpty()) && it.limitKind == portfolio.limitKind
            } ?: return false

        // valueOf throws for an unknown currency name, and the catch turns that into EMPTY.
        position.currencyType = try {
            CurrencyType.valueOf(portfolio.currency)
        } catch (e: Exception) {
            CurrencyType.EMPTY
        }
        position.value = stringUtils.format(portfolio.allAssets, 2)
        position.profitLoss = stringUtils.format(portfolio.profitLoss, 2)
        // Example: allAssets 1100 and profitLoss 100 give 100 / 1000 * 100 = 10.
        position.profitLossPercent =
            stringUtils.format(
                portfolio.profitLoss / (portfolio.allAssets - portfolio.profitLoss) * 100,
                2,
            )
        position.firmid = portfolio.firmID
        position.marginalStatus = MarginalStatus.fromPortfolio(portfolio)
        position.marginalPositions.clear()
        position.marginalPositions.addAll(createMarginalPositions(portfolio))
        position.limitKind = portfolio.limitKind
        position.limNonMargin = portfolio.limNonMargin

        // filter returns a new map, but its values are the stored DepoParams objects, so onEach
        // updates the shared records. Only records that already exist for this ucode are touched.
        depoParams.filter {
            it.key.ucode == portfolio.ucode
        }.values.onEach {
            it.portfolioAllAssets = portfolio.allAssets
            it.portfolioTotalMoneyBal = portfolio.totalMoneyBal
            it.portfolioValShort = portfolio.valShort
        }

        return true
    }

//------------------------------------------------------------------------------
    private fun updateDepoPosition(position: DepoPosition)
    {
        // Fills the value text of each row from the DepoParams of this exact key, or does nothing
        // when no record exists. Rows whose data is missing get an empty text, except the rows
        // that continue early, which keep their old value.
        val params = depoParams[DepoParamKey(position.ucode, position.ccode, position.scode, position.firmid)]
            ?: return

        // Display currency: percent for bonds, otherwise the currency set by processBuySell,
        // falling back to the position currency.
        val currencyType = if (position.type == MarketInstrumentType.Bonds) CurrencyType.PERCENT else position.wapCurrency ?: position.currencyType

        var marketSec: SecModel? = (marketService as ExtendedMarketService).getSecModel(position.ccode, position.scode)
        if (marketSec == null)
            marketSec = position.findSecModel()

        // The portfolio currency comes from currencyMap for this ucode and is SUR until
        // setCurrencyByUcode changes it.
        val portfolioCurrencyType = getPortfolioCurrencyType(position.ucode)
        for (pos in position.positionInfo)
        {
            // A branch that finds no data leaves this text empty, and the write after the chain
            // blanks the row.
            var positionInfoNum = ""
            if (pos.name is PositionInfoItem.Type)
            {   //Тип инструмента
                when (position.type)
                {
                    MarketInstrumentType.Shares -> positionInfoNum = accountServiceStringGetter.marketShares
                    MarketInstrumentType.Bonds -> positionInfoNum = accountServiceStringGetter.marketBonds
                    MarketInstrumentType.Metals -> positionInfoNum = accountServiceStringGetter.marketMetals
                    MarketInstrumentType.ETF -> positionInfoNum = accountServiceStringGetter.marketETF
                    else -> {}
                }
            }
            else if (pos.name is PositionInfoItem.Quantity)
            {   //Количество
                val depoCbal = params.depoLimitCbal
                if (depoCbal != null)
                {
                    // The unit is grams when the class code is listed in classCodeMTL and pieces
                    // otherwise.
                    positionInfoNum = "${stringUtils.format(depoCbal, 0)} ${if (isInstrumentTypeMetal(position.ccode)) "г" else "шт."}"
                }
            }
            else if (pos.name is PositionInfoItem.PercentShare)
            {   //Доля портфеля
                // Share of the portfolio: the absolute balance parsed from balanceText divided by
                // the sum from getPortfolioSum. Example: 2500 of 50000 gives 5.
                val total = getPortfolioSum(position.ucode)
                val cbal = stringUtils.parseDouble(position.balanceText)
                positionInfoNum = "${stringUtils.format(abs(cbal) / total * 100, 2)} ${CurrencyType.PERCENT.symbol}"
            }
            else if (pos.name is PositionInfoItem.PurchasePrice)
            {   //Цена приобретения (средняя)
                if (params.depoLimitAvg != null)
                    positionInfoNum = "${stringUtils.format(params.depoLimitAvg ?: 0.0, position.scale)} ${currencyType.symbol}"
            }
            else if (pos.name is PositionInfoItem.CurrentPrice)
            {   //Текущая цена
                if (params.currentPrice != null)
                    positionInfoNum = "${stringUtils.format(params.currentPrice ?: 0.0, position.scale)} ${currencyType.symbol}"
            }
            else if (pos.name is PositionInfoItem.Yields)
            {   //Доходность (год)
                // Yield is read from the live market parameter. A missing value shows the fixed
                // zero text, and a missing sec model shows only the percent symbol.
                pos.value = if (marketSec != null)
                {
                    val params1 = arrayOf("yield")
                    val valueToParse: Double? = marketStreamService.findParamDouble(marketSec, DepoPositionYAlwaysTrue::invoke, *params1)
                    if (valueToParse != null) "${stringUtils.format(valueToParse, 2)} ${CurrencyType.PERCENT.symbol}" else "0,00 ${CurrencyType.PERCENT.symbol}"
                }
                else
                    CurrencyType.PERCENT.symbol
                continue
            }
            else if (pos.name is PositionInfoItem.Invested)
            {   //Вложено
                // Invested is not written by this class. The row stays empty until another writer
                // sets it.
                if (params.invested != null)
                {
                    val wapCurrencyType = position.wapCurrency ?: position.currencyType
                    // Converts between the holding currency and the portfolio currency by the
                    // ratio of their cross rates. Example: cross rates 1 for the portfolio and 90
                    // for the holding give a ratio of 1/90, so 100 invested shows as 9000.
                    val aKurs = getCrossRate(portfolioCurrencyType.name) / getCrossRate(wapCurrencyType.name)
                    positionInfoNum = "${stringUtils.format(params.invested!! / aKurs, 2)} ${getPortfolioCurrencyType(position.ucode).symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.InvestedBonds)
            {   //Вложено (облигации)
                // The row is cleared first, so it stays empty unless avg, cbal, nkd and a sec
                // model are all present.
                pos.value = ""
                if (params.depoLimitAvg != null && params.depoLimitCbal != null && params.nkd != null)
                {
                    val sec = (marketService as ExtendedMarketService).getSecModel(position.ccode, position.scode)
                    if (sec != null)
                    {
                        val typeValue: String
                        val purchaseNkd: Double
                        val add_accint: Boolean
                        // When the currencies differ, calcVolume gets isNeedCrossRate false with
                        // the portfolio currency, and nkd is scaled by the position currency's
                        // rate. Otherwise it gets true with the position currency and the raw nkd.
                        if (portfolioCurrencyType != position.currencyType)
                        {
                            typeValue = portfolioCurrencyType.name
                            add_accint = false
                            purchaseNkd = params.nkd!! * getCrossRate(position.currencyType.name)
                        }
                        else
                        {
                            typeValue = position.currencyType.name
                            add_accint = true
                            purchaseNkd = params.nkd!!
                        }
                        // Example with different currencies: calcVolume 100000, nkd 10 at cross
                        // rate 90 gives 100000 - 900 = 99100, and a portfolio cross rate of 1
                        // leaves 99100.
                        var cost = abs(utilCalculator.calcVolume(sec, params.depoLimitAvg!!, params.depoLimitCbal!!, isNeedCrossRate = add_accint, crossRateCurrencyId = typeValue)) - purchaseNkd
                        if (position.currencyType != getPortfolioCurrencyType(position.ucode))
                            cost /= getCrossRate(portfolioCurrencyType.name)

                        positionInfoNum = "${stringUtils.format(cost, 2)} ${getPortfolioCurrencyType(position.ucode).symbol}"
                        pos.value = positionInfoNum
                    }
                }
                continue
            }
            else if (pos.name is PositionInfoItem.CurrentValue)
            {   //Сейчас (облигации)
                // Current bond value: the buy/sell volume minus nkd, both in portfolio currency.
                // Example: value 1050 and nkd 30 in the same currency show 1020.
                if (params.buySellValue != null && params.nkd != null)
                {
                    val purchaseNkd: Double? = if (position.currencyType != getPortfolioCurrencyType(position.ucode))
                        params.nkd!! * getCrossRate(position.currencyType.name) / getCrossRate(portfolioCurrencyType.name)
                    else
                        params.nkd
                    val cost = params.buySellValue!! - purchaseNkd!!
                    positionInfoNum = "${stringUtils.format(cost, 2)} ${getPortfolioCurrencyType(position.ucode).symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.Yield)
            {   //Доходность (облигации)
                val sec = (marketService as ExtendedMarketService).getSecModel(position.ccode, position.scode)
                if (sec == null)
                    continue

                // Missing numbers count as zero. Example: buySellProfitLoss 50 and buySellValue
                // 1050 give 50 / 1000 * 100 = 5 percent. Without a sec model the row keeps its old
                // value.
                val old_value = params.buySellProfitLoss ?: 0.0
                val new_value = params.buySellValue ?: 0.0
                val old_total = if (old_value == 0.0) 0.0 else old_value / (new_value - old_value) * 100
                if (params.yield != null)
                {
                    val yieldText = stringUtils.format(params.yield ?: 0.0, 2)
                    val totalText = stringUtils.format(old_total, 2)
                    positionInfoNum = "${if (params.yield!! > 0.0) "+" else ""}$yieldText ${getPortfolioCurrencyType(position.ucode).symbol} ($totalText${CurrencyType.PERCENT.symbol})"
                }
            }
            else if (pos.name is PositionInfoItem.DaysBeforeCouponPayment)
            {   //Дней до выплаты купона
                // The day count is computed only while the row is empty, so it stays fixed until
                // the row list is rebuilt. It uses the stored coupon date and the last server
                // time.
                if (pos.value.isEmpty())
                {
                    if ((params.secCouponPaymentDate ?: 0) > 0)
                    {
                        val todayDateTime = DateTimeComponents.fromDateOnly(params.secCouponPaymentDate?.toLong() ?: 0L)
                        val days = dateUtils.daysBetween(todayDateTime, serverTimeService.lastDateTimeComponents)
                        positionInfoNum = days.toString()
                        pos.value = positionInfoNum
                    }
                }
                continue
            }
            else if (pos.name is PositionInfoItem.AccumulatedCoupon)
            {   //НКД
                val nkdValue = params.nkd
                if (nkdValue != null)
                {
                    var nkd: Double = nkdValue
                    // nkd is converted to the portfolio currency by the ratio of the two cross
                    // rates when the currencies differ.
                    if (position.currencyType != portfolioCurrencyType)
                        nkd = nkd * getCrossRate(position.currencyType.name) / getCrossRate(portfolioCurrencyType.name)

                    positionInfoNum = "${stringUtils.format(nkd, 2)} ${portfolioCurrencyType.symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.CouponValue)
            {   //Сумма купона
                if (params.secCouponValue != null && params.depoLimitCbal != null)
                {
                    // Coupon per unit times the absolute balance. Example: 25.5 and a balance of
                    // 40 give 1020 in the face unit currency.
                    val value = params.secCouponValue!! * abs(params.depoLimitCbal!!)
                    positionInfoNum = "${stringUtils.format(value, 2)} ${position.faceUnit.symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.CouponPaymentDate)
            {   //Дата выплаты купона
                val ud = params.secCouponPaymentDate
                if (ud != null)
                    // A date of 0 means none and is shown empty.
                    positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
            }
            else if (pos.name is PositionInfoItem.OfferDate)
            {   //Дата оферты
                // The offer and maturity rows are exclusive: only the row that matches the stored
                // date kind is written, and the other keeps its old value.
                if (params.secMatDate !is BuyBackDate.BuyBack)
                    continue

                val ud = params.secMatDate?.data
                if (ud != null)
                    positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
            }
            else if (pos.name is PositionInfoItem.MatDate)
            {   //Дата погашения
                if (params.secMatDate !is BuyBackDate.Mat)
                    continue

                val ud = params.secMatDate?.data
                if (ud != null)
                    positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
            }
            else if (pos.name is PositionInfoItem.BuyBackDate)
            {   //Дата выкупа
                // Prefers a positive buyBackDate from the additional security info. Otherwise it
                // shows the stored offer or maturity date, whichever kind was recorded.
                val csCode = makeCSCode(position.ccode, position.scode)
                val sec = (marketService as ExtendedMarketService).getSecAdditionalInfo(csCode)
                if (sec != null && sec.buyBackDate > 0)
                {
                    val buyBackDate = sec.buyBackDate
                    if (buyBackDate != 0)
                        positionInfoNum = dateUtils.quikDateString(buyBackDate, dateUtils.QFMT_DAY_MONTH_YEAR)
                }
                else
                {
                    val ud = params.secMatDate?.data
                    if (ud != null)
                        positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
                }
            }
            else
                continue

            // Rows that reach this point take the computed text, which is empty when their data
            // was missing.
            pos.value = positionInfoNum
        }
        // The type is re-derived after the rows, so the rows above used the previous type.
        position.type = marketInstrumentService.getInstrumentType(position.ccode, position.scode, marketSec)
    }
//------------------------------------------------------------------------------
    private fun updateDepoPositions(position: DepoPosition)
    {
        // The fires run right after the rows are filled, which may be before replaceDepoPosition's
        // coroutine has stored the position.
        updateDepoPosition(position)
        fireDepoPositions()
        notifier.fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions)
    }
//------------------------------------------------------------------------------
    fun DepoLimit.findSecModel(): SecModel?
    {
        // Searches by scode, firmID and tradeAcc. On a hit it rewrites the limit's ccode to the
        // class the sec model belongs to.
        val sec = marketService.findSecModel(scode, firmID, SecModelAlwaysTrue::invoke, tradeAcc)
        if (sec != null)
            ccode = sec.classModel.tradeClass.ccode
        return sec
    }
//------------------------------------------------------------------------------
    override fun forceGetDepoPosition(): ArrayList<DepoPosition>
    {
        // Returns a shallow copy: the list is new, but the position objects are the stored ones.
        return ArrayList(depoLimits)
    }
//------------------------------------------------------------------------------
    override fun forceGetMoneyPosition(): ArrayList<MoneyPosition>
    {
        return ArrayList(moneyLimits)
    }
//------------------------------------------------------------------------------
    override fun forceGetPortfolioPosition(): ArrayList<PortfolioPosition>
    {
        return ArrayList(portfolioPositions)
    }
//------------------------------------------------------------------------------
    override fun getDepoPosition(ucode: String, scode: String, ccode: String): DepoPosition?
    {
        // Matches on ucode and scode only, and returns the first stored position whatever ccode is
        // passed.
        for (position in depoLimits)
            if (position.ucode == ucode && position.scode == scode)
                return position

        return null
    }

    override val scope: CoroutineScope
        get() = serviceScope

    /**
     * Looks up a known currency pair in either order. Otherwise it builds a pair from an
     * instrument of the classCodeCUR class, which is returned but not added to fxServiceInfoList.
     * Example: scode "USDRUB_TOM" strips to "USDRUB". A request for RUB to USD finds it, and
     * because it starts with "USD" the result has curr1 USD and curr2 RUB.
     */
    override suspend fun getFxServiceInfo(currFrom: Currency, currTo: Currency): FxServiceInfo? =
        serviceMutex.withLock {
            var fxServiceInfo: FxServiceInfo? = null
            for (fx in fxServiceInfoList) {
                if ((fx.curr1.formatCurrency() == currFrom.name.formatCurrency()
                    && fx.curr2.formatCurrency() == currTo.name.formatCurrency())
                    || (fx.curr1.formatCurrency() == currTo.name.formatCurrency()
                    && fx.curr2.formatCurrency() == currFrom.name.formatCurrency())) {
                    fxServiceInfo = fx
                    break
                }
            }
            // No known pair: look for a currency instrument whose code holds both currencies
            if (fxServiceInfo == null) {
                val msCode = getInvestSettings().classCodeCUR
                val instruments = marketInstrumentService.allInstrumentList
                    .filter {
                        it.ccode == msCode
                    }
                    .map {
                        it.scode
                            .replace("_", "")
                            .replace("TOD", "")
                            .replace("TOM", "")
                            .replace("/", "")
                            .replace("\\", "")
                    }
                if (instruments.isEmpty()) return@withLock null
                for (i in instruments) {
                    // SUR is compared as RUB, and the contains check ignores case, while the
                    // prefix comparison below is case-sensitive.
                    val c1 = currFrom.name.replace("SUR", "RUB")
                    val c2 = currTo.name.replace("SUR", "RUB")
                    if (i.lowercase().contains(c1.lowercase())
                        && i.lowercase().contains(c2.lowercase())) {
                        // The stripped code must itself resolve to a sec model in that class.
                        // Otherwise the search goes on to the next instrument.
                        if (marketService.getSecModel(msCode, i) != null) {
                            val new1 = i.substring(0, c1.length)
                            val newCurr1: String
                            val newCurr2: String
                            if (new1 == c1) {
                                newCurr1 = c1
                                newCurr2 = c2
                            } else {
                                newCurr1 = c2
                                newCurr2 = c1
                            }
                            fxServiceInfo = FxServiceInfo(
                                scode = i,
                                ccode = msCode,
                                curr1 = newCurr1,
                                curr2 = newCurr2
                            )
                            return@withLock fxServiceInfo
                        }
                    }
                }
            }

            return@withLock fxServiceInfo
        }

    /**
     * Exact match on ucode, valut and firmid. The first stored position wins.
     */
    override fun getMoneyLimit(ucode: String, valut: String, firmid: String): MoneyPosition? {
        for (ml in moneyLimits) {
            if (ml.ucode == ucode && ml.valut == valut && ml.firmid == firmid) return ml
        }
        return null
    }

    override suspend fun getMoneyLimitWithLimitKind(
        ucode: String,
        valut: String,
        firmid: String,
        limitKind: Int
    ): MoneyPosition? {
        // Reads the raw limit storage, not moneyLimits, and accepts only status 1. The result is a
        // newly built position, and the answer is null when the storage is missing.
        val storage = getMoneyLimitStorage() ?: return null
        return storage.storageMutex.withLock {
            storage.items.firstOrNull {
                it.ucode == ucode && it.valut == valut && it.firmID == firmid && it.limitKind == limitKind
                        && it.status == 1
            }?.let { createMoneyPosition(it) }
        }
    }

    /**
     * Three-valued: true when any known client has a positive value for this firm and currency,
     * false when only non-positive values exist, and null when no client has an entry.
     */
    override fun hasLimNonMargin(firm: String, currency: Currency): Boolean? {
        var result: Boolean? = null
        for (cc in clientCodesSet) {
            val key = makeKey(firm, currency.name, cc.ucode)
            val value = limNonMarginByFirmCurrency[key]
            if (value != null) {
                if (value > 0.0)
                    return true
                result = false
            }
        }
        return result
    }

    /**
     * Events whose csCode has no sec model are skipped. The firm comes from the sec model's trade
     * class.
     */
    override fun onCurDataInfo(curData: List<BookEvent>) {
        for (curDatum in curData) {
            val msModel = marketService.getSecModel(curDatum.csCode) ?: continue

            processCurData(msModel, msModel.classModel.tradeClass.firmID)
        }
    }

    /**
     * RUB and RUR are sent as SUR. A firm equal to one of the three configured firms selects that
     * firm's request alone, and any other value, including empty, requests all three.
     */
    override fun requestPortfolio(currency: Currency, ucode: String, firm: String) {
        val realCurrency = when (currency) {
            is Currency.RUB, is Currency.RUR -> {
                Currency.SUR(currencyStringGetter)
            }

            else -> currency
        }
        val qMarginParam1 = QMarginParam().also {
            it.curr = realCurrency.name
            it.firmId = getInvestSettings().firmFond
            it.tag = getInvestSettings().tag
            // An empty ucode leaves clientCode at its default in QMarginParam.
            if (ucode.isNotEmpty()) it.clientCode = ucode
        }
        val qMarginParam2 = QMarginParam().also {
            it.curr = realCurrency.name
            it.firmId = getInvestSettings().firmSpb
            it.tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) it.clientCode = ucode
        }
        val qMarginParam3 = QMarginParam().also {
            it.curr = realCurrency.name
            it.firmId = getInvestSettings().firmValut
            it.tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) it.clientCode = ucode
        }
        val out = when {
            firm.isNotEmpty() && firm == getInvestSettings().firmFond -> QMarginParams(listOf(qMarginParam1))
            firm.isNotEmpty() && firm == getInvestSettings().firmSpb -> QMarginParams(listOf(qMarginParam2))
            firm.isNotEmpty() && firm == getInvestSettings().firmValut -> QMarginParams(listOf(qMarginParam3))
            else -> QMarginParams(listOf(qMarginParam1, qMarginParam2, qMarginParam3))
        }
        processor?.send(out)
    }

    /**
     * The type comes from which configured firm the limit belongs to. The currency is RUB when
     * valut is not a CurrencyType name, and isIIS reflects the client codes known at build time.
     */
    private fun createMoneyPosition(moneyLimit: MoneyLimit, generated: Boolean = false): MoneyPosition {
        val moneyPositionType: MoneyPositionType = when (moneyLimit.firmID) {
            getInvestSettings().firmFond -> MoneyPositionType.MoexMoney
            getInvestSettings().firmSpb -> MoneyPositionType.SpbMoney
            getInvestSettings().firmValut -> MoneyPositionType.OTCMoney
            else -> MoneyPositionType.Unknown
        }
        val res = MoneyPosition(
            firmid = moneyLimit.firmID,
            ucode = moneyLimit.ucode,
            valut = moneyLimit.valut,
            type = moneyPositionType
        )

        res.currencyType = CurrencyType.entries.firstOrNull { it.name == res.valut } ?: CurrencyType.RUB
        res.accountName = getAccountName(moneyLimit.ucode)
        res.name = res.currencyType.name
        res.balance = stringUtils.format(moneyLimit.cBal, 2)
        res.balanceValue = moneyLimit.cBal
        res.generated = generated
        res.limitKind = moneyLimit.limitKind
        res.block = moneyLimit.block
        res.isIIS = isIIS(res.ucode)

        return res
    }

    private fun DepoPosition.findSecModel(): SecModel? {
        val secModel =
            marketService.findSecModel(scode, firmid, SecModelAlwaysTrueAlt::invoke, trdacc)
        if (secModel != null) ccode = secModel.classModel.tradeClass.ccode
        return secModel
    }

    /**
     * An empty list returns without firing anything.
     */
    private fun updateDepoPositions(depoPositions: ArrayList<DepoPosition>) {
        if (depoPositions.isEmpty()) return
        for (dp in depoPositions) {
            updateDepoPosition(dp)
        }
        fireDepoPositions()
        notifier.fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions)
    }

    override val subscriber: IAccountServiceSubscriber
        get() = this

    /**
     * Sends one message for all ucodes. An empty list still sends a message with no params.
     */
    override fun requestPortfolio(currency: Currency, ucodes: List<String>, firm: String) {
        val data = ucodes.map { ucode ->
            generateQMarginParams(currency, ucode, firm)
        }.flatten()
        processor?.send(QMarginParams(data))
    }

    /**
     * Adds ucode as the broker code only when it is not yet known, its firm is one of the three
     * configured firms, and no BROKER code exists. Example: with A already the broker, B is
     * ignored.
     */
    private fun addBrokerage(ucode: String, firmid: String) {
        val containss = clientCodesSet.any {
            it.ucode == ucode
        }
        if (!containss && (firmid == investSettings.settings.firmFond
                    || firmid == investSettings.settings.firmSpb
                    || firmid == investSettings.settings.firmValut)
        ) {
            var count = 0
            for (cc in clientCodesSet) {
                if (cc.type == ClientCode.Type.BROKER) {
                    count++
                    if (count >= 1) {
                        break
                    }
                }
            }
            if (count < 1) {
                clientCodesSet.add(ClientCode(ucode, ClientCode.Type.BROKER))
                fireClientCodes()
            }
        }
    }

    /**
     * No check for an existing entry with the same ucode and limitKind.
     */
    private fun addPortfolioPosition(ucode: String, limitKind: Int) {
        val portfolioPosition = PortfolioPosition(ucode)
        portfolioPosition.limitKind = limitKind
        portfolioPositions.add(portfolioPosition)
    }

    /**
     * Exchange depo limit: the trade account is in tradeAccList, the firm is firmFond, and
     * limitKind equals the setting or 1 when the setting is empty.
     */
    private fun checkDepoLimitForFond(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        getInvestSettings().tradeAccList.contains(tradeAcc)
                && firmID == getInvestSettings().firmFond
                && limitKind == getInvestSettings().limitKind.ifEmpty { "1" }.toInt()
    }

    /**
     * Metal depo limit: firm is firmFond, limitKind equals limitKindMtl or else limitKind, and the
     * ccode is listed in classCodeMTL.
     */
    private fun checkDepoLimitForMtl(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        firmID == getInvestSettings().firmFond
                && limitKind == (getInvestSettings().limitKindMtl
            .ifEmpty { getInvestSettings().limitKind }).toInt()
                && getInvestSettings().classCodeMTL.contains(ccode)
    }

    /**
     * Unlike updateAccountPosition, no default is used: an empty limitKindOMS rejects every limit
     * here.
     */
    private fun checkDepoLimitForOMS(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        getInvestSettings().tradeAccOMS == tradeAcc
                && getInvestSettings().firmOMS == firmID
                && getInvestSettings().limitKindOMS.isNotEmpty()
                && (limitKind == getInvestSettings().limitKindOMS.toInt())
    }

    /**
     * limitKind defaults to 2 when limitKindSpb is empty.
     */
    private fun checkDepoLimitForSpb(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        getInvestSettings().tradeAccSpbList.contains(tradeAcc)
                && (firmID == getInvestSettings().firmSpb)
                && limitKind == getInvestSettings().limitKindSpb.ifEmpty { "2" }.toInt()
    }

    private fun containsAccountCode(ucode: String): Boolean {
        return clientCodesSet.asSequence()
            .map {
                it.ucode
            }
            .contains(ucode)
    }

    /**
     * Mirrors a metal money limit as a depo limit on the given instrument, with the money balance
     * as cBal and the currency kept in valutCodeFromMoneyLimit. The fake flag lets it pass the
     * metal filters in onDepoLimit, createDepoPosition and isValidDepoLimit.
     */
    private fun createFakeDepoLimit(
        moneyLimit: MoneyLimit,
        instrumentMarket: MarketInstrument
    ): DepoLimit {
        val ccode = instrumentMarket.ccode
        val scode = instrumentMarket.scode

        // metall client codes
        val ucode = moneyLimit.ucode
        val limitKind = moneyLimit.limitKind
        val firmID = moneyLimit.firmID

        return DepoLimit("", firmID, limitKind, scode, ucode).apply {
            block = moneyLimit.block
            status = 1
            this.ccode = ccode
            this.cBal = moneyLimit.cBal
            this.block = moneyLimit.block
            // Maps mID 0 to -1 and mID 5 to -6, so any non-negative mID gives a negative dID.
            this.dID = moneyLimit.mID * -1 - 1
            this.limitKind = moneyLimit.limitKind
            isFakeMtlFromMoneyLimit = true
            valutCodeFromMoneyLimit = moneyLimit.valut
        }
    }

    /**
     * Builds six rows in a fixed order from the portfolio. Amounts use the portfolio's qtyScale,
     * and a value that isQuikInfinity reports is shown as an infinity sign.
     */
    private fun createMarginalPositions(portfolio: Portfolio): ArrayList<MarginalPosition> =
        arrayListOf<MarginalPosition>().apply {
            //Стоимость портфеля
            MarginalPosition(
                MarginalPositionItem.PortfolioValue(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioValue
                value = if (portfolio.portfolioValue.isQuikInfinity()) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.portfolioValue, portfolio.qtyScale)
                }
            }.also(::add)

            //Стартовая маржа
            MarginalPosition(
                MarginalPositionItem.MarginStart(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioStart
                value = if (portfolio.marginStart.isQuikInfinity()) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.marginStart, portfolio.qtyScale)
                }
            }.also(::add)

            //Минимальная маржа
            MarginalPosition(
                MarginalPositionItem.MarginMin(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioMin
                value = if (portfolio.marginMin.isQuikInfinity()) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.marginMin, portfolio.qtyScale)
                }
            }.also(::add)

            //НПР1
            MarginalPosition(
                MarginalPositionItem.NPR1(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioNPR1
                value = if (portfolio.npr1.isQuikInfinity()) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.npr1, portfolio.qtyScale)
                }
            }.also(::add)

            //НПР2
            MarginalPosition(
                MarginalPositionItem.NPR2(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioNPR2
                value = if (portfolio.npr2.isQuikInfinity()) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.npr2, portfolio.qtyScale)
                }
            }.also(::add)

            //Cтатус уровня маржи
            MarginalPosition(
                MarginalPositionItem.Status(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioStatus
                // Statuses other than the four listed get an empty value.
                value = when (MarginalStatus.fromPortfolio(portfolio)) {
                    MarginalStatus.Normal -> accountServiceStringGetter.marginalStatusNormal
                    MarginalStatus.Restriction -> accountServiceStringGetter.marginalStatusRestriction
                    MarginalStatus.Demand -> accountServiceStringGetter.marginalStatusDemand
                    MarginalStatus.Closing -> accountServiceStringGetter.marginalStatusClosing
                    else -> ""
                }
            }.also(::add)
        }

    /**
     * Sent once, for the first portfolio after construction or reset.
     */
    private fun firstPortfolio() {
        processor?.send(News.Start())
    }

    private fun generateQMarginParams(
        currency: Currency,
        ucode: String,
        firm: String
    ): List<QMarginParam> {
        // RUB and RUR are sent as SUR, as in requestPortfolio. The firm selection below follows
        // the same rules.
        val c = if (currency is Currency.RUB || currency is Currency.RUR) {
            Currency.SUR(currencyStringGetter)
        } else {
            currency
        }
        val paramFond = QMarginParam().apply {
            curr = c.name
            firmId = getInvestSettings().firmFond
            tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) {
                clientCode = ucode
            }
        }
        val paramSpb = QMarginParam().apply {
            curr = c.name
            firmId = getInvestSettings().firmSpb
            tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) {
                clientCode = ucode
            }
        }
        val paramValut = QMarginParam().apply {
            curr = c.name
            firmId = getInvestSettings().firmValut
            tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) {
                clientCode = ucode
            }
        }

        return when {
            firm.isNotEmpty() && firm == getInvestSettings().firmFond -> listOf(paramFond)
            firm.isNotEmpty() && firm == getInvestSettings().firmSpb -> listOf(paramSpb)
            firm.isNotEmpty() && firm == getInvestSettings().firmValut -> listOf(paramValut)
            else -> listOf(paramFond, paramSpb, paramValut)
        }
    }

    /**
     * as? gives null when the storage is missing or is not a MoneyLimitStorage.
     */
    private fun getMoneyLimitStorage(): MoneyLimitStorage? {
        return storageService.getStorage<MoneyLimit>(21004) as? MoneyLimitStorage
    }

    /**
     * More than one IIS code makes getAccountName add the ucode to the IIS title.
     */
    private fun hasSeveralIIS(): Boolean {
        return clientCodesSet.asSequence()
            .filter {
                it.type == ClientCode.Type.IIS
            }
            .toList()
            .size > 1
    }

    private fun isInstrumentTypeMetal(ccode: String): Boolean =
        investSettings.settings.classCodeMTL.contains(ccode)

    /**
     * Records the trade account for the ucode before validating, so this happens even for limits
     * that are then rejected. A limit is valid when any of the four checks passes or it is a fake
     * metal limit.
     */
    private fun isValidDepoLimit(depoLimit: DepoLimit): Boolean {
        val scode: String = depoLimit.scode
        val tradeAcc: String = depoLimit.tradeAcc
        val ucode: String = depoLimit.ucode

        createTrdAccForCurrencyAndMetals(scode, tradeAcc, ucode)

        val validFond = checkDepoLimitForFond(depoLimit)

        val validSpb = checkDepoLimitForSpb(depoLimit)

        val validOMS = checkDepoLimitForOMS(depoLimit)

        val validMetalls = checkDepoLimitForMtl(depoLimit)

        return validFond || validSpb || validOMS || validMetalls || depoLimit.isFakeMtlFromMoneyLimit
    }

    /**
     * The tag must equal the configured tag. The firm then decides which limitKind setting
     * applies, and any firm other than the three configured ones is rejected.
     */
    private fun isValidMoneyLimit(moneyLimit: MoneyLimit): Boolean {
        if (moneyLimit.tag != getInvestSettings().tag) {
            return false
        }
        val firmValut = getInvestSettings().firmValut
        val firmFond = getInvestSettings().firmFond
        val firmSpb = getInvestSettings().firmSpb
        val tradeAccountCodeTOD = getInvestSettings().limitKindOMS
        val tradeAccountCodeTOM = getInvestSettings().limitKindSpb
        val isMetalValut =
            marketInstrumentService.currencyAndMetalsInstrumentList.any { instrument ->
                instrument.isMetal
                        && !instrument.secModel.sec.firstCurrcode.isNullOrEmpty()
                        && instrument.secModel.sec.firstCurrcode == moneyLimit.valut
            }
        // For the exchange firm, a metal currency is checked against limitKindMtl and any other
        // currency against limitKindCurMoex, both falling back to limitKind and then to 1.
        // Example: all three empty accept kind 1.
        val tradeAccountCodeMtl = if (isMetalValut) {
            getInvestSettings().limitKindMtl
        } else {
            getInvestSettings().limitKindCurMoex
        }.ifEmpty {
            getInvestSettings().limitKind
        }

        return if (moneyLimit.firmID == firmValut) {
            if (tradeAccountCodeTOD.isEmpty()) {
                return false
            } else {
                moneyLimit.limitKind == tradeAccountCodeTOD.toInt()
            }
        } else if (moneyLimit.firmID == firmFond) {
            moneyLimit.limitKind == (tradeAccountCodeMtl.toIntOrNull() ?: 1)
        } else if (moneyLimit.firmID == firmSpb) {
            moneyLimit.limitKind == (tradeAccountCodeTOM.toIntOrNull() ?: 2)
        } else {
            false
        }
    }

    /**
     * Called once the portfolio gate is open. On the first sight of a limit it registers its
     * client code, then stores the limit if it is accepted. Security codes in classRepoCkKsuList
     * are accepted only with limitKind 0, and others must pass isValidDepoLimit.
     */
    internal fun processDepoLimitAfterPortfolio(depoLimit: DepoLimit) {
        if (!processedDepoLimits.contains(depoLimit)) {
            processedUcodeSet.add(
                ProcessedUcode(
                    depoLimit.ucode, depoLimit.templ, depoLimit.firmID, depoLimit.limitKind
                )
            )
            processUCode(depoLimit.ucode, depoLimit.templ, depoLimit.firmID)
        }

        val skipValidation = investSettings.settings.classRepoCkKsuList.contains(depoLimit.ccode)

        if (if (skipValidation) {
                depoLimit.limitKind == 0
            } else {
                isValidDepoLimit(depoLimit)
            }
        ) {
            processDepoLimit(depoLimit)
        }

        // Removal from the pending map runs in a coroutine under the map's mutex, so it may happen
        // after this method returns.
        serviceScope.launch {
            onDepoLimitMutex.withLock {
                nonProcessedDepoLimits.remove(depoLimit)
            }
        }

        processedDepoLimits.add(depoLimit)
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }

    /**
     * Refreshes names and images from invest instruments, either for all stored positions or only
     * for the class and security of a given image. Positions without an invest instrument are left
     * as they are.
     */
    private fun processImages(image: InvestInstrumentImage? = null) {
        val list = if (image == null) {
            depoLimits.toMutableList()
        } else {
            depoLimits.filter {
                it.ccode == image.classcode && it.scode == image.seccode
            }
        }

        if (list.isEmpty()) {
            return
        }

        val updatedDepoPositions = arrayListOf<DepoPosition>()
        list.forEach {
            val investInstrument: InvestInstrument? =
                marketInstrumentService.getInvestInstrument(it.ccode, it.scode)
            if (investInstrument != null) {
                // The copy gets the given image when there is one, else the instrument's encoded
                // image, else an empty string.
                val depoPosition = it.copy().apply {
                    name = investInstrument.extDesc
                    this.image = image?.image ?: marketInstrumentService.getB64Image(
                        investInstrument
                    ) ?: ""
                }
                // A stored position with the same scode, ucode and firmid is updated in place and
                // refilled. Otherwise the copy waits in depoLimitsWithImage for processBuySell.
                val m = depoLimits.firstOrNull { d ->
                    d.scode == it.scode && d.ucode == it.ucode && d.firmid == it.firmid
                }
                m?.apply {
                    name = depoPosition.name
                    this.image = depoPosition.image
                    updatedDepoPositions.add(this)
                } ?: depoLimitsWithImage.add(depoPosition)
            }
        }

        updateDepoPositions(updatedDepoPositions)
    }

    /**
     * A money limit in a metal's currency becomes a fake depo limit queued through onDepoLimit.
     * Any other limit becomes a money position. Example: limitKind 0 with instruments X_TOM and
     * X_TOD picks X_TOD, and without a suffix match the first metal instrument is used.
     */
    private fun processMoneyLimit(limit: MoneyLimit) {
        val instruments: List<MarketInstrument> =
            marketInstrumentService.currencyAndMetalsInstrumentList.asSequence()
                .filter {
                    it.isMetal
                            && !it.secModel.sec.firstCurrcode.isNullOrEmpty()
                            && it.secModel.sec.firstCurrcode == limit.valut
                }
                .toList()

        val instrumentCode = if (limit.limitKind == 0) "TOD" else "TOM"

        val investInstrument = instruments.firstOrNull {
            it.scode.endsWith(instrumentCode)
        } ?: instruments.firstOrNull()

        if (investInstrument != null) {
            val depoLimit: DepoLimit = createFakeDepoLimit(limit, investInstrument)
            onDepoLimit(depoLimit)
        } else {
            // Removing before adding replaces an equal earlier position with the new balance.
            val moneyPosition: MoneyPosition = createMoneyPosition(limit)
            moneyLimits.remove(moneyPosition)
            moneyLimits.add(moneyPosition)
            moneyIsReady = true
            fireMoneyPositions()
        }
    }


    /**
     * Same flow as the depo variant, with one more rule for deletions. A deleted limit that was
     * never processed is ignored, while a deleted known limit removes its equal money position.
     */
    internal fun processMoneyLimitAfterPortfolio(moneyLimit: MoneyLimit) {
        val contains = processedMoneyLimits.contains(moneyLimit)
        if (!contains) {
            processedUcodeSet.add(ProcessedUcode(moneyLimit.ucode, moneyLimit.templ, moneyLimit.firmID, moneyLimit.limitKind))
            processUCode(moneyLimit.ucode, moneyLimit.templ, moneyLimit.firmID)
        }
        if (isValidMoneyLimit(moneyLimit)) {
            if (moneyLimit.isDeleted() && !contains) return
            if (moneyLimit.isDeleted()) {
                if (moneyLimits.remove(createMoneyPosition(moneyLimit))) {
                    fireMoneyPositions()
                }
            } else {
                processMoneyLimit(moneyLimit)
            }
        }
        serviceScope.launch {
            onMoneyLimitMutex.withLock {
                nonProcessedMoneyLimits.remove(moneyLimit)
            }
        }
        processedMoneyLimits.add(moneyLimit)
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }

    private fun processTrade(trade: Trade) {
        trades.add(trade)
        updateTrades()
    }

    /**
     * An IIS code that is currently the broker is demoted: the first processed non-IIS ucode is
     * offered to addBrokerage, and the code is then added as IIS while fewer than three exist.
     * Example: broker A arrives as IIS and B was processed as non-IIS, so B becomes the broker and
     * A an IIS code.
     */
    private fun processUCode(ucode: String, templ: String, firmid: String) {
        if (investSettings.isIIS(templ, firmid, ucode)) {
            val code = clientCodesSet.firstOrNull { it.ucode == ucode }
            if (code != null && code.type == ClientCode.Type.BROKER) {
                clientCodesSet.remove(code)
                processedUcodeSet.firstOrNull { !investSettings.isIIS(it.templ, it.firmid, it.ucode) }?.let {
                    addBrokerage(it.ucode, it.firmid)
                }
            }
            // At most three IIS accounts are kept
            if (clientCodesSet.count { it.type == ClientCode.Type.IIS } >= 3) return
            if (clientCodesSet.add(ClientCode(ucode, ClientCode.Type.IIS))) {
                fireClientCodes()
            }
            return
        }
        // Non-IIS codes go to addBrokerage, which keeps only the first qualifying one.
        addBrokerage(ucode, firmid)
    }

    /**
     * Retries limits that had no sec model. DepoLimitRemover collects those whose success callback
     * ran, and they are removed after the loop so the list is not changed while forEach walks it.
     */
    private fun reProcessDepoLimitsWithoutSecmodel() {
        if (depoWithoutSecModel.isEmpty()) return
        val processed = ArrayList<DepoLimit>()
        depoWithoutSecModel.forEach { limit ->
            processDepoLimit(limit, DepoLimitRemover(processed, limit)::invoke)
        }
        depoWithoutSecModel.removeAll(processed)
    }

    // Adds the position or replaces every stored one with the same scode, ucode and firmid
    private fun replaceDepoPosition(depoPosition: DepoPosition) {
        // Positions with a blank ccode are never stored. The work runs in a launched coroutine, so
        // depoLimits may change only after the caller has returned.
        if (depoPosition.ccode.isBlank()) return
        serviceScope.launch {
            depoLimitsMutex.withLock {
                if (depoLimits.none { it.scode == depoPosition.scode && it.ucode == depoPosition.ucode && it.firmid == depoPosition.firmid }) {
                    depoLimits.add(depoPosition)
                } else {
                    for (i in 0 until depoLimits.size) {
                        if (depoLimits[i].scode == depoPosition.scode && depoLimits[i].ucode == depoPosition.ucode && depoLimits[i].firmid == depoPosition.firmid) {
                            depoLimits[i] = depoPosition
                        }
                    }
                }
                fireDepoPositions()
            }
        }
    }

    /**
     * Re-derives each stored position's type with the best sec model available, then fires the
     * list.
     */
    internal fun updateDepoPositionsType() {
        depoLimits.forEach { position ->
            val secModel = (marketService as ExtendedMarketService).getSecModel(position.ccode, position.scode)
                ?: position.findSecModel()
            position.type = marketInstrumentService.getInstrumentType(position.ccode, position.scode, secModel)
        }
        fireDepoPositions()
    }

    private fun updateTrades() {
        notifier.fireAccountServiceTrades(trades)
    }

    override fun getCurrencyByUcode(ucode: String): Currency = currencyMap.getOrPut(ucode) { Currency.SUR(currencyStringGetter) }
    override fun getInvestSettings(): InvestAppSettings = investSettings.settings
    override fun getAllFxServiceInfo(): List<FxServiceInfo> = fxServiceInfoList
    /**
     * IIS codes get the IIS title, with the ucode added when several IIS codes exist. Every other
     * ucode, including unknown ones, is named as brokerage.
     */
    override fun getAccountName(ucode: String): String {
        return if (isIIS(ucode)) {
            if (hasSeveralIIS()) {
                accountServiceStringGetter.iisTitleFormatted.invoke(ucode)
            } else {
                accountServiceStringGetter.iis
            }
        } else {
            accountServiceStringGetter.brokerage
        }
    }

    /**
     * A currency name that is not a CurrencyType entry falls back to SUR.
     */
    override fun getPortfolioCurrencyType(ucode: String): CurrencyType = CurrencyType.entries.firstOrNull { it.name == getCurrencyByUcode(ucode).name } ?: CurrencyType.SUR

    override fun getPortfolioCalcPeriod(ucode: String): PortfolioCalcPeriod = currentPortfolioCalcPeriodByUcode.getOrPut(ucode) { PortfolioCalcPeriod.ALL_TIME }

    /**
     * The new period affects the base price in processBuySell from the next buy/sell message on.
     * The reprocess here refreshes the texts of the stored positions.
     */
    override fun changePortfolioCalcPeriodByUcode(ucodes: List<ClientCode>, portfolioCalcPeriod: PortfolioCalcPeriod?) {
        // A missing period leaves the stored periods as they are.
        portfolioCalcPeriod ?: return
        ucodes.map { it.ucode }.forEach { ucode ->
            currentPortfolioCalcPeriodByUcode[ucode] = portfolioCalcPeriod
        }
        reProcessDepoPositions()
    }

    /**
     * When the ucode has no stored trade account, every stored position is offered to
     * createTrdAccForCurrencyAndMetals and the map is read again. The result may still be empty.
     */
    override fun getTrdAccForCurrencyAndMetals(ucode: String): String {
        var trdAcc = trdAccValut[ucode].orEmpty()
        if (trdAcc.isNotEmpty()) return trdAcc
        depoLimits.forEach {
            createTrdAccForCurrencyAndMetals(it.scode, it.trdacc, it.ucode)
        }
        trdAcc = trdAccValut[ucode].orEmpty()
        return trdAcc
    }

    /**
     * Sums the formatted value strings of up to three portfolio positions, one per firm and
     * limitKind. Missing positions count as 0, and the currency firm is left out for IIS codes.
     * Example: 1000, none and 250 give 1250.
     */
    override fun getPortfolioSum(ucode: String): Double {
        val settings = investSettings.settings
        val limitKind = settings.limitKind.ifEmpty { "1" }
        val limitKindSpb = settings.limitKindSpb.ifEmpty { "2" }
        val limitKindOMS = settings.limitKindOMS.ifEmpty { "365" }

        val fondSum = portfolioPositions.find { it.ucode == ucode && it.firmid == settings.firmFond && it.limitKind == limitKind.toInt() }
        val spbSum = portfolioPositions.find { it.ucode == ucode && it.firmid == settings.firmSpb && it.limitKind == limitKindSpb.toInt() }
        val valutSum = portfolioPositions.find { it.ucode == ucode && !isIIS(ucode) && it.firmid == settings.firmValut && it.limitKind == limitKindOMS.toInt() }

        val fondValue = stringUtils.parseDouble(fondSum?.value ?: "0")
        val spbValue = stringUtils.parseDouble(spbSum?.value ?: "0")
        val valutValue = stringUtils.parseDouble(valutSum?.value ?: "0")

        return fondValue + spbValue + valutValue
    }

    /**
     * The set never holds more than one BROKER code, so this is the broker account or null.
     */
    override fun getFirstAccount(): ClientCode? {
        return clientCodesSet.firstOrNull { it.type == ClientCode.Type.BROKER }
    }

    override fun getBrokerageUcode(): String = clientCodesSet.firstOrNull { it.type == ClientCode.Type.BROKER }?.ucode.orEmpty()

    /**
     * Null when no broker account exists. Otherwise it returns the first stored portfolio of the
     * broker ucode whose firm matches the firm of the security's class.
     */
    override fun findPortfolio(sm: SecModel): Portfolio? {
        val account = getFirstAccount() ?: return null
        return storageService.getStorage<Portfolio>(21013)?.items?.firstOrNull {
            (it as Portfolio).run {
                this.firmID == sm.classModel.tradeClass.firmID && this.ucode == account.ucode
            }
        }
    }

    override fun getCurrentAccount(): ClientCode? {
        return currentAccount
    }

    /**
     * The fire methods pass the live lists, not copies, except fireClientCodes, which sends a
     * sorted copy.
     */
    override fun fireDepoPositions() {
        notifier.fireAccountServiceDepoPositions(depoLimits)
    }
    override fun fireMoneyPositions() {
        notifier.fireAccountServiceMoneyPositions(moneyLimits)
    }
    override fun firePortfolioPositions() {
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }
    override fun fireClientCodes() {
        notifier.fireAccountServiceClientCodes(clientCodes.toMutableList())
    }
    override val clientCodes: List<ClientCode>
        get() = clientCodesSet.toList().sortedWith(ClientCodesComparator::invoke)

    override fun getCrossRate(currId: String): Double {
        return utilCalculator.getCrossRate(currId)
    }




    /**
     * An empty list gives false. For the SPB and currency firms the limit's firm must match, while
     * any other firm value matches any firm. The limit's ucode must be a known client code.
     */
    override fun hasMoney(currency: String, firm: String): Boolean {
        val firmSpb = investSettings.settings.firmSpb
        val firmValut = investSettings.settings.firmValut
        if (moneyLimits.isEmpty()) return false
        // For the SPB and currency firms the limit must also belong to the requested firm
        return when (firm) {
            firmSpb -> moneyLimits.any {
                it.firmid == firm && it.valut == currency && containsAccountCode(it.ucode)
            }
            firmValut -> moneyLimits.any {
                it.firmid == firm && it.valut == currency && containsAccountCode(it.ucode)
            }
            else -> moneyLimits.any {
                it.valut == currency && containsAccountCode(it.ucode)
            }
        }
    }

    override fun init() {
        super.init()
    }

    /**
     * An empty list gives false, not true. Otherwise the result is true when no known client's
     * limit in this currency has a positive balance. The firm is not part of the match.
     */
    override fun isEmptyMoney(currency: String, firm: String): Boolean {
        if (moneyLimits.isEmpty()) return false
        return moneyLimits.none {
            it.valut == currency && containsAccountCode(it.ucode) && it.balanceValue > 0.0
        }
    }

    override fun isIIS(ucode: String): Boolean {
        return clientCodesSet.filter { it.type == ClientCode.Type.IIS }
            .map { it.ucode }.contains(ucode)
    }

    override val isLimitsReceived: Boolean
        get() = isDepoLimitHasReceived && isMoneyLimitHasReceived

    /**
     * Returns null when no position exists for this class and security, else whether its balance
     * is positive. Ucodes missing from clientCodes have index -1 and sort first.
     */
    override fun isLongLimit(ccode: String, scode: String): Boolean? {
        // Positions are ordered by the position of their client code in clientCodes
        val position = depoLimits.asSequence()
            .filter { it.scode == scode && it.ccode == ccode }
            .toList()
            .sortedWith { p1, p2 ->
                val c = clientCodes.map { it.ucode }
                val idx1 = c.indexOf(p1.ucode)
                val idx2 = c.indexOf(p2.ucode)
                idx1.compareTo(idx2)
            }
        return position.firstOrNull()?.let { it.balance > 0.0 }
    }

    override fun killService() {
        super.killService()
    }

    /**
     * Does nothing until classes are loaded. It runs the same refresh as the other readiness
     * handlers: retry limits without a sec model, then images, then reprocess positions, then
     * publish portfolios.
     */
    override fun onAppDataReadyEvent(appDataReadyEvent: AppEvents.AppDataReadyEvent) {
        if (appDataReadyEvent.classesLoaded.not()) {
            return
        }
        reProcessDepoLimitsWithoutSecmodel()
        processImages()
        reProcessDepoPositions()
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }

    /**
     * On a successful result, FxCurrPairStart is sent every time, and error results are passed to
     * the ignoring handlers.
     */
    override fun onAuthResult(authResult: AuthResult) {
        authResult.doValidation({
            processor?.send(FxCurrPairStart())
            // News are restarted only on a repeated authentication
            if (isFirstAuthResult) {
                isFirstAuthResult = false
            } else {
                val news = News.Start()
                processor?.send(news)
            }
        }, AuthResultErrorIgnorer::invoke, AuthResultCodeIgnorer::invoke)
    }

    override fun onBuySell(buySell: BuySell) {
        val newPosition = processBuySell(buySell)
        if (newPosition != null) {
            updateDepoPositions(newPosition)
        }
    }

    /**
     * Unlike the other refresh handlers, this one publishes a copy of the portfolio list.
     */
    override fun onClassesHasReceived(classesHasReceived: ClassesHasReceived) {
        reProcessDepoLimitsWithoutSecmodel()
        processImages()
        reProcessDepoPositions()
        notifier.fireAccountServicePortfolioPositions(ArrayList(portfolioPositions))
    }

    /**
     * Metal-class limits are dropped unless they are fake limits made from money. The pending
     * check runs before the coroutine, so a limit that is not yet in the map when two equal ones
     * arrive can add two portfolio positions.
     */
    override fun onDepoLimit(depoLimit: DepoLimit) {
        if (marketInstrumentService.isCcodeMetal(depoLimit.ccode) && !depoLimit.isFakeMtlFromMoneyLimit) {
            return
        }
        if (!nonProcessedDepoLimits.containsKey(depoLimit)) {
            addPortfolioPosition(depoLimit.ucode, depoLimit.limitKind)
        }
        serviceScope.launch {
            onDepoLimitMutex.withLock {
                nonProcessedDepoLimits[depoLimit] = depoLimit
                processDepoLimitFlow.emit(nonProcessedDepoLimits)
            }
        }
    }

    /**
     * The info is added in a coroutine, so getFxServiceInfo may not see it right after this
     * returns.
     */
    override fun onFxServiceInfo(fxServiceInfo: FxServiceInfo) {
        serviceScope.launch {
            FxServiceInfoAdder(fxServiceInfo, this@AccountService)()
        }
    }

    /**
     * Only the first InvestInstrument message triggers a refresh. Later ones rely on
     * onInvestInstrumentImage and the cache event.
     */
    override fun onInvestInstrument(investInstrument: InvestInstrument) {
        if (!isInvestInstrumentProcessed) {
            processImages()
            isInvestInstrumentProcessed = true
        }
    }

    override fun onInvestInstrumentCaches(investInstrumentCaches: AppEvents.InvestInstrumentCaches) {
        if (!investInstrumentCaches.loaded) return
        reProcessDepoLimitsWithoutSecmodel()
        processImages()
        reProcessDepoPositions()
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }

    override fun onInvestInstrumentImage(investInstrumentImage: InvestInstrumentImage) {
        processImages(investInstrumentImage)
    }

    override fun onLimitHasReceived(limitHasReceived: LimitHasReceived) {
        serviceScope.launch {
            LimitHasReceivedHandler(limitHasReceived, this@AccountService)()
        }
    }

    override fun onMIServiceInstrumentsChange() {
        reProcessDepoLimitsWithoutSecmodel()
        processImages()
        reProcessDepoPositions()
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }

    /**
     * Same flow as onDepoLimit: a new limit adds a portfolio position, then the pending map is
     * updated and emitted under its mutex.
     */
    override fun onMoneyLimit(moneyLimit: MoneyLimit) {
        if (!nonProcessedMoneyLimits.containsKey(moneyLimit)) {
            addPortfolioPosition(moneyLimit.ucode, moneyLimit.limitKind)
        }
        serviceScope.launch {
            onMoneyLimitMutex.withLock {
                nonProcessedMoneyLimits[moneyLimit] = moneyLimit
                processMoneyLimitFlow.emit(nonProcessedMoneyLimits)
            }
        }
    }

    /**
     * The first portfolio also sends News.Start. An accepted portfolio publishes positions and
     * limNonMargin values. Only the first portfolio of a ucode emits on portfolioFlow, and later
     * ones update positions without emitting.
     */
    override fun onPortfolio(portfolio: Portfolio) {
        if (isFirstPortfolio) {
            isFirstPortfolio = false
            firstPortfolio()
        }
        if (updateAccountPosition(portfolio)) {
            notifier.fireAccountServicePortfolioPositions(portfolioPositions)
            notifier.fireAccountServiceLimNonMargins(limNonMarginByFirmCurrency)
        }
        if (processedPortfolio.add(portfolio.ucode)) {
            serviceScope.launch {
                portfolioFlow.emit(processedPortfolio)
            }
        }
    }

    override fun onTrade(trade: Trade) {
        processTrade(trade)
    }

    /**
     * Finds the position for a buy/sell message and returns a copy with new price, volume and
     * profit. Returns null for failed messages or when nothing matches. The search runs exact on
     * both lists first, then without ccode for keys not yet marked.
     */
    override fun processBuySell(buySell: BuySell): DepoPosition? {
        if (buySell.isFailed) return null
        var depoPosition = depoLimits.firstOrNull { depo ->
            depo.ccode == buySell.cn
                    && depo.ucode == buySell.uc
                    && depo.scode == buySell.sn
                    && depo.firmid == buySell.f
        }
        if (depoPosition == null) {
            depoPosition = depoLimitsWithImage.firstOrNull { depo ->
                depo.ccode == buySell.cn
                        && depo.ucode == buySell.uc
                        && depo.scode == buySell.sn
                        && depo.firmid == buySell.f
            }
            if (depoPosition == null) {
                depoPosition =
                    depoLimits.firstOrNull { depo ->
                        depo.ucode == buySell.uc
                                && depo.scode == buySell.sn
                                && depo.firmid == buySell.f
                                && limitsWithCorrectBuySell[makeCSCode(depo.ccode, depo.scode)] != true
                    }
                if (depoPosition == null) {
                    depoPosition =
                        depoLimitsWithImage.firstOrNull { depo ->
                            depo.ucode == buySell.uc
                                    && depo.scode == buySell.sn
                                    && depo.firmid == buySell.f
                                    && limitsWithCorrectBuySell[makeCSCode(depo.ccode, depo.scode)] != true
                        }
                    if (depoPosition == null) {
                        return null
                    }
                }
            }
        }
        // Marks the key so later messages for this class and security are not matched by the loose
        // search.
        if (depoLimits.contains(depoPosition) || depoLimitsWithImage.contains(depoPosition)) {
            limitsWithCorrectBuySell[makeCSCode(depoPosition.ccode, depoPosition.scode)] = true
        }

        // The params are keyed by the message's own fields, which can differ in ccode from the
        // position found by the loose search.
        val depoParam = depoParams.getOrPut(DepoParamKey(buySell.uc, buySell.cn, buySell.sn, buySell.f)) { DepoParams() }

        val marketInstrument = marketInstrumentService.getInstrument(depoPosition.ccode, depoPosition.scode)

        // Unknown deal currencies count as SUR, and an empty or "%" WAP currency means the
        // position currency is used.
        val currency = CurrencyType.entries.firstOrNull { ct ->
            ct.name == buySell.curr
        } ?: CurrencyType.SUR

        val wapCurrency = if ((buySell.positionWAPCurrency.isNotEmpty()) && (buySell.positionWAPCurrency != "%")) {
            CurrencyType.entries.firstOrNull { ct ->
                ct.name == buySell.positionWAPCurrency
            }
        } else null

        depoPosition.wapCurrency = wapCurrency

        val isKSU = investSettings.settings.classRepoCkKsuList.contains(depoPosition.ccode)

        // The base price is the average for known clients on the ALL_TIME period. Otherwise it is
        // 1 for KSU codes, the previous price when the instrument is known, or 0.
        val buyCP = if (buySell.uc in clientCodesSet.map { it.ucode } && getPortfolioCalcPeriod(buySell.uc) == PortfolioCalcPeriod.ALL_TIME) {
            depoPosition.avg
        } else
            when {
                isKSU -> 1.0
                marketInstrument != null -> marketInstrument.prevPrice
                else -> 0.0
            }

        // Bond profit is the difference between two calcVolume results for the same balance, at
        // the current price and at the base price. For other instruments, price 120, base 100,
        // balance 10 and equal rates give 200.
        val profitLoss = if (depoPosition.type == MarketInstrumentType.Bonds) {
            val currencyName = if (currency != depoPosition.currencyType) currency.name else depoPosition.currencyType.name
            val fl1 = marketInstrument?.secModel?.let { secModel ->
                utilCalculator.calcVolume(secModel, buySell.positionPrice, depoPosition.cbal, false, false, currencyName, false, false)
            } ?: 0.0
            val fl2 = marketInstrument?.secModel?.let { secModel ->
                utilCalculator.calcVolume(secModel, buyCP, depoPosition.cbal, false, false, currencyName, false, false)
            } ?: 0.0
            fl1 - fl2
        } else {
            val wapCur = wapCurrency ?: depoPosition.currencyType
            val crossRate = this.getCrossRate(currency.name) / this.getCrossRate(wapCur.name)
            with ((buySell.positionPrice - buyCP)) {
                if (this == 0.0) {
                    0.0
                } else
                    depoPosition.cbal * this / crossRate
            }
        }

        var volume = 0.0
        var volumeForInstrument = 0.0
        // Non-bond volume is price times balance, converted to the WAP currency by the ratio of
        // cross rates unless the code is KSU. Example: 50 × 4 = 200, and rates 90 and 1 give 200 /
        // 90.
        if (depoPosition.type != MarketInstrumentType.Bonds) {
            volumeForInstrument = buySell.positionPrice * depoPosition.cbal

            val wapCurr = wapCurrency ?: depoPosition.currencyType
            /**
             * Если тикер из КСУ, то цена считается в штуках бумаг,
             * поэтому пересчёт по кросс-курсу не проводится.
             *
             * Если валюта сделки отличается от wapCurrency, то мы высчитываем кросс-курс и
             * переводим объём в валюту wapCurrency */

            if (isKSU) {
                volume = volumeForInstrument
            } else {
                if (currency != wapCurr) {
                    val crossRate = this.getCrossRate(currency.name) / this.getCrossRate(wapCurr.name)
                    volume = volumeForInstrument / crossRate
                } else {
                    volume = volumeForInstrument
                }
            }
        } else {
            // For bonds, calcVolume gives the volume in the deal currency. When that currency
            // differs from the position currency, the instrument volume is computed again in the
            // position currency.
            val currencyName = if (currency != depoPosition.currencyType) currency.name else depoPosition.currencyType.name
            val marketSecModel = marketService.getSecModel(depoPosition.ccode, depoPosition.scode)
            volume = marketSecModel?.let { secModel ->
                utilCalculator.calcVolume(secModel, buySell.positionPrice, depoPosition.cbal, false, false, currencyName, false, false)
            } ?: 0.0
            if (currency != depoPosition.currencyType) {
                val sec = marketService.getSecModel(depoPosition.ccode, depoPosition.scode)
                volumeForInstrument = sec?.let { secModel ->
                    utilCalculator.calcVolume(secModel, buySell.positionPrice, depoPosition.cbal, false, false, depoPosition.currencyType.name, false, false)
                } ?: 0.0
            } else volumeForInstrument = volume
        }
        with(depoParam) {
            buySellProfitLoss = profitLoss
            currentPrice = buySell.positionPrice
            buySellValue = volume
        }

        // Example percent: profit 200 on volume 1200 gives abs(200 / 1000) * 100 = 20.
        val positionWithNewCurrentPrice = depoPosition.copy().also { dp ->
            dp.profitLoss = stringUtils.format(profitLoss, 2)
            dp.profitLossValue = profitLoss
            dp.balance = volume
            dp.balanceText = stringUtils.format(volume, 2)
            dp.balanceForInstrument = volumeForInstrument
            dp.balanceTextForInstrument = stringUtils.format(volumeForInstrument, 2)
            dp.profitLossPercent = stringUtils.format(abs((dp.profitLossValue / (volume - dp.profitLossValue) * 100.0)), 2)
        }

        // A waiting copy with a name and image for the same scode and ucode gives them to the new
        // position and is removed.
        depoLimitsWithImage.firstOrNull { depo ->
            depo.scode == depoPosition.scode &&
                    depo.ucode == depoPosition.ucode
        }?.also { depo ->
            positionWithNewCurrentPrice.name = depo.name
            positionWithNewCurrentPrice.image = depo.image
            depoLimitsWithImage.remove(depo)
        }

        // The stored position is replaced asynchronously, while the caller fills the rows of the
        // returned copy.
        this.replaceDepoPosition(positionWithNewCurrentPrice)

        // Refreshes security params for the message's firm so that coupon and date rows have
        // current data.
        marketService.getSecModel(buySell.cn, buySell.sn)?.also { secModel ->
            processCurData(secModel, buySell.f)
        }

        return positionWithNewCurrentPrice
    }

    /**
     * Clears state asynchronously under serviceMutex and publishes empty lists. trdAccValut,
     * limNonMarginByFirmCurrency, limitsWithCorrectBuySell, depoWithoutSecModel,
     * processedPortfolio, currentAccount and isFirstAuthResult are left unchanged.
     */
    override fun reset() {
        serviceScope.launch {
            serviceMutex.withLock {
                depoLimits.clear()
                depoLimitsWithImage.clear()
                moneyLimits.clear()
                portfolioPositions.clear()
                depoParams.clear()
                clientCodesSet.clear()
                currentPortfolioCalcPeriodByUcode.clear()
                fxServiceInfoList.clear()
                nonProcessedMoneyLimits.clear()
                nonProcessedDepoLimits.clear()
                processedMoneyLimits.clear()
                processedDepoLimits.clear()
                processedUcodeSet.clear()
                trades.clear()
                notifier.fireAccountServiceDepoPositions(mutableListOf())
                notifier.fireAccountServiceMoneyPositions(mutableListOf())
                notifier.fireAccountServicePortfolioPositions(mutableListOf())
                // portfolioPositions has been cleared above, so this call also receives an empty
                // list.
                notifier.fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions)
                fireClientCodes()
                notifier.fireAccountServiceTrades(mutableSetOf())
                notifier.fireAccountServiceAllLimitHasReceived(false)
                currencyMap.clear()
                isDepoLimitHasReceived = false
                isMoneyLimitHasReceived = false
                depoIsReady = false
                moneyIsReady = false
                isFirstPortfolio = true
                isInvestInstrumentProcessed = false
            }
        }
    }

    /**
     * Only updates the map. Position texts change on the next reprocess or buy/sell message.
     */
    override fun setCurrencyByUcode(ucodes: List<String>, currency: Currency) {
        ucodes.forEach { ucode ->
            currencyMap[ucode] = currency
        }
    }

    override fun setCurrentAccount(clientCode: ClientCode) {
        currentAccount = clientCode
    }

    /**
     * The cast throws ClassCastException for any processor that is not a MessageProcessorWithSend.
     */
    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor as MessageProcessorWithSend
    }

    override fun start() {
        processor?.start()
    }

    /**
     * Key of limNonMarginByFirmCurrency: firm, currency and client code.
     */
    private fun makeKey(firm: String, currency: String, ucode: String) = "$firm|$currency|$ucode"

    /**
     * Equality covers all four fields, so one ucode can appear once per templ, firm and limitKind
     * combination.
     */
    data class ProcessedUcode(
        val ucode: String,
        val templ: String,
        val firmid: String,
        val limitKind: Int
    )

    companion object {
        private const val MAX_BROKERAGE_COUNT = 1
        private const val MAX_IIS_CODES_COUNT = 3
    }
}
