package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.positions.DepoParams
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.MarketService
import kotlin.math.abs

class AccountService(
    private val investSettings: IInvestAppInfoService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    private val utilCalculator: UtilCalculator,
    private val stringUtils: IStringUtils,
    internal val notifier: IAccountServiceNotifier,
    private val serviceScope: CoroutineScope
) : IAccountService, IAccountServiceSubscriber {
    companion object

    data class ProcessedUcode(
        val ucode: String,
        val templ: String,
        val firmid: String,
        val limitKind: Int
    )

    private val processedUcodeSet: HashSet<ProcessedUcode> = HashSet()

    private val clientCodesSet: MutableSet<ClientCode> = mutableSetOf()

    private val limitsWithCorrectBuySell: HashMap<String, Boolean> = HashMap()

    internal val portfolioPositions: ArrayList<PortfolioPosition> = ArrayList()

    private val depoLimits: ArrayList<DepoPosition> = ArrayList()

    private val depoLimitsWithImage: ArrayList<DepoPosition> = ArrayList()

    private val moneyLimits: ArrayList<MoneyPosition> = ArrayList()

    private val depoParams: HashMap<DepoParamKey, DepoParams> = HashMap()

    internal val fxServiceInfoList: ArrayList<FxServiceInfo> = ArrayList()

    private val nonProcessedMoneyLimits: HashMap<MoneyLimit, MoneyLimit> = HashMap()

    private val nonProcessedDepoLimits: HashMap<DepoLimit, DepoLimit> = HashMap()

    private val trades: HashSet<Trade> = HashSet()

    private val currentPortfolioCalcPeriodByUcode: HashMap<String, PortfolioCalcPeriod> = HashMap()

    private val currencyMap: HashMap<String, Currency> = HashMap()
    private var processor: MessageProcessorWithSend? = null

    private var currentAccount: ClientCode? = null

    private var moneyIsReady: Boolean = false
    private var depoIsReady: Boolean = false

    internal var isDepoLimitHasReceived: Boolean = false
    internal var isMoneyLimitHasReceived: Boolean = false

    private var isInvestInstrumentProcessed: Boolean = false

    private var isFirstPortfolio: Boolean = true

    private val serviceMutex = Mutex()

    override fun processBuySell(buySell: BuySell): DepoPosition? {
        // A failed message returns null before any lookup, so no position or parameter entry
        // changes.
        if (buySell.isFailed) return null
        // The first match must agree on class code, ucode, security code and firm, searched in
        // depoLimits before depoLimitsWithImage.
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
            // The looser match ignores the class code and skips any class/security pair already
            // marked in limitsWithCorrectBuySell, so a pair confirmed by an exact match is never
            // taken by a looser one.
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
        // Marks the pair so later looser lookups pass over it.
        if (depoLimits.contains(depoPosition) || depoLimitsWithImage.contains(depoPosition)) {
            limitsWithCorrectBuySell[makeCSCode(depoPosition.ccode, depoPosition.scode)] = true
        }

        // Parameters are keyed by the message's own codes and created empty on first use.
        val depoParam = depoParams.getOrPut(DepoParamKey(buySell.uc, buySell.cn, buySell.sn, buySell.f)) { DepoParams() }

        val marketInstrument = marketInstrumentService.getInstrument(depoPosition.ccode, depoPosition.scode)

        // An unknown or empty currency name falls back to SUR.
        val currency = CurrencyType.entries.firstOrNull { ct ->
            ct.name == buySell.curr
        } ?: CurrencyType.SUR

        // An empty or "%" WAP currency leaves wapCurrency null, and the later steps then use the
        // position's own currency.
        val wapCurrency = if ((buySell.positionWAPCurrency.isNotEmpty()) && (buySell.positionWAPCurrency != "%")) {
            CurrencyType.entries.firstOrNull { ct ->
                ct.name == buySell.positionWAPCurrency
            }
        } else null

        depoPosition.wapCurrency = wapCurrency

        val isKSU = investSettings.settings.classRepoCkKsuList.contains(depoPosition.ccode)

        // The average price is the base only for a known client code whose period is ALL_TIME.
        // Otherwise KSU tickers use 1.0, then the previous price, and 0.0 when the instrument is
        // unknown.
        val buyCP = if (buySell.uc in clientCodesSet.map { it.ucode } && getPortfolioCalcPeriod(buySell.uc) == PortfolioCalcPeriod.ALL_TIME) {
            depoPosition.avg
        } else
            when {
                isKSU -> 1.0
                marketInstrument != null -> marketInstrument.prevPrice
                else -> 0.0
            }

        // For bonds, P/L is the volume at the current price minus the volume at the base price,
        // both from calcVolume.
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
            // With getCrossRate values 90 for the deal currency and 100 for the WAP currency,
            // crossRate is 0.9; a price gain of 5 on a balance of 10 gives 50 / 0.9 ≈ 55.56.
            val crossRate = this.getCrossRate(currency.name) / this.getCrossRate(wapCur.name)
            with ((buySell.positionPrice - buyCP)) {
                // A zero price difference gives 0.0 without dividing by crossRate.
                if (this == 0.0) {
                    0.0
                } else
                    depoPosition.cbal * this / crossRate
            }
        }

        var volume = 0.0
        var volumeForInstrument = 0.0
        if (depoPosition.type != MarketInstrumentType.Bonds) {
            // volumeForInstrument stays in the deal currency, while volume may be converted to the
            // WAP currency below.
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
            val currencyName = if (currency != depoPosition.currencyType) currency.name else depoPosition.currencyType.name
            val marketSecModel = marketService.getSecModel(depoPosition.ccode, depoPosition.scode)
            volume = marketSecModel?.let { secModel ->
                utilCalculator.calcVolume(secModel, buySell.positionPrice, depoPosition.cbal, false, false, currencyName, false, false)
            } ?: 0.0
            // For bonds quoted in another currency, the per-instrument volume is recomputed in the
            // position's own currency.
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

        val positionWithNewCurrentPrice = depoPosition.copy().also { dp ->
            dp.profitLoss = stringUtils.format(profitLoss, 2)
            dp.profitLossValue = profitLoss
            dp.balance = volume
            dp.balanceText = stringUtils.format(volume, 2)
            dp.balanceForInstrument = volumeForInstrument
            dp.balanceTextForInstrument = stringUtils.format(volumeForInstrument, 2)
            // The percentage is P/L over volume minus P/L: a volume of 110 with a P/L of 10 gives
            // 10 / 100 * 100 = 10.00.
            dp.profitLossPercent = stringUtils.format(abs((dp.profitLossValue / (volume - dp.profitLossValue) * 100.0)), 2)
        }

        // The image entry is matched on security code and ucode only. Its name and image move to
        // the new position, and the entry is removed so it is applied once.
        depoLimitsWithImage.firstOrNull { depo ->
            depo.scode == depoPosition.scode &&
                    depo.ucode == depoPosition.ucode
        }?.also { depo ->
            positionWithNewCurrentPrice.name = depo.name
            positionWithNewCurrentPrice.image = depo.image
            depoLimitsWithImage.remove(depo)
        }

        this.replaceDepoPosition(positionWithNewCurrentPrice)

        // Currency data is refreshed with the message's class and security codes, not the matched
        // position's.
        marketService.getSecModel(buySell.cn, buySell.sn)?.also { secModel ->
            processCurData(secModel, buySell.f)
        }

        return positionWithNewCurrentPrice
    }

    /**
     * Clearing runs in a launched coroutine under the mutex, so reset returns before the state is
     * empty.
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
                processedUcodeSet.clear()
                trades.clear()
                // Listeners receive empty results so they drop what they showed.
                notifier.fireAccountServiceDepoPositions(listOf())
                notifier.fireAccountServiceMoneyPositions(listOf())
                notifier.fireAccountServicePortfolioPositions(listOf())
                // This is the portfolioPositions list itself, which is already empty at this
                // point.
                notifier.fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions)
                fireClientCodes()
                notifier.fireAccountServiceTrades(emptySet())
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

    override fun setCurrencyByUcode(ucodes: List<String>, currency: Currency) {
        ucodes.forEach { ucode ->
            currencyMap[ucode] = currency
        }
    }

    override fun setCurrentAccount(clientCode: ClientCode) {
        currentAccount = clientCode
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        // Any processor that is not a MessageProcessorWithSend throws ClassCastException here.
        this.processor = processor as MessageProcessorWithSend
    }

    override fun start() {
        // Does nothing until setProcessor has been called.
        processor?.start()
    }
}
