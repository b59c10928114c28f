package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.formattingInstrumentName
import com.solnerix.gpbkmmcore.services.account.positions.DepoParams
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItemStringGetter
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfo
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import unnamed.ExtendedMarketService
import unnamed.MarketService
import unnamed.MarketStreamService

class AccountService(ccs: ICoroutineContextService,
                     private val storageService: IStorageService,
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
                     private val notifier: IAccountServiceNotifier) :
        IAccountService,
        IAccountServiceSubscriber {

    /**
     * Both limit collectors launched in init run in this Calculate context.
     */
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val serviceScope = CoroutineScope(serviceThread)

    private var currentAccount: ClientCode? = null
    private val clientCodesSet = mutableSetOf<ClientCode>()
    private val limitsWithCorrectBuySell = hashMapOf<String, Boolean>()
    private val depoLimits = arrayListOf<DepoPosition>()
    private val depoLimitsWithImage = arrayListOf<DepoPosition>()
    private val moneyLimits = arrayListOf<MoneyPosition>()
    private val portfolioPositions = arrayListOf<PortfolioPosition>()
    private val limNonMarginByFirmCurrency = hashMapOf<String, Double>()
    private val depoParams = hashMapOf<DepoParamKey, DepoParams>()
    private val depoWithoutSecModel = arrayListOf<DepoLimit>()
    private val fxServiceInfoList = arrayListOf<FxServiceInfo>()
    private val trades = HashSet<Trade>()

    private val nonProcessedMoneyLimits = hashMapOf<MoneyLimit, MoneyLimit>()
    private val nonProcessedDepoLimits = hashMapOf<DepoLimit, DepoLimit>()

    private val processedMoneyLimits = hashSetOf<MoneyLimit>()
    private val processedDepoLimits = hashSetOf<DepoLimit>()

    private val serviceMutex = Mutex()
    private val onMoneyLimitMutex = Mutex()
    private val onDepoLimitMutex = Mutex()

    private val currencyMap = hashMapOf<String, Currency>()

    var isMoneyLimitHasReceived = false
        private set
    var isDepoLimitHasReceived = false
        private set

    private val currentPortfolioCalcPeriodByUcode = hashMapOf<String, PortfolioCalcPeriod>()
    private var isFirstPortfolio = true
    private var isFirstAuthResult = true
    private var isInvestInstrumentProcessed = false

    private val processedUcodeSet = hashSetOf<ProcessedUcode>()
    private val portfolioFlow = MutableSharedFlow<Unit>()
    private val processedPortfolio = hashSetOf<String>()
    private var trdAccValut = hashMapOf<String, String>()

    /**
     * Holds at most one pending limit and drops the older one when full, so emitting never
     * suspends. If the collector is busy, intermediate limits are lost and only the newest one is
     * processed.
     */
    private val processMoneyLimitFlow = MutableSharedFlow<MoneyLimit>(extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val processDepoLimitFlow = MutableSharedFlow<DepoLimit>(extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private var processor: MessageProcessorWithSend? = null

    init {
        serviceScope.launch {
            // combine emits nothing until portfolioFlow has emitted at least once, so limits wait
            // for a portfolio. After that, each new portfolio signal reprocesses the most recent
            // money limit.
            processMoneyLimitFlow.combine(portfolioFlow) { moneyLimit, _ -> moneyLimit }
                .collect { moneyLimit -> processMoneyLimit(moneyLimit) }
        }

        serviceScope.launch {
            // Same gating as the money limits: depo limits are processed only after portfolioFlow
            // has emitted, and each later portfolio signal reprocesses the latest depo limit.
            processDepoLimitFlow.combine(portfolioFlow) { depoLimit, _ -> depoLimit }
                .collect { depoLimit -> processDepoLimit(depoLimit) }
        }
    }

    private val depoLimitsMutex = Mutex()

    private fun createDepoPosition(depoLimit: DepoLimit, ci: (() -> Unit)? = null): DepoPosition? {
        val orgCode = depoLimit.originalCcode
        val sCode = depoLimit.scode
        val marketInstrumentType = marketInstrumentService.getInstrumentType(orgCode, sCode, null)

        // Metal depo limits produce no position unless they were generated from a money limit.
        if (marketInstrumentType == MarketInstrumentType.Metals && !depoLimit.isFakeMtlFromMoneyLimit) return null

        // The cast throws ClassCastException unless marketService is an ExtendedMarketService.
        var secModel = (marketService as ExtendedMarketService).getSecModel(orgCode, depoLimit.scode)
        // the fallback also runs when a sec model was found but no callback was given
        secModel?.let {
            depoLimit.ccode = orgCode
            ci?.invoke()
        } ?: run {
            // The contains check, based on DepoLimit equality, keeps repeated limits from being
            // stored twice.
            if (!depoWithoutSecModel.contains(depoLimit)) {
                depoWithoutSecModel.add(depoLimit)
            }
            secModel = depoLimit.findSecModel()
        }

        var instrumentName = secModel?.sec?.longName?.formattingInstrumentName() ?: ""
        val investInstrument = marketInstrumentService.getInvestInstrument(orgCode, depoLimit.scode)

        // Without a sec model the average is formatted with 2 decimals.
        val scale = secModel?.sec?.scale ?: 2

        // A non-empty trade currency wins and an empty one falls back to faceUnit. A null trade
        // currency yields null here, which becomes CurrencyType.EMPTY.
        val bCurrencyType = secModel?.sec?.tradeCurrency?.let { tradeCurrency ->
            val res = tradeCurrency.isNotEmpty()
            if (res) {
                tradeCurrency
            } else {
                secModel?.sec?.faceUnit
            }
        }
        // The match is on the exact enum name, and any unknown or null code maps to
        // CurrencyType.EMPTY.
        val currencyType = CurrencyType.entries.find { it.name == bCurrencyType } ?: CurrencyType.EMPTY

        val faceUnitType = CurrencyType.entries
            .find { it.name == secModel?.sec?.faceUnit } ?: CurrencyType.EMPTY

        val cbalString = stringUtils.format(depoLimit.cBal, 0)
        val byPrice = accountServiceStringGetter.getByPrice()
        val averageString = stringUtils.format(depoLimit.average, scale)
        // Bond averages are shown as a percentage rather than in currency. For a bond with cBal
        // 10, average 101.5 and scale 2, the text is "10", the by-price text, "101.50" and "%".
        val symbolCurrencyType = if (marketInstrumentType == MarketInstrumentType.Bonds) "%" else currencyType.symbol
        val averageByPrice = "$cbalString $byPrice $averageString $symbolCurrencyType"

        val depoPos = DepoPosition(scode = depoLimit.scode,
            ucode = depoLimit.ucode)
        with(depoPos) {
            name = investInstrument?.extDesc ?: instrumentName
            type = marketInstrumentType
            ccode = orgCode
            cbal = depoLimit.cBal
            avgByPrice = averageByPrice
            avg = depoLimit.average
            image = investInstrument?.let { marketInstrumentService.getB64Image(it) } ?: ""
            this.scale = scale
            did = depoLimit.DID
            firmid = depoLimit.firmID
            trdacc = depoLimit.tradeAcc
            this.currencyType = currencyType
            this.faceUnit = faceUnitType

            // Shares, metals and ETFs share the default info layout and bonds get their own. Every
            // other type gets an empty list.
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

            accountName = getAccountName(depoLimit.ucode)

            block = depoLimit.block
            this.isFakeMtlFromMoneyLimit = depoLimit.isFakeMtlFromMoneyLimit
            this.valutCodeFromMoneyLimit = depoLimit.valutCodeFromMoneyLimit
        }

        return depoPos
    }

    /**
     * A one-argument call resolves to this overload, which always builds a non-generated position.
     */
    private fun createMoneyPosition(moneyLimit: MoneyLimit): MoneyPosition {
        return createMoneyPosition(moneyLimit, false)
    }

    private fun createMoneyPosition(moneyLimit: MoneyLimit, generated: Boolean = false): MoneyPosition {
        // Throws NullPointerException unless a ClientCode with this ucode is already in
        // clientCodesSet, so client codes must be registered before money limits arrive.
        val currencyByScode = clientCodesSet.find { it.clientCode ==  moneyLimit.ucode}!!.getSecList()
                .flatMap { sec -> sec.secList }
                .find { sec -> sec.scode == moneyLimit.scode }

        var currencyType = currencyByScode
                ?.let { secElem ->
                    moneyLimit.currentBal = if (secElem.tradeCurrency?.isNotEmpty() == true) {
                        moneyLimit.currencyLimit
                    } else {
                        moneyLimit.currentBal
                    }
                    CurrencyType.values().find {
                        it.name == secElem.tradeCurrency || it.name == secElem.faceUnit
                    } ?: CurrencyType.EMPTY
                } ?: CurrencyType.EMPTY

        // A scode that is itself a currency name takes precedence for name, image and
        // currencyByScode. The currencyType field below still keeps the type taken from the
        // security.
        val onlyScodeCurrencyType = CurrencyType.values().find { it.name == moneyLimit.scode }

        val position = MoneyPosition(moneyLimit.ucode, moneyLimit.scode ?: "")
        with(position) {
            accountName = getAccountName(moneyLimit.ucode)

            val name = onlyScodeCurrencyType?.fullName ?: currencyType.fullName
            // Only the text before the first comma is kept, so "A, B" becomes "A".
            this.name = if (name.contains(",")) {
                name.substringBefore(",")
            } else {
                name
            }
            ccode = moneyLimit.ccode ?: ""
            limitKind = moneyLimit.limitKind
            cbal = moneyLimit.currentBal
            this.image =
                (onlyScodeCurrencyType ?: currencyType)?.let { currencyStringGetter.getImage(it) } ?: ""
            // Without a matching security the balance scale defaults to 2.
            scale = currencyByScode?.sec?.scale ?: 2
            this.currencyType = currencyType

            val exCurrencyType = onlyScodeCurrencyType ?: currencyType
            this.currencyByScode = currencies.find {
                it.currencyType == exCurrencyType
            }

            lastChangeTime = currencyByScode?.sec?.lasttradedate
            updateBlocked = moneyLimit.blocked
            limitExceeded = moneyLimit.limitExceeded
            varmargin = moneyLimit.varmargin
            moneyTag = moneyLimit.tag
            this.currencyLimit = moneyLimit.currencyLimit
            this.moneyLimit = moneyLimit
            trdaccid = moneyLimit.trdaccid
            isMaxCurrency = moneyLimit.isMaxCurrency
            // Marks positions built from generated limits rather than from received ones.
            isFakeMoney = generated
        }


        return position
    }

    /**
     * Stores the trade account for a ccode only once. A non-empty stored value is never
     * overwritten, and a value is stored only if scode belongs to the class set as
     * moneyTechLimitClass.
     */
    private fun createTrdAccForCurrencyAndMetals(scode: String, trdacc: String, ccode: String) {
        val tmo = trdAccValut[ccode]
        if (tmo == null || tmo.isEmpty()) {
            val classModel = (marketService as ExtendedMarketService).classModels.find {
                it.tradeClass.ccode == investSettings.getSettings().moneyTechLimitClass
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

    /**
     * Equality covers both fields, so the same ccode with a different valutCode counts as a
     * separate entry in processedUcodeSet.
     */
    data class ProcessedUcode(val ccode: String, val valutCode: String?)

    companion object {
        private const val MAX_BROKERAGE_COUNT = 1
        private const val MAX_IIS_CODES_COUNT = 3
    }
}
