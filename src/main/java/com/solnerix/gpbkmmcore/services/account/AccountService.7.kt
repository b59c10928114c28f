package com.solnerix.gpbkmmcore.services.account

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
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.FxCurrPairStart
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.utils.doValidation
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AccountService(
	private val investSettings: IInvestAppInfoService,
	private val marketInstrumentService: IMarketInstrumentService,
	private val notifier: IAccountServiceNotifier
) : IAccountService, IAccountServiceSubscriber {

	private val serviceScope = CoroutineScope(Dispatchers.Default)

	private val clientCodesSet: MutableSet<ClientCode> = mutableSetOf()
	private val moneyLimits: ArrayList<MoneyPosition> = ArrayList()
	private val depoLimits: ArrayList<DepoPosition> = ArrayList()
	private val portfolioPositions: ArrayList<PortfolioPosition> = ArrayList()
	private val limNonMarginByFirmCurrency = hashMapOf<String, Double>()

	private var isInvestInstrumentProcessed: Boolean = false
	private var isFirstPortfolio: Boolean = true

	/**
	 * With replay 1 and DROP_OLDEST, emit never suspends and a late collector gets only the latest
	 * value. Emissions pass the live set and maps rather than copies.
	 */
	private val portfolioFlow: MutableSharedFlow<Set<String>> =
		MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
	private val processedPortfolio: HashSet<String> = hashSetOf()
	private var isMoneyLimitHasReceived = false
	private var isDepoLimitHasReceived = false
	private val processMoneyLimitFlow: MutableSharedFlow<Map<MoneyLimit, MoneyLimit>> =
		MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
	private val onMoneyLimitMutex = Mutex()
	private val nonProcessedMoneyLimits = hashMapOf<MoneyLimit, MoneyLimit>()
	private val processDepoLimitFlow: MutableSharedFlow<Map<DepoLimit, DepoLimit>> =
		MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
	private val onDepoLimitMutex = Mutex()
	private val nonProcessedDepoLimits = hashMapOf<DepoLimit, DepoLimit>()
	private var isFirstAuthResult: Boolean = true
	private var processor: MessageProcessorWithSend? = null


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

	override fun isEmptyMoney(currency: String, firm: String): Boolean {
		// With no money limits loaded this answers false, so missing data is never reported as
		// empty money.
		if (moneyLimits.isEmpty()) return false
		return moneyLimits.none {
			it.valut == currency && containsAccountCode(it.ucode) && it.balanceValue > 0.0
		}
	}

	override fun isIIS(ucode: String): Boolean {
		return clientCodesSet.filter { it.type == ClientCode.Type.IIS }
			.map { it.ucode }.contains(ucode)
	}

	override fun isLimitsReceived(): Boolean {
		// Both the money and the depo flags must be set.
		return isDepoLimitHasReceived && isMoneyLimitHasReceived
	}

	override fun isLongLimit(ccode: String, scode: String): Boolean? {
		// Positions are ordered by the position of their client code in clientCodes
		val position = depoLimits.asSequence()
			.filter { it.scode == scode && it.ccode == ccode }
			.toList()
			.sortedWith { p1, p2 ->
				val c = clientCodes.map { it.ucode }
				// A ucode absent from clientCodes gets index -1 and sorts before every listed
				// code. The sort is stable, so equal indexes keep their depo-limit order.
				val idx1 = c.indexOf(p1.ucode)
				val idx2 = c.indexOf(p2.ucode)
				idx1.compareTo(idx2)
			}
		// Null means no position matches the pair. False means a position exists with zero or
		// negative balance.
		return position.firstOrNull()?.let { it.balance > 0.0 }
	}

	override fun killService() {
		super.killService()
	}

	override fun onAppDataReadyEvent(appDataReadyEvent: AppEvents.AppDataReadyEvent) {
		if (appDataReadyEvent.classesLoaded.not()) {
			return
		}
		reProcessDepoLimitsWithoutSecmodel()
		processImages()
		reProcessDepoPositions()
		notifier.fireAccountServicePortfolioPositions(portfolioPositions)
	}

	override fun onAuthResult(authResult: AuthResult) {
		authResult.doValidation({
			// The currency-pair start is sent on every successful auth. Nothing is sent while
			// processor is null.
			processor?.send(FxCurrPairStart())
			// News are restarted only on a repeated authentication
			if (isFirstAuthResult) {
				isFirstAuthResult = false
			} else {
				val news = News.Start()
				processor?.send(news)
			}
		}, {}, {})
	}

	override fun onBuySell(buySell: BuySell) {
		val newPosition = processBuySell(buySell)
		// Null means the buy/sell changed no depo position.
		if (newPosition != null) {
			updateDepoPositions(newPosition)
		}
	}

	override fun onClassesHasReceived(classesHasReceived: ClassesHasReceived) {
		reProcessDepoLimitsWithoutSecmodel()
		processImages()
		reProcessDepoPositions()
		// Unlike the other triggers, this passes a copy, so listeners do not see later changes to
		// the list.
		notifier.fireAccountServicePortfolioPositions(ArrayList(portfolioPositions))
	}

	override fun onDepoLimit(depoLimit: DepoLimit) {
		// Depo limits for metal codes are dropped unless they were built from a money limit.
		if (marketInstrumentService.isCcodeMetal(depoLimit.ccode) && !depoLimit.isFakeMtlFromMoneyLimit) {
			return
		}
		// A portfolio position is added only the first time an equal limit is seen. A repeat
		// replaces the stored limit under the mutex without adding again.
		if (!nonProcessedDepoLimits.containsKey(depoLimit)) {
			addPortfolioPosition(depoLimit.ucode, depoLimit.limitKind)
		}
		serviceScope.launch {
			onDepoLimitMutex.withLock {
				nonProcessedDepoLimits[depoLimit] = depoLimit
				// The whole pending map is re-emitted on each limit, so a slow collector can skip
				// intermediate states and still see every pending limit.
				processDepoLimitFlow.emit(nonProcessedDepoLimits)
			}
		}
	}

	override fun onFxServiceInfo(fxServiceInfo: FxServiceInfo) {
		// Work runs on Dispatchers.Default, so separate launches may finish in any order.
		serviceScope.launch {
			processFxServiceInfo(fxServiceInfo)
		}
	}

	override fun onInvestInstrument(investInstrument: InvestInstrument) {
		// Only the first instrument triggers image processing. Later instruments depend on the
		// cache and class events.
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
			processLimitHasReceived(limitHasReceived)
		}
	}

	override fun onMIServiceInstrumentsChange() {
		reProcessDepoLimitsWithoutSecmodel()
		processImages()
		reProcessDepoPositions()
		notifier.fireAccountServicePortfolioPositions(portfolioPositions)
	}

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

	override fun onPortfolio(portfolio: Portfolio) {
		if (isFirstPortfolio) {
			isFirstPortfolio = false
			// firstPortfolio runs once, before the first portfolio updates positions.
			firstPortfolio()
		}
		if (updateAccountPosition(portfolio)) {
			notifier.fireAccountServicePortfolioPositions(portfolioPositions)
			notifier.fireAccountServiceLimNonMargins(limNonMarginByFirmCurrency)
		}
		// add is true only for a new ucode, so the flow emits only when the set grows.
		if (processedPortfolio.add(portfolio.ucode)) {
			serviceScope.launch {
				portfolioFlow.emit(processedPortfolio)
			}
		}
	}

	override fun onTrade(trade: Trade) {
		processTrade(trade)
	}

}
