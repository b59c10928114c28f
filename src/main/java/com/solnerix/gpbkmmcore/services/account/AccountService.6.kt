package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.DepoLimitCallback
import unnamed.ExtendedMarketService
import unnamed.MarketService

class AccountService(
    private val storageService: IStorageService,
    private val investSettings: IInvestAppInfoService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    private val utilCalculator: UtilCalculator,
    private val stringUtils: IStringUtils,
    private val accountServiceStringGetter: AccountServiceStringGetter,
    private val currencyStringGetter: CurrencyStringGetter,
    private val notifier: IAccountServiceNotifier,
    private val serviceScope: CoroutineScope
) : IAccountService, IAccountServiceSubscriber {

    private var currentAccount: ClientCode? = null

    // Observable info
    private val clientCodesSet: MutableSet<ClientCode> = mutableSetOf()
    private val depoLimits: ArrayList<DepoPosition> = ArrayList()
    private val moneyLimits: ArrayList<MoneyPosition> = ArrayList()
    private val portfolioPositions: ArrayList<PortfolioPosition> = arrayListOf()
    private val depoWithoutSecModel: ArrayList<DepoLimit> = ArrayList()
    private val fxServiceInfoList: ArrayList<FxServiceInfo> = ArrayList()
    private val trades: HashSet<Trade> = hashSetOf()

    private val nonProcessedMoneyLimits: HashMap<MoneyLimit, MoneyLimit> = hashMapOf()
    private val processedMoneyLimits: HashSet<MoneyLimit> = hashSetOf()
    private val onMoneyLimitMutex = Mutex()

    private val currencyMap: HashMap<String, Currency> = hashMapOf()
    private val currentPortfolioCalcPeriodByUcode: HashMap<String, PortfolioCalcPeriod> = hashMapOf()
    private val processedUcodeSet: HashSet<ProcessedUcode> = hashSetOf()
    private var trdAccValut: HashMap<String, String> = hashMapOf()
    private val depoLimitsMutex = Mutex()

    /**
     * The first time a limit is seen, its ucode is recorded and classified before positions are
     * touched. "contains" is read before the add at the end, so it reflects earlier calls only.
     */
    private fun processMoneyLimitAfterPortfolio(moneyLimit: MoneyLimit) {
        val contains = processedMoneyLimits.contains(moneyLimit)
        if (!contains) {
            processedUcodeSet.add(ProcessedUcode(moneyLimit.ucode, moneyLimit.templ, moneyLimit.firmID, moneyLimit.limitKind))
            processUCode(moneyLimit.ucode, moneyLimit.templ, moneyLimit.firmID)
        }
        if (isValidMoneyLimit(moneyLimit)) {
            // A deletion for a limit that was never processed has nothing stored to remove, so it
            // is dropped.
            if (moneyLimit.isDeleted && !contains) return
            if (moneyLimit.isDeleted) {
                // Matches by equality with a position freshly built from the limit. Listeners are
                // notified only when something was actually removed.
                if (moneyLimits.remove(createMoneyPosition(moneyLimit))) {
                    fireMoneyPositions()
                }
            } else {
                processMoneyLimit(moneyLimit)
            }
        }
        // This removal runs later in a coroutine under the mutex, so the entry may still be
        // present right after this method returns.
        serviceScope.launch {
            onMoneyLimitMutex.withLock {
                nonProcessedMoneyLimits.remove(moneyLimit)
            }
        }
        processedMoneyLimits.add(moneyLimit)
        // Portfolio listeners are notified even when the limit is invalid.
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }

    private fun processTrade(trade: Trade) {
        trades.add(trade)
        updateTrades()
    }

    /**
     * An IIS ucode never falls through to addBrokerage, because the branch returns.
     */
    private fun processUCode(ucode: String, templ: String, firmid: String) {
        if (investSettings.isIIS(templ, firmid, ucode)) {
            val code = clientCodesSet.firstOrNull { it.ucode == ucode }
            // A ucode first stored as BROKER and later found to be IIS is moved. The brokerage
            // slot is refilled from the first processed non-IIS ucode.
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
        addBrokerage(ucode, firmid)
    }

    private fun reProcessDepoLimitsWithoutSecmodel() {
        if (depoWithoutSecModel.isEmpty()) return
        // Finished limits are collected and removed after the loop, since removing inside forEach
        // would throw ConcurrentModificationException. Limits whose callback did not fire stay for
        // the next pass.
        val processed = ArrayList<DepoLimit>()
        depoWithoutSecModel.forEach { limit ->
            processDepoLimit(limit, object : DepoLimitCallback {
                override fun onProcessed() {
                    processed.add(limit)
                }
            })
        }
        depoWithoutSecModel.removeAll(processed)
    }

    // Adds the position or replaces every stored one with the same scode, ucode and firmid
    private fun replaceDepoPosition(depoPosition: DepoPosition) {
        // Positions with a blank ccode are never stored.
        if (depoPosition.ccode.isBlank()) return
        // The update and the notification happen asynchronously. The mutex serialises them with
        // other replacements of depoLimits.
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

    private fun updateDepoPositionsType() {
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

    /**
     * The SUR default is stored on the first query, so later calls return the same instance.
     */
    override fun getCurrencyByUcode(ucode: String): Currency = currencyMap.getOrPut(ucode) { Currency.SUR(currencyStringGetter) }
    override fun getInvestSettings(): InvestAppSettings = investSettings.getSettings()
    override fun getAllFxServiceInfo(): List<FxServiceInfo> = fxServiceInfoList
    override fun getAccountName(ucode: String): String {
        return if (isIIS(ucode)) {
            // The title includes the ucode only when hasSeveralIIS() is true.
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
     * Matched by enum name. A currency without a CurrencyType entry falls back to SUR.
     */
    override fun getPortfolioCurrencyType(ucode: String): CurrencyType = CurrencyType.entries.firstOrNull { it.name == getCurrencyByUcode(ucode).name } ?: CurrencyType.SUR

    /**
     * ALL_TIME is stored on the first read.
     */
    override fun getPortfolioCalcPeriod(ucode: String): PortfolioCalcPeriod = currentPortfolioCalcPeriodByUcode.getOrPut(ucode) { PortfolioCalcPeriod.ALL_TIME }

    override fun changePortfolioCalcPeriodByUcode(ucodes: List<ClientCode>, portfolioCalcPeriod: PortfolioCalcPeriod) {
        ucodes.map { it.ucode }.forEach { ucode ->
            currentPortfolioCalcPeriodByUcode[ucode] = portfolioCalcPeriod
        }
        // Depo positions are recomputed because they depend on the calculation period.
        reProcessDepoPositions()
    }

    override fun getTrdAccForCurrencyAndMetals(ucode: String): String {
        var trdAcc = trdAccValut[ucode].orEmpty()
        if (trdAcc.isNotEmpty()) return trdAcc
        // On a cache miss, the cache is rebuilt from all depo positions and read again. The result
        // is an empty string if no position yields one.
        depoLimits.forEach {
            createTrdAccForCurrencyAndMetals(it.scode, it.trdacc, it.ucode)
        }
        trdAcc = trdAccValut[ucode].orEmpty()
        return trdAcc
    }

    /**
     * Each missing part counts as 0. The currency-market part is added only for non-IIS ucodes.
     * Example: fond "1000.5", no spb, valut "200" gives 1200.5.
     */
    override fun getPortfolioSum(ucode: String): Double {
        val settings = investSettings.getSettings()
        val limitKind = settings.limitKind
        val limitKindSpb = settings.limitKindSpb
        val limitKindOMS = settings.limitKindOMS

        val fondSum = portfolioPositions.find { it.ucode == ucode && it.firmid == settings.firmFond && it.limitKind == limitKind.toInt() }
        val spbSum = portfolioPositions.find { it.ucode == ucode && it.firmid == settings.firmSpb && it.limitKind == limitKindSpb.toInt() }
        val valutSum = portfolioPositions.find { it.ucode == ucode && !isIIS(ucode) && it.firmid == settings.firmValut && it.limitKind == limitKindOMS.toInt() }

        val fondValue = stringUtils.parseDouble(fondSum?.value ?: "0")
        val spbValue = stringUtils.parseDouble(spbSum?.value ?: "0")
        val valutValue = stringUtils.parseDouble(valutSum?.value ?: "0")

        return fondValue + spbValue + valutValue
    }

    override fun getFirstAccount(): ClientCode? {
        val list = clientCodesSet
        val portfolio = list.firstOrNull { it.type == ClientCode.Type.BROKER }
        return portfolio
    }

    /**
     * Returns an empty string when no brokerage account exists.
     */
    override fun getBrokerageUcode(): String = clientCodesSet.firstOrNull { it.type == ClientCode.Type.BROKER }?.ucode.orEmpty()

    override fun findPortfolio(sm: SecModel): Portfolio? {
        // Only the first brokerage account is searched. The result is null when there is none.
        val account = getFirstAccount() ?: return null
        return getStorageService().getStorage<Portfolio>(21013)?.items?.firstOrNull {
            (it as Portfolio).run {
                this.firmID == sm.classModel.tradeClass.firmID && this.ucode == account.ucode
            }
        }
    }

    override fun getCurrentAccount(): ClientCode? {
        return currentAccount
    }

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
        notifier.fireAccountServiceClientCodes(clientCodes)
    }
    override val clientCodes: List<ClientCode>
        get() = clientCodesSet.toList().sortedWith { first, second -> first.type.compareTo(second.type) }

    override fun getCrossRate(currId: String): Double {
        return utilCalculator.getCrossRate(currId)
    }

    override fun getStorageService(): IStorageService {
        return storageService
    }
}
